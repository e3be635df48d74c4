/*
 * Shows a thumbnail preview of a TiffPreviewSession in a scrollable, zoomable ImagePreviewPane and
 * re-fires the pane's state events to its own listeners. startLoadImage cancels any running
 * LoadThumbImageThread and starts a new one. With resolution 0 that thread asks the session for
 * the whole thumbnail at once. Otherwise it fills a grid-patterned background of thumbnail size
 * and then renders the dot image in horizontal bands of TILE_HEIGHT rows. Worker results are
 * applied on the Swing event thread through invokeLater, and a queued step is dropped once its
 * thread is canceled. The autofit flag keeps the image fitted across resizes, mirroring and
 * rotation until a manual zoom clears it.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.View;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * 本类为缩略图预览组件类。
 * 
 * 
 */
public class ThumbImageView extends View implements com.galvovex.elecroc.common.widget.StateChangeListener,
		MouseZoomHandler.Zoomable {

	/** 图像 Tile 的最大高度 */
	public static final int TILE_HEIGHT = 1024;

	/**
	 * Pattern painted over the whole background before any tile arrives, so rows not yet rendered
	 * show it.
	 */
	private BufferedImage gridImage = null;
	/**
	 * Status flags set by the loading thread and read by the pane's paint to overlay an error or
	 * loading message.
	 */
	private boolean imageLoadFailed = false;
	private boolean imageLoading = false;

	private ImagePreviewPane imgPane = new ImagePreviewPane(8f, 0.02f) {
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (imageLoadFailed) {
				String msg = SystemParam.getInstance().getResourceString("message.loadImageError");
				// The message is centered horizontally with its baseline at mid-height. Error text
				// is red, while loading text keeps the current color.
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.setColor(Color.RED);
				g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
			} else if (imageLoading) {
				String msg = SystemParam.getInstance().getResourceString("message.loadingImage");
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
			}
		}
	};

	private JScrollPane scrollPane = new JScrollPane(imgPane);

	private TiffPreviewSession session;
	private int resolution;
	private LoadThumbImageThread loadingThread = null;
	private boolean isNegative;
	private boolean autofit = false;

	/**
	 * 构造实例。
	 * 
	 * @param session
	 *            预览会话
	 * @param resolution
	 *            分辨率，0表示分辨率未指定
	 */
	public ThumbImageView(final TiffPreviewSession session, int resolution) {
		super(SystemParam.getInstance().getString("tiffPreview.previewImage", "Preview Image"),
				ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));

		this.session = session;
		this.resolution = resolution;

		gridImage = ImageUtil.createGridImage(64, 64, 8);

		scrollPane.setBorder(null);

		getContentPane().add(scrollPane, BorderLayout.CENTER);

		getContentPane().addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Refits only while autofit is on, so a manual zoom survives a resize.
				if (autofit == true) {
					adjustZoomScale();
				}
			}
		});

		imgPane.addStateChangeListener(new com.galvovex.elecroc.common.widget.StateChangeListener() {

			public void stateHasChanged(com.galvovex.elecroc.common.widget.StateChangeEvent e) {
				// A zoom change raised inside adjustZoomScale is swallowed, so it neither clears
				// autofit nor reaches listeners. Any other zoom change ends autofit.
				if (e.getType() == StateChangeEvent.IMAGE_ZOOM_SCALE_CHANGED) {
					if (adjustingZoomScale) {
						return;
					}
					autofit = false;
				}
				com.galvovex.elecroc.common.widget.StateChangeEvent.fireStateChanged(listenerList, ThumbImageView.this,
						e.getType(), e.getNewStateObject());
			}
		});
	}

	// 标示图像是否正在缩放中
	private boolean adjustingZoomScale = false;
	/**
	 * Image center saved by startLoadImage and restored when the new background arrives, unless
	 * autofit is on.
	 */
	private Point2D imgCenterPoint;

	// 调整缩放比例使得整幅图像正好适应预览面板
	protected void adjustZoomScale() {
		adjustingZoomScale = true;
		Dimension size = getContentPane().getSize();
		Insets insets = getContentPane().getInsets();
		// Fits to the area inside the insets; for example, a 400 by 300 content pane with 2-pixel
		// borders fits 396 by 296.
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;

		imgPane.autoFit(size);
		adjustingZoomScale = false;
	}

	/**
	 * 装载预览图片。
	 */
	public synchronized void startLoadImage() {
		imgCenterPoint = imgPane.getImageCenterPoint();
		if (loadingThread != null) {
			// Canceling makes the old thread stop before its next tile, and its queued updates
			// return without touching the pane.
			loadingThread.cancel();
			loadingThread = null;
		}
		// The current image is handed over so the new thread can reuse it when the size is
		// unchanged. The pane is then cleared until the new background is ready.
		loadingThread = new LoadThumbImageThread((BufferedImage) imgPane.getImage(), resolution);
		loadingThread.start();
		imgPane.setImage(null);
	}

	/**
	 * 将鼠标指针移到选片矩形处。
	 */
	public void moveMousePointerToAreaSelRect() {
		imgPane.moveMousePointerToAreaSelRect();
	}

	/**
	 * 设置是否负片。
	 * 
	 * @param b
	 *            是否负片
	 */
	public void setNegative(boolean b) {
		if (this.isNegative != b) {
			this.isNegative = b;
			BufferedImage img = (BufferedImage) imgPane.getImage();
			// With no image loaded, a reload applies the new setting; otherwise the loaded pixels
			// are inverted in place.
			if (img == null) {
				startLoadImage();
				return;
			}
			ImageUtil.negativeImage(img);
			imgPane.repaint();
		}
	}

	/**
	 * 设置是否镜像。
	 * 
	 * @param b
	 *            是否镜像
	 */
	public void setMirror(boolean b) {
		imgPane.setMirror(b);
		if (autofit == true) {
			adjustZoomScale();
		}
	}

	/**
	 * 设置旋转角度。
	 * 
	 * @param rotate
	 *            旋转角度
	 */
	public void setRotate(int rotate) {
		imgPane.setRotate(rotate);
		if (autofit == true) {
			adjustZoomScale();
		}
	}

	/**
	 * 设置分辨率。
	 * 
	 * @param resolution
	 *            分辨率，0表示分辨率未指定
	 */
	public void setResolution(int resolution) {
		if (this.resolution == resolution) {
			return;
		}
		this.resolution = resolution;
		startLoadImage();
	}

	/**
	 * 获取缩放比例。
	 * 
	 * @return 缩放比例
	 */
	public float getZoomScale() {
		return (float) imgPane.getScale();
	}

	/**
	 * 设置缩放比例。
	 * 
	 * @param zoomScale
	 *            缩放比例，若为负数则表示以整副图像适应预览面板大小
	 */
	public void setZoomScale(float zoomScale) {
		// A negative scale turns autofit on and is announced to listeners with that same negative
		// value, since any zoom event raised inside adjustZoomScale is swallowed. A non-negative
		// scale turns autofit off and is applied directly.
		if (zoomScale < 0) {
			autofit = true;
			adjustZoomScale();
		} else {
			autofit = false;
			imgPane.setZoomScale(zoomScale);
		}
		if (zoomScale < 0) {
			com.galvovex.elecroc.common.widget.StateChangeEvent.fireStateChanged(listenerList, this,
					StateChangeEvent.IMAGE_ZOOM_SCALE_CHANGED, Float.valueOf(zoomScale));
		}
	}

	public Dimension getPreviewPaneViewportSize() {
		return scrollPane.getViewport().getSize();
	}

	
	public void dispose() {
		if (loadingThread != null) {
			loadingThread.cancel();
			loadingThread = null;
		}
		imgPane.setImage(null);
		gridImage = null;
	}

	/**
	 * 增加状态改变事件的监听器。
	 * 
	 * @param cl
	 *            StateChangeListener 状态改变事件的监听器。
	 */
	public void addStateChangeListener(com.galvovex.elecroc.common.widget.StateChangeListener cl) {
		listenerList.add(com.galvovex.elecroc.common.widget.StateChangeListener.class, cl);
	}

	/**
	 * 删除状态改变事件的监听器。
	 * 
	 * @param cl
	 *            StateChangeListener 状态改变事件的监听器。
	 */
	public void removeStateChangeListener(com.galvovex.elecroc.common.widget.StateChangeListener cl) {
		listenerList.remove(com.galvovex.elecroc.common.widget.StateChangeListener.class, cl);
	}

	/**
	 * 触发原图像有更新的事件。
	 * 
	 * @param image
	 *            更新后的图像
	 * @param type
	 *            事件类型
	 */
	protected void fireImageUpdate(BufferedImage image, int type) {
		com.galvovex.elecroc.common.widget.StateChangeEvent.fireStateChanged(listenerList, this, type, image);
	}

	
	@Override
	public void stateHasChanged(com.galvovex.elecroc.common.widget.StateChangeEvent e) {
		// An empty composite color list hides the preview. A non-empty list, a spot color change
		// or a new session reloads it. Viewport and selection rectangles move the pane's selection
		// rectangle.
		if (e.getType() == StateChangeEvent.COLOR_COMPOSITE) {
			List<String> colorNames = (List<String>) e.getNewStateObject();
			if (colorNames.isEmpty()) {
				scrollPane.setVisible(false);
			} else {
				scrollPane.setVisible(true);
				startLoadImage();
			}
		} else if (e.getType() == StateChangeEvent.SPOT_COLOR_CHANGED) {
			startLoadImage();
		} else if (e.getType() == StateChangeEvent.DOT_IMAGE_VIEW_VIEWPORT) {
			Rectangle2D viewportRect = (Rectangle2D) e.getNewStateObject();
			imgPane.setAreaSelectRect(viewportRect, true);
		} else if (e.getType() == StateChangeEvent.AREA_SEL_RECT) {
			Rectangle2D areaRect = (Rectangle2D) e.getNewStateObject();
			imgPane.setAreaSelectRect(areaRect, true);
		} else if (e.getType() == StateChangeEvent.SESSION_CHANGED) {
			this.session = (TiffPreviewSession) e.getNewStateObject();
			startLoadImage();
		}
	}

	/**
	 * Worker for one thumbnail load. Its resolution is captured at start, while session,
	 * isNegative and gridImage are read from the enclosing view as it runs.
	 */
	class LoadThumbImageThread extends Thread {

		// 标示该线程已经取消
		private boolean canceled = false;

		/**
		 * Image that tiles are drawn into. It is passed in for reuse, replaced when the size
		 * differs, and set to null on cancel or after the last tile.
		 */
		private BufferedImage bgImage;
		private int resolution;

		public LoadThumbImageThread(BufferedImage bgImage, int resolution) {
			this.bgImage = bgImage;
			this.resolution = resolution;
		}

		@Override
		public void run() {
			// LOAD_START and LOAD_FINISHED are fired on this worker thread; the other updates are
			// posted to the event thread with invokeLater.
			fireImageUpdate(null, StateChangeEvent.THUMB_IMAGE_LOAD_START);
			// Resolution 0 renders the whole thumbnail in one call with a null region and shows
			// the loading message meanwhile. A null result shows the error message instead.
			if (resolution == 0) {
				imageLoadFailed = false;
				imageLoading = true;
				repaint();
				BufferedImage thumbImage = session.createThumbImage(null, 0);
				if (thumbImage != null) {
					thumbImage = ImageUtil.convertImage(thumbImage);
					if (isNegative) {
						ImageUtil.negativeImage(thumbImage);
					}
					imageLoading = false;
					imageLoadFailed = false;
					backgroundImageReady(thumbImage);
				} else {
					imageLoading = false;
					imageLoadFailed = true;
					repaint();
				}
			} else {
				Dimension dotImgSize = session.getDotImageSize();
				Dimension thumbImgSize = session.getThumbSize(resolution, TILE_HEIGHT);
				// Without both sizes there is nothing to tile, so the error message is shown.
				if (thumbImgSize == null || dotImgSize == null) {
					imageLoading = false;
					imageLoadFailed = true;
					repaint();
				} else {
					imageLoadFailed = false;
					this.createBackgroundImage(thumbImgSize);
					this.createTileImages(dotImgSize);
				}
			}
			fireImageUpdate(null, StateChangeEvent.THUMB_IMAGE_LOAD_FINISHED);
		}

		private void createTileImages(Dimension dotImgSize) {
			// The dot image height is split into whole TILE_HEIGHT bands, at least one. For 2500
			// rows, tileCount is 2: tile 0 covers rows 0 to 1023, and tile 1 takes 1024 rows plus
			// the 452 leftover, 1476 in all.
			int tileCount = Math.max(1, dotImgSize.height / TILE_HEIGHT);
			// The canceled check lets a newer load stop this one between tiles.
			for (int i = 0; !canceled && i < tileCount; i++) {
				int y = i * TILE_HEIGHT;
				// For a 500-row image, the single tile is 500 rows.
				int tileHeight = Math.min(TILE_HEIGHT, dotImgSize.height - y);
				// 剩余不足一个 Tile 的部分并入最后一个 Tile
				if (dotImgSize.height - (y + tileHeight) < TILE_HEIGHT) {
					tileHeight = dotImgSize.height - y;
				}
				Rectangle rect = new Rectangle(0, y, dotImgSize.width, tileHeight);
				BufferedImage img = session.createThumbImage(rect, resolution);
				if (img == null) {
					this.imageTileLoadFailed(rect, dotImgSize);
				} else {
					img = ImageUtil.convertImage(img);
					if (isNegative) {
						ImageUtil.negativeImage(img);
					}
					// The last tile is flagged so it is placed flush with the bottom of the
					// background, since it can be taller than the others.
					this.imageTileReady(i, img, i == tileCount - 1);
				}
			}
		}

		private void imageTileLoadFailed(final Rectangle rect, final Dimension dotImgSize) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// The posted task re-checks cancellation on the event thread, because the
					// thread may have been canceled after the task was queued.
					if (canceled || bgImage == null) {
						return;
					}
					// Dot image rows map proportionally to background rows. With 2500 dot rows and
					// a 250-row background, the band at 1024 of height 1476 covers rows 102 to
					// 248, clamped at the bottom edge.
					int y = (int) ((double) rect.y / dotImgSize.height * bgImage.getHeight());
					int hei = (int) ((double) rect.height / dotImgSize.height * bgImage.getHeight());
					if (y + hei > bgImage.getHeight()) {
						hei = bgImage.getHeight() - y;
					}

					// The failed band is blanked white, outlined in gray, and marked with the
					// error icon every 100 pixels from x 100, centered vertically.
					Graphics g = bgImage.getGraphics();

					g.setColor(Color.WHITE);
					g.fillRect(0, y, bgImage.getWidth(), hei);

					g.setColor(Color.GRAY);
					g.drawRect(0, y, bgImage.getWidth() - 1, hei - 1);

					Icon errorIcon = ImageUtil.getErrorIcon();
					int h = errorIcon.getIconHeight();
					for (int x = 100; x < bgImage.getWidth(); x += 100) {
						errorIcon.paintIcon(null, g, x, y + (hei - h) / 2);
					}

					g.dispose();

					imgPane.repaint();
					fireImageUpdate(bgImage, StateChangeEvent.THUMB_IMAGE_TILE_IMAGE_READY);
				}
			});
		}

		public void cancel() {
			this.canceled = true;
			this.bgImage = null;
		}

		private void createBackgroundImage(Dimension imgSize) {
			// A new image is allocated only when there is none or its size differs from the
			// thumbnail size; otherwise the previous image is repainted with the grid and reused.
			if (this.bgImage == null || this.bgImage.getWidth() != imgSize.width
					|| this.bgImage.getHeight() != imgSize.height) {
				bgImage = null;
				this.bgImage = new BufferedImage(imgSize.width, imgSize.height, BufferedImage.TYPE_3BYTE_BGR);
			}
			ImageUtil.fillRectWithImage(bgImage, gridImage);
			this.backgroundImageReady(bgImage);
		}

		private void loadError() {
			fireImageUpdate(null, StateChangeEvent.THUMB_IMAGE_LOAD_ERROR);
		}

		private void imageTileReady(final int tileIndex, final BufferedImage tileImage, final boolean isLastTile) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					if (canceled || bgImage == null) {
						return;
					}
					// Tiles before the last all share one height, so index times that height gives
					// their top row. The last tile is aligned to the bottom instead.
					int y = tileIndex * tileImage.getHeight();
					if (isLastTile) {
						y = bgImage.getHeight() - tileImage.getHeight();
					}
					Graphics g = bgImage.getGraphics();
					g.drawImage(tileImage, 0, y, ThumbImageView.this);
					g.dispose();

					imgPane.repaint();
					fireImageUpdate(bgImage, StateChangeEvent.THUMB_IMAGE_TILE_IMAGE_READY);
					if (isLastTile) {
						// The finished image stays in the pane; clearing the reference means no
						// later task of this thread draws into it.
						bgImage = null;
					}
				}
			});
		}

		private void backgroundImageReady(final BufferedImage image) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// Only cancellation is checked here, because the image is passed in rather
					// than read from bgImage.
					if (canceled) {
						return;
					}
					fireImageUpdate(image, StateChangeEvent.THUMB_IMAGE_BG_IMAGE_READY);
					imgPane.setImage(image);
					// With autofit on, the new image is fitted to the panel; otherwise the view
					// returns to the center saved before the reload.
					if (autofit == true) {
						adjustZoomScale();
					} else if (imgCenterPoint != null) {
						imgPane.setImageCenterPoint(imgCenterPoint);
					}

				}
			});
		}
	}
}
