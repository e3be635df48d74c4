/*
 * Shows the whole thumbnail image, refitted to the view whenever it resizes, mirrors, rotates or
 * gets a new image. Incoming events set the image (type 5), clear it (types 0, 7, 10 and 12),
 * repaint it (type 6) or mark the dot view's viewport area (types 1 and 2). The pane's own events
 * are re-fired with this view as the source.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * 小缩略图预览窗体
 */
public class SmallThumbImageView extends View implements StateChangeListener {
	/** 小图面板 */
	private ImagePreviewPane imgPane = new ImagePreviewPane();
	/** 参数实例 */
	private static SystemParam param = SystemParam.getInstance();

	public SmallThumbImageView() {
		super(param
				.getString("tiffPreview.thumbImage", "Thumb Image"), ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));
		getContentPane().add(imgPane, BorderLayout.CENTER);
		
		// 视图大小变化时调整缩放比例
		getContentPane().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				adjustZoomScale();
			}
		});
		
		imgPane.addStateChangeListener(new StateChangeListener(){
			public void stateHasChanged(StateChangeEvent e) {
				StateChangeEvent.fireStateChanged(listenerList, SmallThumbImageView.this, e.getType(), e.getNewStateObject());
			}
		});
	}

	/**
	 * 调整缩放比例，使得图片全部显示在视图内
	 */
	protected void adjustZoomScale() {
		// Fits to the content area inside the insets; for example, 300x200 with 5-pixel insets on
		// each side gives 290x190.
		Dimension size = getContentPane().getSize();
		Insets insets = getContentPane().getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;
		imgPane.autoFit(size);
	}

	public void setMirror(boolean mirror) {
		imgPane.setMirror(mirror);
		// Refits after the transform, which can change the image's on-screen extent.
		adjustZoomScale();
	}

	public void setRotate(int rotate) {
		imgPane.setRotate(rotate);
		adjustZoomScale();
	}
	
	public void dispose(){
		// Releases the pane's image reference.
		imgPane.setImage(null);
	}

	// 事件处理方法：
	public void stateHasChanged(StateChangeEvent e) {
		if(e.getType() == 0
				|| e.getType() == 10 ){
			imgPane.setImage(null);
		}else if(e.getType() == 1){
			// 显示缩略图当前视口范围
			Rectangle2D viewportRect = (Rectangle2D) e.getNewStateObject();
			// Type 1 comes from DotImageView.fireViewportChanged, so the selection box follows the
			// large view's scroll position.
			imgPane.setAreaSelectRect(viewportRect, false);
		}else if(e.getType() == 2){
			Rectangle2D areaRect = (Rectangle2D) e.getNewStateObject();
			imgPane.setAreaSelectRect(areaRect, false);
		}else if(e.getType() == 5){
			//缩略图加载成功，显示到预览界面
			imgPane.setImage((BufferedImage) e.getNewStateObject());
			//根据尺寸调整显示比例
			adjustZoomScale();
		}else if(e.getType() == 7){
			//清除当前图片
			imgPane.setImage(null);
		}else if(e.getType() == 6){
			imgPane.repaint();
		}else if(e.getType() == 12){
			imgPane.setImage(null);
		}
		
	}

	public void addStateChangeListener(StateChangeListener cl) {
		listenerList.add(StateChangeListener.class, cl);
	}

	public void removeStateChangeListener(StateChangeListener cl) {
		listenerList.remove(StateChangeListener.class, cl);
	}

}
