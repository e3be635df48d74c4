/*
 * Shows a BufferedImage on an inner Page panel, drawn through one affine transform from
 * getTransform that combines a rotation of 0, 90, 180 or 270 degrees, a zoom scale and an optional
 * horizontal mirror. The same transform turns image pixels into page coordinates for painting, and
 * its inverse maps mouse points back for hit tests. Inside a JViewport the pane scrolls through
 * Scrollable. Zoom, rotate and image changes invalidate the page, validate the parent and repaint.
 * A selection rectangle is kept as fractions of the image size. Page mouse and key events go to a
 * dispatcher, which on each press picks image-drag scrolling, selection moving or Alt-drag
 * rectangle zoom; zoom and selection changes are sent to listeners through listenerList with codes
 * 11, 2 and 3.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;

import java.awt.AWTException;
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
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * 图像预览组件.
 * 可对图像进行旋转、缩放等操作.
 */

public class ImagePreviewPane extends JPanel implements Scrollable, MouseZoomHandler.Zoomable {
	private static final long serialVersionUID = -977369532860701654L;

	/**
	 * A null image means nothing is shown; most methods below return early or report an empty size
	 * in that case.
	 */
	private BufferedImage image = null;

	private float opacity; // 透明度
	private boolean flag;
	private int red = 0; // 红色参数
	public void setRed(int red) {
		this.red = red;
	}

	/**
	 * setRotate enforces the allowed values. getTransform applies the angle as a rotation by minus
	 * rotate degrees, which turns the image counterclockwise on screen, and 90 or 270 swap width
	 * and height in every size calculation.
	 */
	private int rotate = 0; // 旋转角度, 值只能为0, 90, 180, 270其中之一
	/**
	 * One means one image pixel per page pixel. setZoomScale clamps it to the min and max zoom
	 * bounds, but reset writes 1 directly.
	 */
	private double scale = 1; // 缩放比例
	private boolean mirror; // 水平翻转

	/**
	 * The page does the actual painting; the outer pane only centers it and adds the border
	 * margin.
	 */
	private Page page = new Page();
	/**
	 * A single dispatcher is registered as mouse, motion and key listener, so Alt and Escape
	 * presses can change how the following mouse events are routed.
	 */
	private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();

	private boolean showAreaSelRect = true; // 是否允许显示选区框
	/**
	 * For example, (0.25, 0.25, 0.5, 0.5) covers the middle half of the image in both directions;
	 * null means no selection, so nothing is drawn and hit tests return false.
	 */
	private Rectangle2D areaSelRect; // 选择区的矩形, (x, y, wid, hei)取值范围从0.0到1.0
	
	//最大,小的放大级别
	private float maxZoomScale;
	/**
	 * Bounds used by setZoomScale for clamping and passed to the mouse zoom handler when it is
	 * enabled.
	 */
	private float minZoomScale; 
	
	/**
	 * 创建对象, 启用鼠标缩放图像. 
	 * 
	 * @param maxZoomScale		最大放大级别
	 * @param minZoomScale		最小放大级别
	 */
	public ImagePreviewPane(float maxZoomScale, float minZoomScale) {
		this(maxZoomScale, minZoomScale, true);
	}
	
	/**
	 * 创建对象. 
	 * 
	 * @param maxZoomScale		最大放大级别
	 * @param minZoomScale		最小放大级别
	 * @param enableMouseZoom	是否允许以鼠标来缩放图像
	 */
	public ImagePreviewPane(float maxZoomScale, float minZoomScale, boolean enableMouseZoom) {
		this.maxZoomScale = maxZoomScale;
		this.minZoomScale = minZoomScale;	
		
		// With fill NONE and the default center anchor, the page keeps its preferred size and sits
		// centered when the pane is larger than it.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		this.add(page, gbc);
		
		// These 10 pixel margins are the insets that autoFit, setZoomScale and setImageCenterPoint
		// subtract or add back.
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // 边框
		this.setOpaque(false); // 使本组件背景透明
		
		page.addMouseListener(evtDispatcher);
		page.addMouseMotionListener(evtDispatcher);
		// The page must be focusable for the Alt and Escape key events to reach the dispatcher;
		// mouseEntered requests the focus.
		page.setFocusable(true);
		page.addKeyListener(evtDispatcher);
		page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // 在页面上拖动时使鼠标指针变小手形状
		
		if(enableMouseZoom) {
			// The handler gets the same clamp bounds as setZoomScale and is installed on both the
			// page and the surrounding pane.
			MouseZoomHandler zoomHandler = new MouseZoomHandler(this, maxZoomScale, minZoomScale, 0.01f);
			zoomHandler.installOnComponent(page);
			zoomHandler.installOnComponent(this);
		}		
	}

