/*
 * Shows a large image as a grid of tiles inside a scroll viewport, loading tiles on demand,
 * caching them, and letting the user pan, zoom, rotate, mirror and drag guide lines over it. The
 * inner Page paints only the tiles that its transform maps into view. Each tile comes from the
 * cache through getTileImage, or else is queued on the TileImageLoader, which later calls
 * tileImageLoaded or tileImageLoadFailed to fill the cache and repaint. Scale, rotation and mirror
 * state feed the one AffineTransform built by Page.getTransform, which painting and the viewport
 * conversions rely on.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.TransformUtil;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;
import com.galvovex.elecroc.module.tiffpreview.guideline.GuideLineManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class TiledImagePreviewPane extends JPanel implements Scrollable,
		ImageLoadCallBack, MouseZoomHandler.Zoomable {
	private int maxMemUsage = 30 * 1024 * 1024; // 即分块图片在内存中占用的最大的空间为30MB
	/**
	 * Checkerboard drawn over tiles that are not loaded yet; dispose sets it to null.
	 */
	private BufferedImage gridImage = null;

	private Map<ImageTile, Image> tileImageMap = new HashMap<ImageTile, Image>(); // ImageTile----image
	/**
	 * Recency order for the cache: the head is the least recently used tile and the tail the most
	 * recent. Its size drives the memory estimate in tileImageLoaded.
	 */
	private LinkedList<ImageTile> tileList = new LinkedList<ImageTile>();
	/**
	 * Tiles whose load failed: getTileImage does not queue them again and Page paints an error box
	 * instead. A tile leaves this set when it later loads or when the cache is cleared.
	 */
	private Set<ImageTile> loadFailedTileSet = new HashSet<ImageTile>();

	private TileFactory tileFactory = null;
	private Dimension wholeImageSize = new Dimension();
	private int rowCount = 0;
	private int columnCount = 0;
	private Dimension tileSize = null;
	private TileImageLoader tileImageLoader = null;
	private double scale = 1;
	private boolean mirror;
	/**
	 * Rotation in degrees; getTransform and getPreferredSize handle 0, 90, 180 and 270.
	 */
	private int rotate;
	private Page page = new Page();
	private MouseInputListener dragHandler = new DragHandler();
	private float maxZoomScale;
	private float minZoomScale;

	private float tiffResolution = 2540f;

	/**
	 * Set by mouseMoved when the pointer is near a guide line, so that a drag moves the line
	 * instead of panning.
	 */
	private boolean selectLine = false;

	private EditorGuideLine guideline = null;
	private GuideLineEditModePainter guidelinemp = null;
	private List<GuideLineEditModePainter> painterList = new java.util.ArrayList<GuideLineEditModePainter>();

	private GuideLineManager guideLineManager = null;

	public TiledImagePreviewPane(int wholeImageWidth, int wholeImageHeight,
			int tileWidth, int tileHeight, TileFactory tileFactory,
			float maxZoomScale, float minZoomScale) {
		wholeImageSize = new Dimension(wholeImageWidth, wholeImageHeight);

		this.tileFactory = tileFactory;
		tileImageLoader = new TileImageLoader(tileFactory, this);
		tileSize = new Dimension(tileWidth, tileHeight);

		// Ceiling division so a partial last tile still gets its own row, e.g. height 1000 with
		// tile height 256 gives 3 full rows plus 1, so 4.
		rowCount = wholeImageHeight % tileHeight == 0 ? wholeImageHeight
				/ tileHeight : wholeImageHeight / tileHeight + 1;
		columnCount = wholeImageWidth % tileWidth == 0 ? wholeImageWidth
				/ tileWidth : wholeImageWidth / tileWidth + 1;
		this.maxZoomScale = maxZoomScale;
		this.minZoomScale = minZoomScale;
		this.guideLineManager = new GuideLineManager(this);
		gridImage = ImageUtil.createGridImage(64, 64, 8);

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		// With GridBagLayout and fill NONE, Page keeps its preferred size and is centred when the
		// pane is larger.
		add(page, gbc);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setOpaque(false);

		page.addMouseListener(dragHandler);
		page.addMouseMotionListener(dragHandler);
		page.setCursor(Cursor
				.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		// Installed on both Page and the pane so zoom gestures are caught over the page and over
		// the margin around it.
		MouseZoomHandler zoomHandler = new MouseZoomHandler(this, maxZoomScale,
				minZoomScale, 0.01f);// 鼠标放大缩小~~~
		zoomHandler.installOnComponent(page);
		zoomHandler.installOnComponent(this);
	}

public Point getOriginPoint(){
	
	return new Point(0, 0);
}

public GuideLineManager getGuideLineManager() {
	return guideLineManager;
}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * One step is a fiftieth of the unscaled image size, whatever the zoom, e.g. 100 pixels for a
	 * 5000-pixel-wide image.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {

		return (orientation == SwingConstants.HORIZONTAL) ? wholeImageSize.width / 50
				: wholeImageSize.height / 50;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (orientation == SwingConstants.HORIZONTAL) {
			return tileSize.width;
		}

		return tileSize.height;
	}

	/**
	 * Returning true while the preferred width is below the viewport width makes the viewport
	 * stretch the pane, so the layout can centre the page; once the page is wider, scrolling takes
	 * over.
	 */
	public boolean getScrollableTracksViewportWidth() {
		if (getParent() instanceof JViewport) {
			JViewport port = (JViewport) getParent();
			Dimension d = getPreferredSize();
			int w = port.getWidth();
			if (d.width < w) {
				return true;
			}
		}
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport) {
			JViewport port = (JViewport) getParent();
			Dimension d = getPreferredSize();
			int h = port.getHeight();
			if (d.height < h) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cache lookup in least-recently-used order. A hit moves the tile to the tail of tileList. A
	 * miss queues a load unless the tile already failed, and returns null so the caller draws a
	 * placeholder for now.
	 */
	private synchronized Image getTileImage(ImageTile tile) {
		Image tileImage = tileImageMap.get(tile);
		if (tileImage != null) {
			// 把这个图像移到队列的末尾
			tileList.remove(tile);
			tileList.add(tile);

			return tileImage;
		} else {
			// 如果这个图像之前已经加载过，并且加载失败，则不再发出请求
			// 这样每次重新paint的时候，不会重做加载请求
			// 失败分块图片数量多的时候，避免过多的加载请求
			if (!loadFailedTileSet.contains(tile)) {
				tileImageLoader.addToQueue(tile);
			}

			return null;
		}
	}

	/**
	 * Stores the image, appends the tile to the recency list and clears any earlier failure. Each
	 * call evicts at most one tile, the head of the list.
	 */
	public synchronized void tileImageLoaded(ImageTile tile, Image img) {
		tileImageMap.put(tile, img);
		tileList.add(tile);
		loadFailedTileSet.remove(tile);

		// At 3 bytes per pixel a 256x256 tile costs 196,608 bytes, so 160 tiles reach exactly 30
		// MB and the 161st load evicts the head.
		int cacheMemory = tileSize.width * tileSize.height * 3
				* tileList.size(); // 3byte per pixel，实际应用中可以根据具体情况修改，比如是否只支持bits image等
		if (cacheMemory > maxMemUsage) {
			ImageTile t = tileList.remove(0); // 将缓存的ImageTile
															// 列表头的ImageTile
															// 删除，然后将它对应的Image
															// 对象从缓存中删除，从而释放内存

			tileImageMap.remove(t);
		}

		// 新分块图片下载成功后，重绘该区域分块图片
		page.repaint();
	}

	public void tileImageLoadFailed(ImageTile tile) {
		loadFailedTileSet.add(tile);
		repaint();
	}

	public void addStateChangeListener(StateChangeListener l) {
		listenerList.add(StateChangeListener.class, l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		listenerList.remove(StateChangeListener.class, l);
	}

	/**
	 * Builds one event carrying the click point in Page coordinates and passes it to each
	 * registered StateChangeListener.
	 */
	protected void fireDoubleClicked(Point position) {
		StateChangeListener[] listeners = listenerList
				.getListeners(StateChangeListener.class);
		StateChangeEvent evt = new StateChangeEvent(this,
				9, position);
		for (int i = 0; i < listeners.length; ++i) {
			listeners[i].stateHasChanged(evt);
		}
	}

	private Rectangle pageBoundsRect = null;

	/**
	 * Margin between the pane and the centred Page; the cached rectangle is reused on each call.
	 */
	public Insets getViewMargin() {
		pageBoundsRect = page.getBounds(pageBoundsRect);
		Insets insets = new Insets(pageBoundsRect.x, pageBoundsRect.y,
				getWidth() - pageBoundsRect.width - pageBoundsRect.x,
				getHeight() - pageBoundsRect.height - pageBoundsRect.y);
		return insets;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Zooms while keeping the point at the centre of the visible area fixed. The argument is
	 * clamped first, and the new view position is computed while this.scale still holds the old
	 * scale.
	 */
	public void setZoomScale(float scale) {
		scale = Math.max(scale, minZoomScale);
		scale = Math.min(scale, maxZoomScale);

		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		Rectangle visibleRect = null;
		int newViewPosX = 0;
		int newViewPosY = 0;
		if (viewport != null) {
			// 计算缩放时新的视图位置
			visibleRect = getVisibleRect();
			Insets insets = getInsets();
			// Example: centre x 500, left inset 10, scale from 1 to 2, visible width 400 gives 490
			// * 2 + 10 - 200 = 790.
			newViewPosX = (int) ((visibleRect.getCenterX() - insets.left)
					* (scale / this.scale) + insets.left - visibleRect.width / 2);
			newViewPosY = (int) ((visibleRect.getCenterY() - insets.top)
					* (scale / this.scale) + insets.top - visibleRect.height / 2);
		}

		this.scale = scale;

		// The viewport is laid out at the new size before the view position is set.
		page.revalidate();// 先invalidate然后validate组件及其所有父组件
		if (viewport != null)
			viewport.validate();
		if (viewport != null) {
			viewport.setViewPosition(new Point(Math.max(0, newViewPosX),
					Math.max(0, newViewPosY)));// 设置显示窗口的位置
		}

		repaint();

		StateChangeEvent.fireStateChanged(listenerList, this,
				11,
				new Float(scale));
	}

	public float getZoomScale() {
		return (float) this.scale;
	}

	public void setMirror(boolean mirror) {
		if (mirror == this.mirror) {
			return;	
		}
		this.mirror = mirror;

		repaint();
	}

	// 设置图片旋转角度
	public void setRotate(int rotate) {
		// Quarter turns swap the preferred width and height of the page, so the page is
		// revalidated before the repaint.
		if (this.rotate == rotate)
			return;
		this.rotate = rotate;
		page.revalidate();// 让整个组件范围Page重新旋转
		repaint();
	}

	public void setGuideLine(EditorGuideLine gl) {
		guideline = gl;

	}

	public void setGuidelemp(GuideLineEditModePainter guidelmp) {
		guidelinemp = guidelmp;
	}

	public void addPainter(GuideLineEditModePainter painter) {
		painterList.add(painter);
		repaint();
	}

	public void removePainter(GuideLineEditModePainter painter) {
		painterList.remove(painter);
		repaint();
	}

	// 重设图片缩放
	public void reset() {
		// Goes back to scale 1 without keeping the view centre and without notifying state
		// listeners, unlike setZoomScale.
		scale = 1;
		page.invalidate();

		if (getParent() != null)
			getParent().validate();
		repaint();
	}

	// 移动图片
	private class DragHandler extends MouseInputAdapter {
		/**
		 * Drag anchor in Page coordinates. A left drag pans the enclosing viewport, and a double
		 * left click calls fireDoubleClicked.
		 */
		private int anchorX;
		private int anchorY;

		private EditorGuideLine pressedGuideline = null;

		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() == 2
					&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				fireDoubleClicked(e.getPoint());

			} else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				anchorX = e.getX();
				anchorY = e.getY();

			}

			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			// The guide line under the press is remembered for mouseDragged, also after a double
			// click.
			pressedGuideline = guideLineManager.guidelineAtPoint(e.getPoint(),
					scale);

		}

		public void mouseDragged(MouseEvent e) {
			// selectLine comes from the last mouseMoved, so where the pointer was before the
			// button went down decides the mode.
			if (selectLine) {
				if (pressedGuideline != null) {
					moveGuideline(e, pressedGuideline);
				}

			} else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0
					&& (e.getModifiers() & InputEvent.META_MASK) == 0) {
				int x = e.getX();
				int y = e.getY();

				Container parent = getParent();
				if (parent instanceof JViewport) {
					JViewport viewport = (JViewport) parent;
					Point p = viewport.getViewPosition();
					p.translate(anchorX - x, anchorY - y);
					// 改正viewport上面边框的位置
					if (p.x < 0) {
						// When the position is clamped, the anchor is shifted by the overshoot, so
						// reversing the drag moves the view at once.
						anchorX -= p.x;
						p.x = 0;
					}
					if (p.y < 0) {
						anchorY -= p.y;
						p.y = 0;
					}
					// 改正viewport下面边框的位置
					int t = TiledImagePreviewPane.this.getWidth()- viewport.getWidth();
					if (p.x > t) {
						anchorX -= p.x - t;
						p.x = t;
					}
					t = TiledImagePreviewPane.this.getHeight()- viewport.getHeight();
					if (p.y > t) {
						anchorY -= p.y - t;
						p.y = t;
					}
					viewport.setViewPosition(p);
				}
			}
		}

		/**
		 * Finds the guide line at the pointer and selects it when the pointer lies within 3 image
		 * units of it: orientation 0 compares y, any other orientation compares x. The line found
		 * is also stored in the shared guideline field.
		 */
		public void mouseMoved(MouseEvent e) {// 查看选中哪一根标尺线

			Point p = e.getPoint();
			guideline = guideLineManager
					.guidelineAtPoint(p, scale);

			if (guideline != null) {
				// 判断选中的guideline是哪个guideline

				float pl = guideline.getPosition();
				if (guideline
						.getOrientation() == 0) {
					// Dividing by scale turns Page pixels into image units, e.g. y 300 at scale 2
					// is 150.
					if (Math.abs((float) p.y / (float) scale - pl) <= 3) {// guideline所
																			// 在
																			// 位
																			// 置
						selectLine = true;
						page.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));

					}
				} else {
					if (Math.abs((float) p.x / (float) scale - pl) <= 3) {
						selectLine = true;
						page.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR));

					}
				}
			} else {
				selectLine = false;
				page.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

			}

		}

		/**
		 * Sets the line position to the pointer divided by scale, without taking rotation or
		 * mirror into account, then repaints Page.
		 */
		public void moveGuideline(MouseEvent e, EditorGuideLine gl) {
			Point p = e.getPoint();
			guideline = gl;
			if (guideline != null) {
				if (guideline.getOrientation() == 0) {
					guideline.setPosition((float) p.y / (float) scale);
				} else {
					guideline.setPosition((float) p.x / (float) scale);
				}

				page.repaint();
			}
		}

	}

	// 把分块图片显示到容器组件Page中
	private class Page extends JPanel {
		/**
		 * Uses no layout manager; it paints the whole image through getTransform.
		 */
		public Page() {
			super(null);// layout manager is null
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			// g2 is an untransformed copy taken before g gets the page transform, so guide lines
			// and painters apply their own transforms.
			Graphics2D g2 = (Graphics2D) g.create();
			Graphics2D g2d = (Graphics2D) g;

			AffineTransform transform = getTransform();
			g2d.transform(transform);
			{// 下载分块图片
				// The visible area is mapped back to image pixels and divided by the tile size,
				// e.g. image x from 300 to 900 with 256-pixel tiles gives columns 1 to 3.
				Rectangle2D visibleImgRect = TransformUtil
						.reverseTransformRectangle(transform, getVisibleRect());

				// 可见区域内的分块图片行、列坐标
				int startTileCol = (int) (visibleImgRect.getX() / tileSize.width);
				int startTileRow = (int) (visibleImgRect.getY() / tileSize.height);
				int endTileCol = (int) ((visibleImgRect.getX() + visibleImgRect
						.getWidth()) / tileSize.width);
				int endTileRow = (int) ((visibleImgRect.getY() + visibleImgRect
						.getHeight()) / tileSize.height);
				// Clamping keeps indices inside the grid when the visible area reaches past the
				// image.
				startTileCol = Math.max(0, Math.min(columnCount - 1,
						startTileCol));
				endTileCol = Math.max(0, Math.min(columnCount - 1, endTileCol));
				startTileRow = Math.max(0, Math.min(rowCount - 1, startTileRow));
				endTileRow = Math.max(0, Math.min(rowCount - 1, endTileRow));

				// The loader gets the visible tile range before the tiles are requested below.
				tileImageLoader.removeOtherTiles(startTileRow, endTileRow,
						startTileCol, endTileCol);

				for (int i = startTileCol; i <= endTileCol; i++) {
					for (int k = startTileRow; k <= endTileRow; k++) {
						int x = i * tileSize.width;
						int y = k * tileSize.height;

						ImageTile tile = new ImageTile(k, i);
						Image tileImg = getTileImage(tile);
						if (tileImg != null) {
							g.drawImage(tileImg, x, y, this);
						} else {
							// 加载失败时画错误提示，否则画一个棋盘格子以标示尚未下载
							if (loadFailedTileSet.contains(tile)) {
								paintLoadErrorMessage(g, x, y);
							} else {
								// The checkerboard shows until tileImageLoaded repaints the tile.
								ImageUtil.fillRectWithImage(g, gridImage, x, y,
										tileSize.width, tileSize.height);
							}
						}
					}
				}
			}
			paintAllGuideLines(g2);

			// The painters run only after setGuidelemp has set a painter; both graphics arguments
			// are the same untransformed copy.
			if (TiledImagePreviewPane.this != null
					&& guidelinemp != null) {
				Graphics2D g2dline = g2;
				for (GuideLineEditModePainter painter : painterList) {
					painter.paintOnWorkSpace(TiledImagePreviewPane.this, g2, g2dline,
							transform);
				}
			}
			g2.dispose();
		}

		/**
		 * The border is drawn one pixel short so it stays inside the tile.
		 */
		private void paintLoadErrorMessage(Graphics g, int x, int y) {
			g.setColor(Color.WHITE);
			g.fillRect(x, y, tileSize.width, tileSize.height);

			g.setColor(Color.GRAY);
			g.drawRect(x, y, tileSize.width - 1, tileSize.height - 1);

			Icon errorIcon = ImageUtil.getErrorIcon();
			int w = errorIcon.getIconWidth();
			int h = errorIcon.getIconHeight();
			errorIcon.paintIcon(this, g, x + tileSize.width / 2 - w / 2, y
					+ tileSize.height / 2 - h / 2);
		}

		/**
		 * Maps image pixels to Page pixels. The steps concatenate, so the last one acts first on a
		 * point: the mirror turns x into width minus x, the translate moves the rotated image back
		 * into positive coordinates, and then the scale and the rotation by minus rotate degrees
		 * apply. For 90, image point (width, 0) ends at (0, 0).
		 */
		private AffineTransform getTransform() {
			AffineTransform transform = new AffineTransform();//原点是左上角的

			transform.rotate(Math.toRadians(-rotate));
			transform.scale(scale, scale);
			if (rotate == 270) {
				transform.translate(0, -wholeImageSize.getHeight());
			} else if (rotate == 180) {
				transform.translate(-wholeImageSize.getWidth(),
						-wholeImageSize.getHeight());
			} else if (rotate == 90) {
				transform.translate(-wholeImageSize.getWidth(), 0);
			}

	
			//可优化点——图片的翻转与动画结合起来。
			if (mirror) {//镜像时
				transform.scale(-1, 1);
				transform.translate(-wholeImageSize.getWidth(), 0);//左上角原点到了右上角。
			}

			return transform;
		}

		/**
		 * Quarter turns swap width and height, e.g. a 4000x3000 image at scale 0.5 rotated 90
		 * needs 1500x2000 plus insets.
		 */
		public Dimension getPreferredSize() {
			Insets insets = getInsets();
			if (rotate == 0 || rotate == 180) {
				int wid = (int) (wholeImageSize.width * scale) + insets.left
						+ insets.right;
				int hei = (int) (wholeImageSize.height * scale) + insets.top
						+ insets.bottom;
				return new Dimension(wid, hei);
			} else {
				int wid = (int) (wholeImageSize.height * scale) + insets.top
						+ insets.bottom;
				int hei = (int) (wholeImageSize.width * scale) + insets.left
						+ insets.right;
				return new Dimension(wid, hei);
			}
		}
	}

	/**
	 * A stroke width of 1/scale keeps lines one device pixel wide after scaling, e.g. 0.25 at
	 * scale 4.
	 */
	private void paintAllGuideLines(Graphics2D g2) {
		AffineTransform t = new AffineTransform();
		t.scale(scale, scale);
		g2.transform(t);
		g2.setStroke(new BasicStroke((float) (1.0 / scale)));
		int guideLineCount = guideLineManager.getLineCount();
		for (int i = 0; i < guideLineCount; i++) {
			EditorGuideLine line = guideLineManager.getGuildLine(i);

			line.paintOnWorkspacePane(g2, t);
		}
	}

	public void dispose() {
		clearImageCacheAndQueue();
		gridImage = null;
		tileImageLoader.clearQueue();
		tileImageLoader.stop();
	}

	/**
	 * Empties the queue, cache, recency list and failed set together, so the next paint requests
	 * every visible tile again.
	 */
	public synchronized void clearImageCacheAndQueue() {
		tileImageLoader.clearQueue();
		tileImageMap.clear();
		tileList.clear();
		loadFailedTileSet.clear();
	}

	/**
	 * Returns the visible part of Page as fractions of the whole image, e.g. (0.25, 0, 0.5, 1)
	 * when the middle half of the width is in view at full height.
	 */
	public Rectangle2D getViewportRect() {
		//整张图片
		AffineTransform trans = page.getTransform();
		Rectangle rect = page.getVisibleRect();//图片上的可视区，这个rect是page上的，rotate90 180 270，rect已经改变了
		
		//图片上的可视区——为什么viewport是page，而不是 TiledImagePreviewPane——因为对图片的移动是在page上移动的。
		//整个Panel上的滚动条只是滚动本身自己，而窗口中间的图片是在page上的
		Rectangle2D rectInImage = TransformUtil.reverseTransformRectangle(trans,rect);//图片上的可视区——转换到图片原来的坐标系。

		//图片上的可视区在整个图片上的相对位置
		return new Rectangle2D.Double(rectInImage.getX() / wholeImageSize.getWidth(),
									  rectInImage.getY() / wholeImageSize.getHeight(),
									  rectInImage.getWidth() / wholeImageSize.getWidth(),
									  rectInImage.getHeight() / wholeImageSize.getHeight());
	}

	/**
	 * Inverse of getViewportRect: the fractions are truncated to image pixels, mapped through
	 * Page's transform and scrolled into view.
	 */
	public void setViewportRect(Rectangle2D rect) {
		//TiledImagePreviewPane自己的宽度高度  
		//TiledImagePreviewPane是JPanel，页面。
		//      JScrollPane，窗口， 页面Page调用scrollRectToVisible
		//                       Viewport就是可视区，默认的Viewport就是JScrollPanel的内部区域
    
		Rectangle r = new Rectangle(
				(int)(rect.getX() * wholeImageSize.width),
				(int)(rect.getY() * wholeImageSize.height),
				(int)(rect.getWidth() * wholeImageSize.width),
				(int)(rect.getHeight() * wholeImageSize.height));

		AffineTransform trans = page.getTransform();//page,可视区。
		Rectangle2D rectInPage = TransformUtil.transformRectangle(trans,r);
		
		Rectangle rectInPage2 = new Rectangle();
		rectInPage2.setFrame(rectInPage);
		
		page.scrollRectToVisible(rectInPage2);
	}

	public double getWholeImageWidth() {
		return wholeImageSize.width;
	}

	public double getWholeImageHeight() {
		return wholeImageSize.height;
	}

	public JPanel getPage() {
		return page;
	}

	/**
	 * 解析点坐标
	 */
	public Point2D transformPoint(Point p) {
		// 解析
		int unitType = SystemParam.getInstance().getUnitType(); // 当前单位
		// Pixels per millimetre are scale times resolution over 25.4, e.g. scale 1 at 2540 dpi
		// gives 100, so x 500 becomes 5 before Unit's conversions.
		double scale = (getScale() * tiffResolution) / 25.4; // 缩放
		double x = p.x / scale;
		double y = p.y / scale;
		x = Unit.parseToSaveData(0, x);
		y = Unit.parseToSaveData(0, y);
		x = Unit.parseToDisplayData2(unitType, String.valueOf(x));
		y = Unit.parseToDisplayData2(unitType, String.valueOf(y));
		return new Point2D.Float((float) x, (float) y);
	}

	public void setResolution(float res) {
		this.tiffResolution = res;
	}

}
