/*
 * Shows a TIFF preview session's dot image as a scrollable, zoomable tiled pane with two rulers,
 * or only a red error label when no usable size is reported. The pane uses this view as its tile
 * factory: loadTileImage crops each 512-pixel tile from the session, converts it and optionally
 * inverts it. Cached tiles must therefore be cleared when negative mode, the color list or the
 * session changes. Viewport moves go out as type 1 events, the pane's events are re-fired as this
 * view's own, and incoming types 0, 2, 10 and 12 update the pane.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.AbstractRulerModel;
import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.View;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DotImageView extends View implements TileFactory, StateChangeListener, MouseZoomHandler.Zoomable{

	/** 瓦片大小 */
	private static final int TILE_WIDTH = 512;
	private static final int TILE_HEIGHT = 512;
	
	/** 参数实例 */
	private static SystemParam param = SystemParam.getInstance();
	
	/** 大图面板 */
	private TiledImagePreviewPane imgPane = null;
	
	/** 大图视图滚动条 */
	private JScrollPane scrollPane = null;
	
	/**
	 * Set while a type 2 event applies an outside viewport rectangle, so the resulting viewport
	 * change is not echoed back as a type 1 event.
	 */
	private boolean skipViewportEvent = false;
	
	/**
	 * Applied inside loadTileImage, so tiles already in the pane's cache keep the old setting
	 * until the cache is cleared.
	 */
	private boolean negative;
	
	private TiffPreviewSession session;
	
	private Dimension dotImgSize;
	private float tiffResolution;
	
	/**
	 * Both models read the pane's size, margins and zoom, so they have to be told to refresh after
	 * a zoom change.
	 */
	private DotImgViewRulerModel horRulerModel;
	private DotImgViewRulerModel verRulerModel;
	
	public DotImageView(TiffPreviewSession session) {
		super(param.getString("tiffPreview.dotPreview", "Dot Image"), 
				ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));
		this.session = session;
		dotImgSize = session.getDotImageSize();
		// With no usable dot size only an error label is added, so imgPane, scrollPane and the
		// ruler models stay null.
		if(dotImgSize == null || dotImgSize.width <=0 || dotImgSize.height <= 0){
			JLabel errorMsgLabel = new JLabel(param.getString("tiffPreview.failToGetSize", "Fail to get dot size"), SwingConstants.CENTER);
			errorMsgLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			errorMsgLabel.setForeground(Color.RED);
			getContentPane().add(errorMsgLabel, BorderLayout.NORTH);
		}else{
			tiffResolution = session.getResolution();
			// 1.创建大图面板
			imgPane = new TiledImagePreviewPane(dotImgSize.width, dotImgSize.height,
					TILE_WIDTH, TILE_HEIGHT, this, 8f, 0.5f);
			imgPane.setResolution(tiffResolution);
			// 2.设置初始状态
			scrollPane = new JScrollPane(imgPane);
			scrollPane.setBorder(null);
			horRulerModel = new DotImgViewRulerModel(true);
			verRulerModel = new DotImgViewRulerModel(false);
			Ruler horRuler = new DotImageViewRuler(0, horRulerModel, imgPane);
			Ruler verRuler = new DotImageViewRuler(1, verRulerModel, imgPane);
			horRuler.installOnScrollPane(scrollPane);
			verRuler.installOnScrollPane(scrollPane);
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			// 3.注册可视区域变化事件
			scrollPane.getViewport().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if(!skipViewportEvent)
						fireViewportChanged();
				}
			});
	
			// 4.注册事件，传递imgPane的事件
			imgPane.addStateChangeListener(new StateChangeListener() {
				public void stateHasChanged(StateChangeEvent e) {
					// Re-fires the event with this view as the source but with the pane's own type
					// and value, so listeners see a single component.
					StateChangeEvent.fireStateChanged(listenerList, DotImageView.this, e.getType(), e.getNewStateObject());
				}
			});			
		}
	}

	public Image loadTileImage(ImageTile imgTile) {
		//1.获取图块行列信息
		int row = imgTile.getRow();
		int col = imgTile.getColumn();
		//2.计算其在原图中的矩形区域，并调整宽高
		Rectangle rect = new Rectangle(col * TILE_WIDTH, row * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT);
		// Tile (row, col) starts at pixel (col*512, row*512), and edge tiles are clipped to the
		// image; for example, width 1200 and column 2 give x 1024 and width min(512, 176) = 176.
		rect.width = Math.min(rect.width, dotImgSize.width - rect.x);
		rect.height = Math.min(rect.height, dotImgSize.height - rect.y);
		if(rect.width == 0)
			System.out.println(rect);
		//3. 从底片中截图
		java.awt.image.BufferedImage tileImg = session.createDotImage(rect);
		if(tileImg == null)
			return null;
		// 进行色彩转换
		tileImg = ImageUtil.convertImage(tileImg);
		if(negative)
			ImageUtil.negativeImage(tileImg);
		return tileImg;
	}

	public void setNegative(boolean negative) {
		if(imgPane == null)
			return;
		// Only a real change clears the cache, because every tile must then be reloaded and
		// re-inverted.
		if(this.negative != negative){
			this.negative = negative;
			imgPane.clearImageCacheAndQueue();
			imgPane.repaint();
		}
	}

	public void setMirror(boolean mirror) {
		if(imgPane == null)
			return;
		// The viewport rectangle read before mirroring is set again afterwards, so the pane shows
		// that same rectangle under the new orientation.
		Rectangle2D r = imgPane.getViewportRect();
		imgPane.setMirror(mirror);
		imgPane.setViewportRect(r);
	}
	
	public void setRotate(int rotate) {
		if(imgPane == null)
			return;
		Rectangle2D r = imgPane.getViewportRect();
		imgPane.setRotate(rotate);
		imgPane.setViewportRect(r);
	}

	public float getZoomScale() {
		return (float)imgPane.getScale();
	}

	public void setZoomScale(float zoomScale) {
		if(imgPane == null)
			return;
		imgPane.setZoomScale(zoomScale);
		// 负的缩放比例时通知监听者（事件类型11）
		if(zoomScale < 0){
			StateChangeEvent.fireStateChanged(listenerList, this, 11, zoomScale);
		}	
		// The rulers are refreshed after the pane's zoom is set, because their scale is read back
		// through getZoomScale.
		horRulerModel.fireRulerModelChanged();
		verRulerModel.fireRulerModelChanged();
	}

	/**
	 * 清除所有放置定位线
	 */
	public void clearLines() {
		if(imgPane == null)
			return;
		imgPane.getGuideLineManager().removeAll();
		imgPane.repaint();
	}
	
	/**
	 * 资源回收
	 */
	public void dispose(){
		//清理巨大的图片缓存
		if(imgPane != null)
			imgPane.dispose();
	}

	public void stateHasChanged(StateChangeEvent e) {
		if(imgPane == null)
			return;
		if (e.getType() == 0){
			// 颜色名称列表变化：为空时隐藏大图
			@SuppressWarnings("unchecked")
			List<String> colorNames = (List<String>)e.getNewStateObject();
			if(colorNames.isEmpty()){
				scrollPane.setVisible(false);
			}else{
				scrollPane.setVisible(true);
				// A non-empty list can change what the tiles show, so the cached tiles are dropped
				// and redrawn.
				imgPane.clearImageCacheAndQueue();
				imgPane.repaint();
			}
		}else if (e.getType() == 10){
			imgPane.clearImageCacheAndQueue();
			imgPane.repaint();
		}else if (e.getType() == 2){
			// 设置视口时屏蔽视口变化事件，避免回传
			skipViewportEvent = true;
			Rectangle2D areaRect = (Rectangle2D)e.getNewStateObject();
			imgPane.setViewportRect(areaRect);
			skipViewportEvent = false;
		}
		else if (e.getType() == 12){
			// Swaps the tile source; clearing the cache makes every tile load again from the new
			// session.
			session = (TiffPreviewSession)e.getNewStateObject();
			imgPane.clearImageCacheAndQueue();
			imgPane.repaint();
		}
	}

	public void addStateChangeListener(StateChangeListener cl) {
		listenerList.add(StateChangeListener.class, cl);
	}

	public void removeStateChangeListener(StateChangeListener cl) {
		listenerList.remove(StateChangeListener.class, cl);
	}
	
	/**
	 * Reports the pane's current viewport rectangle as a type 1 event, which SmallThumbImageView
	 * draws as its selection rectangle.
	 */
	protected void fireViewportChanged(){
		StateChangeEvent.fireStateChanged(listenerList, this, 
				1, imgPane.getViewportRect());
	}

	/**
	 * 大图视图的标尺模型
	 */
	class DotImgViewRulerModel extends AbstractRulerModel{

		/**
		 * True for the horizontal ruler, which measures along the pane's width and its left and
		 * right margins; false uses the height and the top and bottom margins.
		 */
		private boolean isHorizontal;

		public DotImgViewRulerModel(boolean isHorizontal){
			this.isHorizontal = isHorizontal;
		}
		
		@Override
		public float getViewLength() {
			// The visible image length is the pane length minus both margins; for example, width
			// 1000 with left and right margins of 50 gives 900.
			float wholeLen = getWholeLength();
			Insets insets = imgPane.getViewMargin();
			if(isHorizontal)
				return wholeLen - insets.left - insets.right;
			return wholeLen - insets.top - insets.bottom;
		}

		@Override
		public float getViewOffset() {
			Insets insets = imgPane.getViewMargin();
			if(isHorizontal)
				return insets.left;
			return insets.top;
		}

		@Override
		public float getWholeLength() {
			return isHorizontal ? imgPane.getWidth() : imgPane.getHeight();
		}

		@Override
		public float getZeroPosition() {
			// Zero sits at the view offset, so ruler zero lines up with the image's leading edge
			// rather than the pane's.
			return getViewOffset();
		}

		@Override
		public boolean isReversed() {
			return false;
		}

		@Override
		protected float getZoomScale() {
			return DotImageView.this.getZoomScale();
		}

		@Override
		protected float getResolution() {
			return tiffResolution;
		}
		
	}
}