	/**
	 * 默认创建组件, 不启用鼠标缩放图像.
	 * 如需以鼠标缩放图像, 请使用{@link #ImagePreviewPane(float, float, boolean)}并将enableMouseZoom设置成true.
	 */
	public ImagePreviewPane() {
		// Defaults allow zooming from 0.01 up to 1000 through setZoomScale, with wheel zoom off.
		this(1000, 0.01f, false); // 默认禁用鼠标的缩放功能
	}
	
	/**
	 * 设置透明度
	 * @param opacity 透明度
	 */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) { // UI组件的增量滚动距离(在点击上下箭头或鼠标滚轮时使用)
		// One unit step is 1/50 of the unscaled image side that lies along the scroll direction
		// after rotation, e.g. a 1000x500 image at rotate 90 scrolls vertically by 1000/50 = 20
		// pixels. Image sizes are read directly, so an image must be set.
		if (rotate == 0 || rotate == 180)
			return (orientation == SwingConstants.VERTICAL) ? image.getHeight() / 50 : image
					.getWidth() / 50;
		else
			return (orientation == SwingConstants.VERTICAL) ? image.getWidth() / 50 : image
					.getHeight() / 50;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block step scrolls by one full visible width or height.
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width;
		else
			return visibleRect.height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Returning true while the preferred width is below the viewport width lets the viewport
		// stretch the pane, so the layout centers the page; otherwise the pane keeps its size and
		// scrolls.
		if (getParent() instanceof JViewport) {
			JViewport port = (JViewport) getParent();
			Dimension d = getPreferredSize();
			int w = port.getWidth();
			if (d.width < w)
				return true;
		}
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Same rule as the width case, applied to height.
		if (getParent() instanceof JViewport) {
			JViewport port = (JViewport) getParent();
			Dimension d = getPreferredSize();
			int h = port.getHeight();
			if (d.height < h)
				return true;
		}
		return false;
	}

	
	/**
	 * 获取当前界面显示的图像的中心点.
	 * 该方法返回一个采用相对坐标系的点, 即图像左上角为原点(0, 0), 图像右下角点为(1, 1).
	 * 
	 * @return 当前界面显示的图像的中心点, 没有图像时, 返回null
	 */
	public Point2D getImageCenterPoint() {				
		if(image == null)
			return null;		
		
		Rectangle visibleRect = page.getVisibleRect();
		// Divides the page's visible center by the scaled, unrotated image size, e.g. scale 2, 400
		// pixel wide image, visible center x 400 gives 0.5.
		return new Point2D.Double(visibleRect.getCenterX() / (image.getWidth() * scale), visibleRect.getCenterY() / (image.getHeight() * scale));
	}
	
	/**
	 * 设置当前界面显示的图像的中心点.
	 * 中心点可以是图像上的任意点, 取值范围(0-1, 0-1),
	 * 其中左上角为(0, 0), 右下角为(1, 1)
	 *  
	 * @param centerPnt 中心点
	 */
	public void setImageCenterPoint(Point2D centerPnt) {
		if(image == null)
			return;
		
		// Example: scale 1, 800x600 image, center (0.5, 0.5), insets 10, viewport 400x300 gives
		// (400, 300), then (420, 320) after the inset shift, then (220, 170) after subtracting
		// half the viewport.
		Point p = new Point((int)(image.getWidth() * scale * centerPnt.getX()), (int)(image.getHeight() * scale * centerPnt.getY()));
		Insets insets = getInsets();		
		p.translate(insets.left * 2, insets.top * 2);
		
		// Any enclosing viewport counts, not only the direct parent; without one nothing scrolls.
		JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
		if(viewport != null) {
			p.translate(-viewport.getWidth() / 2, -viewport.getHeight() / 2);
			p.x = Math.max(0, p.x);
			p.y = Math.max(0, p.y);
			
			viewport.setViewPosition(p);
		}
	}
		
	/**
	 * 适应窗口大小, 调整图像大小, 以适应指定的大小.
	 * 
	 * @param size 要求适应的大小
	 */
	public void autoFit(Dimension size) {
		if (image == null)
			return;

		// The caller's Dimension object is changed in place by removing the border insets.
		Insets insets = getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;

		int imgWid = image.getWidth();
		int imgHei = image.getHeight();
		if (rotate == 90 || rotate == 270) { // 旋转则交换宽度和高度
			int t = imgWid;
			imgWid = imgHei;
			imgHei = t;
		}

		float scaleHor = (float) size.width / imgWid;
		float scaleVer = (float) size.height / imgHei;
		// The smaller ratio makes the whole image fit, e.g. 780x580 available for a 1600x800 image
		// gives min(0.4875, 0.725) = 0.4875, which setZoomScale then clamps.
		setZoomScale(Math.min(scaleHor, scaleVer));
		revalidate();
	}

	/**
	 * 将鼠标指针移动到选区矩形范围之内, 若当前没有选区, 则无操作.
	 */
	public void moveMousePointerToAreaSelRect() {
		if (image == null || areaSelRect == null)
			return;
		
		// Center of the selection in image pixels; it is mapped to page coordinates, then to
		// screen coordinates, then the system pointer is moved there with Robot.
		Point2D pos = new Point2D.Double((areaSelRect.getX() + areaSelRect.getWidth() / 2.0) * image.getWidth(), 
				(areaSelRect.getY() + areaSelRect.getHeight() / 2.0)  * image.getHeight());
		getTransform().transform(pos, pos);
		Point p = new Point((int)pos.getX(), (int)pos.getY());
		SwingUtilities.convertPointToScreen(p, page);
		
		// 将鼠标指针移动指定位置
		try {
			new Robot().mouseMove(p.x, p.y);
		} catch (AWTException e) {
			// Robot throws AWTException where the platform disallows pointer control; the error is
			// only printed.
			e.printStackTrace();
		}
	}
	
	public int getRotate() {
		return rotate;
	}

	public double getScale() {
		return scale;
	}
	
	public Image getImage() {
		return image;
	}

	public void setImage(BufferedImage newImage) {
		// A null argument disposes the current image; otherwise the new image replaces the
		// reference without flushing the old one.
		if(newImage == null)
			dispose();
		else
			image = newImage;
		// The page's preferred size depends on the image, so layout must be redone before
		// repainting.
		page.invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint(); // 刷新
	}
	
	public void setImage(BufferedImage frontImage, BufferedImage backImage) {
		image = frontImage;
		page.invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint(); // 刷新
	}  

	/**
	 * 设置旋转角度.
	 * 
	 * @param rotate 角度, 只能是0, 90, 180, 270其中之一
	 */
	public void setRotate(int rotate) {
		// Any other angle is rejected before state changes.
		if (rotate != 0 && rotate != 90 && rotate != 180 && rotate != 270)
			throw new IllegalArgumentException("illegal rotate");

		this.rotate = rotate;
		// Switching between 0/180 and 90/270 swaps the page's width and height, so a relayout is
		// needed.
		page.invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint();
	}

	/**
	 * 设置图像的缩放比例.
	 * 如果在添加本组件到一个JViewport中时, 缩放时将会保持缩放前位于视口的中心内容仍然保持在视口中心位置.
	 * 
	 * @param zoomScale 缩放比例
	 */
	public void setZoomScale(float zoomScale) {		
		// Example with default bounds: 5000 becomes 1000 and 0.001 becomes 0.01.
		zoomScale = Math.max(zoomScale, minZoomScale);
		zoomScale = Math.min(zoomScale, maxZoomScale);		
		
		// 计算缩放后, 位于原视口中心点缩放至新位置后的点
		JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
		Rectangle visibleRect = null;
		int newViewPosX = 0, newViewPosY = 0;
		if(viewport != null) {
			// Keeps the content at the viewport center fixed: the center's distance from the inset
			// origin is scaled by new/old scale, the inset is added back and half the visible size
			// subtracted. Visible x 0..400 (center 200), inset 10, scale 1 to 2 gives
			// (190*2)+10-200 = 200.
			visibleRect = getVisibleRect();
			Insets insets = getInsets(); 
			newViewPosX = (int)((visibleRect.getCenterX() - insets.left) * (zoomScale / scale) + insets.left - visibleRect.width / 2);
			newViewPosY = (int)((visibleRect.getCenterY() - insets.top) * (zoomScale / scale) + insets.top - visibleRect.height / 2);
		}
		
		// Layout is validated before the new view position is applied so the pane already has its
		// new size.
		scale = zoomScale;
		page.invalidate();
		if (getParent() != null) 
			getParent().validate();
		
		if(viewport != null) 
			viewport.setViewPosition(new Point(Math.max(0, newViewPosX), Math.max(0, newViewPosY)));
		repaint();
		// Listeners get event code 11 with the clamped scale boxed as a Float.
		StateChangeEvent.fireStateChanged(listenerList, this, 11, new Float(scale));
	}

	public float getZoomScale() {
		return (float)scale;
	}
	
	/**
	 * 设置是否水平翻转图像.
	 * 
	 * @param mirror true水平翻转
	 */
	public void setMirror(boolean mirror) {
		// Mirroring does not change the page size, so only a repaint is needed.
		if(mirror == this.mirror)
			return;
		
		this.mirror = mirror;
		repaint();
	}
	
	/**
	 * 获取选区矩形范围. 该矩形的计算基准坐标点为图像的左上角点(0, 0)
	 * @return 返回选区矩形的一个副本, 如果当前没有选区, 则返回null
	 */
	public Rectangle2D getAreaSelectRect() {
		// Callers get a copy, so editing it does not move the selection.
		return areaSelRect == null ? null : (Rectangle2D)areaSelRect.clone();
	}
	
	/**
	 * 设置选区矩形范围.
	 * 
	 * @param rect		选取范围矩形区域
	 * @param scrollView 是否同时滚动使得该区域可见
	 */
	public void setAreaSelectRect(Rectangle2D rect, boolean scrollView) {		
		// The rectangle is copied, so later changes to the caller's object do not affect the
		// selection.
		areaSelRect = new Rectangle2D.Double();
		areaSelRect.setFrame(rect);
		
		// Scrolling only happens when the direct parent is a JViewport. Both corners are
		// transformed, and setFrameFromDiagonal normalizes them because rotation or mirroring can
		// swap which corner is top-left.
		if(scrollView && image != null && (getParent() instanceof JViewport)) {
			Rectangle r = new Rectangle();
			AffineTransform trans = getTransform();
			Point2D p1 = new Point2D.Double(rect.getX() * image.getWidth(), rect.getY() * image.getHeight());
			Point2D p2 = new Point2D.Double(p1.getX() + rect.getWidth() * image.getWidth(), p1.getY() + rect.getHeight() * image.getHeight());
			r.setFrameFromDiagonal(trans.transform(p1, null), trans.transform(p2, null));
			
			JViewport viewport = (JViewport)getParent();
			int viewportWidth = viewport.getWidth();
			int viewportHeight = viewport.getHeight();
			
			// Centers the selection in the viewport, then keeps the position between zero and the
			// pane size minus the viewport size.
			int x = r.x + r.width / 2 - viewportWidth / 2;
			int y = r.y + r.height / 2 - viewportHeight / 2;					
			x = Math.max(0, x);
			y = Math.max(0, y);
			x = Math.min(getWidth() - viewportWidth, x);
			y = Math.min(getHeight() - viewportHeight, y);
			viewport.setViewPosition(new Point(x, y));
		}
				
		// Only the page has to repaint for the selection frame to move.
		page.repaint();
	}			
	
	/**
	 * 图像是否允许拖动.
	 * 只有当图像尺寸大于视口大小时才能允许拖动.
	 * 
	 * @return true允许
	 */	
	protected boolean isImageDraggable() {		
		// Dragging is allowed as soon as either preferred dimension exceeds the viewport; without
		// a viewport parent it is never allowed.
		if(getParent() instanceof JViewport) {
			JViewport viewport = (JViewport)getParent();
			Dimension prefSize = this.getPreferredSize();
			if(prefSize.width > viewport.getWidth() || prefSize.height > viewport.getHeight())
				return true;			
		}
		
		return false;
	} 
	
	/**
	 * 检查给定的点，在page的坐标系中，是否位于选区范围之内
	 * 
	 * @param p page坐标系中的点
	 * @return true位于选区范围之内
	 */
	protected boolean pointInAreaSelectArea(Point p) {
		if(areaSelRect == null || image == null)
			return false;
		
		// Maps the page point back to image pixels, then to fractions, e.g. pixel x 250 on a 1000
		// wide image becomes 0.25.
		Point2D p1 = TransformUtil.reverseTransformPoint(getTransform(), p);
		p1.setLocation(p1.getX() / image.getWidth(), p1.getY() / image.getHeight());
		return areaSelRect.contains(p1);
	}
	
	/**
	 * 添加状态改变侦听器.
	 * 
	 * @param cl 侦听器
	 */
	public void addStateChangeListener(StateChangeListener cl) {
		// listenerList is the EventListenerList inherited from JComponent, also read by the fire
		// methods.
		listenerList.add(StateChangeListener.class, cl);
	}

	/**
	 * 移除添加的侦听器.
	 * 
	 * @param cl 侦听器
	 */
	public void removeStateChangeListener(StateChangeListener cl) {
		listenerList.remove(StateChangeListener.class, cl);
	}

	/**
	 * 重置为缺省的预览状态. 仅重置旋转度, 缩放比例
	 */
	public void reset() {
		// Mirror and selection are kept, the scale is not clamped and no zoom event is sent.
		rotate = 0;
		scale = 1;
		page.invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint();
	}

	/**
	 * 卸载图像, 释放相关资源.
	 */
	public void dispose() {
		if (image != null) {
			// flush releases the image's cached resources; the reference is cleared and a garbage
			// collection is requested.
			image.flush();
			image = null;
			System.gc();
		}
	}

	/**
	 * 触发选区被选定事件. 这将使得已注册的侦听器的stateChanged方法被调用.
	 */
	protected void fireAreaSelected() {
		// Listeners receive a copy with code 3; only called for a double click while a selection
		// exists.
		Rectangle2D areaRect = new Rectangle2D.Double();
		areaRect.setFrame(areaSelRect);
		StateChangeEvent.fireStateChanged(listenerList, this, 3, areaRect);
	}

	/**
	 * 触发选区改变事件. 这将使得已注册的侦听器的stateChanged方法被调用.
	 */
	protected void fireAreaRectChanged() {
		Rectangle2D areaRect = new Rectangle2D.Double();
		areaRect.setFrame(areaSelRect);
		// Code 2 with a copy, sent after every selection move.
		StateChangeEvent.fireStateChanged(listenerList, this, 2, areaRect);
	}
	
	/*----------------------------------------------------------*
	 *	通用事件分发器 	     				 			        *
	 *----------------------------------------------------------*/
	
	/**
	 * 通用的键盘鼠标事件处理方法. 
	 * 将不同的鼠标和键盘事件分发给不同的处理器来处理.
	 */
	private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener {
		private ImageDragHandler imageDragHandler = new ImageDragHandler(); // 图像拖动事件处理器
		private AreaSelectRectDragHandler areaSelRectHandler = new AreaSelectRectDragHandler(); // 选取区域事件处理器
		private MouseRectZoomHandler mouseRectZoomHandler = new MouseRectZoomHandler(); // 鼠标拖动矩形框事件处理器
				
		/**
		 * Reassigned on every press; null after Alt release or Escape, which makes the dispatcher
		 * ignore events until the next press.
		 */
		private MouseInputListener currentEventHandler = imageDragHandler; // 当前的鼠标事件处理器
		private boolean mousePressed = false;
		private boolean altKeyPressed = false;
		
		public void keyPressed(KeyEvent e) {
			// Alt enters rectangle zoom only when no button is down and the pane sits directly in
			// a viewport; Escape cancels that mode.
			if (!mousePressed && e.getKeyCode() == KeyEvent.VK_ALT && getParent() instanceof JViewport) {
				// 禁用当前的鼠标事件处理器, 启用鼠标放大矩形的事件处理器
				page.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				currentEventHandler = mouseRectZoomHandler;
				altKeyPressed = true;
			} else if(altKeyPressed && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				page.setMouseZoomRect(null);
				currentEventHandler = null;
				altKeyPressed = false;
			}
		}

		public void keyReleased(KeyEvent e) {
			// Ignored while a button is down; mouseReleased then restores the normal mode.
			if (!mousePressed && e.getKeyCode() == KeyEvent.VK_ALT) {
				page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				page.setMouseZoomRect(null);
				currentEventHandler = null;
				altKeyPressed = false;
			}
		}

		public void mousePressed(MouseEvent e) {
			mousePressed = true;
			if(altKeyPressed) {
				currentEventHandler = mouseRectZoomHandler;
			} else {
				// Handler choice: if the image cannot be dragged, presses move the selection; if
				// it can, presses inside the selection move it and presses outside scroll the
				// image.
				if(!isImageDraggable())
					currentEventHandler = areaSelRectHandler; // 如果不允许拖动图像, 则将鼠标事件交由选取区域事件处理器处理
				else {
					if(pointInAreaSelectArea(e.getPoint())) {
						currentEventHandler = areaSelRectHandler; // 在选区范围内点击时, 鼠标事件交由选取区域事件处理器处理
					} else {
						currentEventHandler = imageDragHandler; // 否则允许鼠标事件交由图像拖动处理器处理
						// The selection handler also records the press so that a click without
						// movement can still move the selection on release.
						areaSelRectHandler.mousePressed(e); // 同时让选取区域事件处理器记录按下位置
					}
				}
			}
			
			if(currentEventHandler != null)
				currentEventHandler.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
			mousePressed = false;
			
			if(currentEventHandler != null)
				currentEventHandler.mouseReleased(e);
			
			// Pairs with the extra press above so the selection handler can compare press and
			// release positions.
			if(currentEventHandler == imageDragHandler)
				areaSelRectHandler.mouseReleased(e); // 使得不拖动地点击图像时, 选区依然能跟着鼠标点到正确位置
			
			// Alt may have been let go while the button was down; keyReleased skipped it then.
			if(altKeyPressed && !e.isAltDown()) {
				page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				page.setMouseZoomRect(null);
				currentEventHandler = null;
				altKeyPressed = false;
			}
		}

		public void mouseClicked(MouseEvent e) {
			if(currentEventHandler != null)
				currentEventHandler.mouseClicked(e);
		}

		public void mouseEntered(MouseEvent e) {
			// Focus is needed for the Alt and Escape key handling to work.
			page.requestFocusInWindow(); // 获取焦点, 以便键盘事件能正常触发
			if(currentEventHandler != null)
				currentEventHandler.mouseEntered(e);
		}

		public void mouseExited(MouseEvent e) {
			if(currentEventHandler != null)
				currentEventHandler.mouseExited(e);
		}

		public void mouseDragged(MouseEvent e) {
			if(currentEventHandler != null)
				currentEventHandler.mouseDragged(e);
		}

		public void mouseMoved(MouseEvent e) {
			if(currentEventHandler != null)
				currentEventHandler.mouseMoved(e);
		}
	}	
	
	/**
	 * 选区框拖动事件处理器.
	 * 以鼠标左键点击或拖动来移动选区框.
	 */	
	private class AreaSelectRectDragHandler extends MouseInputAdapter {
		private Point pressedPoint; // 鼠标按下时对应的坐标位置 
		
		@Override
		public void mousePressed(MouseEvent e) {
			// Only left presses with an image and an existing selection count; if the image cannot
			// be dragged, the selection jumps to the press point at once.
			if(image == null || areaSelRect == null || !SwingUtilities.isLeftMouseButton(e))
				return;
			
			if(!isImageDraggable()) {
				setAreaSelectRectPosition(e.getPoint());
			}
			
			if (e.getClickCount() == 2 && areaSelRect != null && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) // 左键双击
				fireAreaSelected(); // 通知选区被双击
			
			// Screen coordinates are used because the page moves under the pointer while
			// scrolling, so page coordinates would not show real pointer movement.
			pressedPoint = MouseInfo.getPointerInfo().getLocation (); // 此处记录绝对位置				
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e))
				return;
			
			setAreaSelectRectPosition(e.getPoint());				
		}
		
		public void mouseReleased(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e))
				return;
			
			Point releasedPoint = MouseInfo.getPointerInfo ().getLocation (); // 此处记录绝对位置	
			// A release within 2 screen pixels of the press counts as a click and moves the
			// selection there; longer drags only scrolled the image.
			if(pressedPoint != null && releasedPoint.distance(pressedPoint) <= 2) // 防止图片拖动时而移动选区
				setAreaSelectRectPosition(e.getPoint());
			
			pressedPoint = null;
		}
				
		/**
		 * 在给定位置设置选区矩形.
		 * 如果给定位置不足以容纳选区, 则会调整到图片边缘
		 * 
		 * @param pos page坐标系中的选区中心位置
		 */
		protected void setAreaSelectRectPosition(Point pos) {
			if(image == null || areaSelRect == null)
				return;				
				
			Point2D posInImage = TransformUtil.reverseTransformPoint(getTransform(), pos); // 将pos从page坐标系中转换成图像坐标系
			// Puts the selection center at the pointer, then clamps it into [0, 1 - size]; width
			// 0.2 with the pointer at 0.95 gives 0.85, clamped to 0.8.
			double xPos = posInImage.getX() / image.getWidth() - areaSelRect.getWidth() / 2;
			double yPos = posInImage.getY() / image.getHeight() - areaSelRect.getHeight() / 2;						
			xPos = Math.max(0, xPos);
			yPos = Math.max(0, yPos);
			xPos = Math.min(1 - areaSelRect.getWidth(), xPos);
			yPos = Math.min(1 - areaSelRect.getHeight(), yPos);					
			// false avoids scrolling the view while the selection is being dragged.
			setAreaSelectRect(new Rectangle2D.Double(xPos, yPos, areaSelRect.getWidth(), areaSelRect.getHeight()), false);
				
			fireAreaRectChanged();
		}
	}
	
	/**
	 * 图像拖动事件处理器.
	 * 当图像超过视口大小时, 允许拖动来滚动图像.
	 */
	private class ImageDragHandler extends MouseInputAdapter {
		/**
		 * Press position in page coordinates.
		 */
		private int anchorX, anchorY;
		
		@Override
		public void mousePressed(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
				anchorX = e.getX();
				anchorY = e.getY();
			}
		}

		public void mouseDragged(MouseEvent e) { // 当图像超过视口大小时, 允许拖动来滚动图像
			if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0) {
				int x = e.getX();
				int y = e.getY();
				Container parent = getParent();
				if (parent instanceof JViewport) {
					JViewport viewport = (JViewport) parent;
					Point p = viewport.getViewPosition();
					// Dragging right by 30 pixels moves the view left by 30; the page then moves
					// with the pointer, so the anchor stays valid without being updated.
					// Right-button drags are ignored.
					p.translate(anchorX - x, anchorY - y);
					p.x = Math.max(0, p.x);
					p.x = Math.min(getWidth() - viewport.getWidth(), p.x);
					p.y = Math.max(0, p.y);
					p.y = Math.min(getHeight() - viewport.getHeight(), p.y);
					viewport.setViewPosition(p);
				}
			}
		}		
	}
	
	/**
	 * 鼠标拖动矩形框事件处理器.
	 * 在需要时, 可拖动出一个矩形框来放大图像.
	 */
	private class MouseRectZoomHandler extends MouseInputAdapter {
		private Point pressedPoint; // 鼠标按下时对应的坐标位置 

		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e))
				pressedPoint = e.getPoint();
		}

		public void mouseDragged(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				Point p = e.getPoint();
				// The end point is clamped to the page, and setFrameFromDiagonal also handles
				// drags up or to the left.
				p.x = Math.max(0, p.x);
				p.y = Math.max(0, p.y);
				p.x = Math.min(page.getWidth() - 1, p.x);
				p.y = Math.min(page.getHeight() - 1, p.y);
				Rectangle zoomRect = new Rectangle();
				zoomRect.setFrameFromDiagonal(pressedPoint, p);
				page.setMouseZoomRect(zoomRect);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				// Zooms to the dragged rectangle, then clears the dashed frame.
				page.zoomRect();
				page.setMouseZoomRect(null);
			}
		}
	}
	
	/*----------------------------------------------------------*
	 *	Page与图像的坐标转换						 			*
	 *----------------------------------------------------------*/	
		
	/**
	 * 绘制图片.
	 * 
	 * @param g2d 绘图环境
	 */
	protected void paintPageComponent(Graphics2D g2d) {
		if (image != null) {						
			AffineTransform oldTransform = g2d.getTransform();
			// The image transform is concatenated onto the component transform, and the old
			// transform is restored so later drawing uses page coordinates again.
			AffineTransform transform = getTransform();
			g2d.transform(transform);
			g2d.drawImage(image, 0, 0, this);
			
			// 再绘图以上图片的层上的其它东西
			paintPageOtherComponent(g2d);
			
			// 绘制选区框
			if(showAreaSelRect && areaSelRect != null) {
				g2d.setColor(Color.GREEN);
				// Dividing by scale keeps the frame about 2 screen pixels thick at any zoom.
				g2d.setStroke(new BasicStroke((float)(2 / scale)));
				g2d.draw(new Rectangle2D.Double(areaSelRect.getX() * image.getWidth(), areaSelRect.getY() * image.getHeight(), areaSelRect.getWidth() * image.getWidth(), areaSelRect.getHeight() * image.getHeight()));
			}
			
			g2d.setTransform(oldTransform);
		}
	}	
	
	/**
	 * 绘图环节的页面组件上的其它部分.
	 * 在绘制页面上面的图像之后绘制其它图层上的东西.
	 * 绘图前已经根据页面的坐标转换信息对Graphics进行了转换, 因此所有的坐标都使用图像的坐标来计算.
	 * 
	 * @param g2d 绘图环境
	 */
	protected void paintPageOtherComponent(Graphics2D g2d) { 
		// do nothing by default		
	}
	
	/**
	 * 获取页面与图像之间的仿射变换信息.
	 * 
	 * @return 从图像坐标到页面坐标的转换
	 */
	protected AffineTransform getTransform() {
		AffineTransform transform = new AffineTransform();
		// Order matters: rotate, then scale, then translate in image units. At 90 degrees, image
		// point (w, 0) maps to the page origin and (0, 0) maps to (0, w*scale), i.e. the image
		// turns counterclockwise.
		transform.rotate(Math.toRadians(-rotate));
		transform.scale(scale, scale);
				
		if (rotate == 270) { // 逆时针旋转, 且旋转角度不同时, 需要对图片的坐标进行修正
			transform.translate(0, -image.getHeight());
		} else if (rotate == 180) {
			transform.translate(-image.getWidth(), -image.getHeight());
		} else if (rotate == 90) {
			transform.translate(-image.getWidth(), 0);
		}
		
		// Innermost step: x becomes width minus x, so the flip is done in image space before
		// rotation.
		if(mirror) {
			transform.scale(-1, 1);
			transform.translate(-image.getWidth(), 0);
		}			

		return transform;
	}
	
	/*----------------------------------------------------------*
	 *	以上是缩放和移动相关的实现										*
	 *----------------------------------------------------------*/	

	private class Page extends JPanel {
		private Rectangle mouseZoomRect;

		public Page() {
			// The page has no children; it only paints.
			super(null); // 使用 null 布局
		}

		/**
		 * 以鼠标拖动的矩形放大图片.
		 */
		public void zoomRect() {
			if (mouseZoomRect == null)
				return;

			JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
			if(viewport == null)
				return;
			
			Dimension size = viewport.getSize();
			double oldScale = scale;
			// The zoom factor that would make the rectangle fill the viewport, e.g. viewport
			// 800x600 and rectangle 200x100 give min(4, 6) = 4.
			double ds = Math.min(size.width / (float) mouseZoomRect.width,
					size.height / (float) mouseZoomRect.height);
			setZoomScale((float)Math.min(maxZoomScale, scale * ds));
			// Uses the actual new/old ratio after clamping and replaces the position set by
			// setZoomScale; rectangle center (300, 200) at 1 to 4 in an 800x600 viewport gives
			// (800, 500).
			int newViewPosX = (int)(mouseZoomRect.getCenterX() * (scale / oldScale) - size.width / 2);
			int newViewPosY = (int)(mouseZoomRect.getCenterY() * (scale / oldScale) - size.height / 2);
			newViewPosX = Math.max(0, newViewPosX);
			newViewPosY = Math.max(0, newViewPosY);
			viewport.setViewPosition(new Point(newViewPosX, newViewPosY));
		}

		private void setMouseZoomRect(Rectangle zoomRect) {
			mouseZoomRect = zoomRect;
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			paintPageComponent(g2d);
			
			// The dashed zoom rectangle is drawn in page coordinates after the image transform has
			// been restored.
			if (mouseZoomRect != null) {
				g2d.setColor(Color.BLACK);
				float[] dash = { 4.0f };
				Stroke stroke = new BasicStroke(1.0f, 0, BasicStroke.JOIN_BEVEL, 10.0f, dash, 0.0f );
				g2d.setStroke(stroke);
				g2d.draw(mouseZoomRect);
			}
		}

		public Dimension getPreferredSize() {		
			Insets insets = getInsets();
			// Sizing is delegated to the outer class so that subclasses can override it.
			return getPagePreferredSize(insets);
		}
	}
	
	/**
	 * 获取图片部分的最佳尺寸大小.
	 * 
	 * @param insets 内边距
	 * @return 最佳尺寸, 没有图像时为(0, 0)
	 */
	protected Dimension getPagePreferredSize(Insets insets) {
		if (image == null)
			return new Dimension(0, 0);
		
		// Sizes are truncated scaled image sizes plus insets, swapped at 90 or 270, e.g. 1000x500
		// at scale 0.5 and rotate 90 gives 250x500 plus insets.
		if (rotate == 0 || rotate == 180) {
			int wid = (int) (image.getWidth() * scale) + insets.left
					+ insets.right;
			int hei = (int) (image.getHeight() * scale) + insets.top
					+ insets.bottom;
			return new Dimension(wid, hei);
		} else {
			int wid = (int) (image.getHeight() * scale) + insets.left
					+ insets.right;
			int hei = (int) (image.getWidth() * scale) + insets.top
					+ insets.bottom;
			return new Dimension(wid, hei);
		}
	}
}
