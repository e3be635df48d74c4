/*
 * A mouse-driven magnifier for a component that draws an icon. Pressing the left button inside the
 * icon area opens a floating popup with a zoomed part of the icon, dragging moves the part shown,
 * and releasing closes it. On press, the fraction of the image that fits in the popup is worked
 * out from the popup size and zoomScale; each press and drag then centres that fraction on the
 * mouse, keeps it inside the image, and sends it to the popup and to the target as a 0–1
 * rectangle. The popup is one shared instance for every QuickView, and listeners act only between
 * install and uninstall.
 */
package com.galvovex.common.components;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 支持组件的快速预览功能
 * 支持框选预览图像
 */
public class QuickView extends MouseInputAdapter implements HierarchyListener,ComponentListener {

	/**
	 * Supplies the component, icon, icon area and popup placement, and receives the preview
	 * rectangle; the mouse handlers return early while it is null.
	 */
	private QuickViewable target;
	
	/**
	 * 隐藏图像预览浮动窗口
	 */
	public static void hideQuickViewPopup(){
		// Static, so it closes the shared popup no matter which QuickView opened it; no target's
		// preview rectangle is cleared.
		QuickViewPopup.getSharedInstance().hidePopup();
	}
	
	/**
	 * Magnification of the icon inside the popup; it also divides the visible fraction, so
	 * doubling it halves quickViewWidth and quickViewHeight.
	 */
	private double zoomScale = 1.0;
	/**
	 * Width of the viewed region as a fraction (0 to 1) of the icon width, set on each press and
	 * reused by every drag until the next press.
	 */
	private double quickViewWidth;
	private double quickViewHeight;
	private boolean showZoomScale = true;
	
	public QuickView(QuickViewable target){
		this.target = target;
	}

	public void setShowZoomScale(boolean showZoomScale){
		this.showZoomScale = showZoomScale;
	}
	
	public boolean isShowZoomScale(){
		return showZoomScale;
	}
	
	/**
	 * 在目标组件上安装快速预览功能
	 */
	public void install(){
		//绑定鼠标事件
		target.getComponent().addMouseListener(this);
		target.getComponent().addMouseMotionListener(this);
		//绑定组件事件：组件不可见时隐藏预览
		target.getComponent().addHierarchyListener(this);
		target.getComponent().addComponentListener(this);
		// Start with no preview box drawn on the target.
		target.setQuickViewRect(null);
	}
	
	public void uninstall(){
		//去绑定鼠标事件
		target.getComponent().removeMouseListener(this);
		target.getComponent().removeMouseMotionListener(this);
		//去绑定组件事件
		target.getComponent().removeHierarchyListener(this);
		target.getComponent().removeComponentListener(this);
		// Only the popup is hidden here; the target's preview rectangle is left as it is.
		hideQuickView();
	}

	/**
	 * 快速预览功能从开始到现在的放大倍数，缺省是1.0
	 * @return double
	 */
	public double getZoomScale(){
		return zoomScale;
	}
	
	/**
	 * 快速预览功能从开始到现在的放大倍数，缺省是1.0
	 * @param zoomScale double
	 */
	public void setZoomScale(double zoomScale){
		// No range check; the value takes effect on the next press, since the popup scale and
		// visible fractions are only set in mousePressed.
		this.zoomScale = zoomScale;
	}
	
	/**
	 * 隐藏快速预览图像框
	 */
	public void hideQuickView(){
		QuickViewPopup.getSharedInstance().hidePopup();
	}
	
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Hierarchy events fire for many changes, so the popup is closed only when the component
		// is no longer on screen.
		if(!target.getComponent().isShowing()){
			QuickViewPopup.getSharedInstance().hidePopup();
			target.setQuickViewRect(null);
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		if(!target.getComponent().isShowing()){
			QuickViewPopup.getSharedInstance().hidePopup();
			target.setQuickViewRect(null);
		}
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}
	
	@Override
	public void mousePressed(MouseEvent e){
		//只处理左键按下事件
		if(target==null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) return;
		
		Icon icon = target.getIcon();
		if(icon==null) return;
		
		//计算展示窗口的位置
		//组件的位置
		Component c = e.getComponent();
		
		//屏幕的尺寸
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(c.getGraphicsConfiguration());
		Rectangle screenRect = new Rectangle(insets.left,insets.top,d.width-insets.left-insets.right,d.height-insets.top-insets.bottom);
		// Component origin on screen, used below to move the icon rectangle from component to
		// screen coordinates.
		Point p = c.getLocationOnScreen();

		//图标的绘制区域
		Rectangle iconScreenRect = target.getIconDrawingRectangle();
		
		// The mouse point is in component coordinates, so this test must run before the rectangle
		// is shifted by p.
		if(!iconScreenRect.contains(e.getPoint()))
			return;
			
		//转换为屏幕坐标
		iconScreenRect.x+=p.x;
		iconScreenRect.y+=p.y;

		//弹出视窗的位置
		Rectangle popupRect = target.getQuickViewPopupRect(screenRect, iconScreenRect);

		//计算弹出窗的大小
		Insets popupInsets = QuickViewPopup.getSharedInstance().getViewportInsets();

		//预览区域相对图像的比例
		quickViewWidth = Math.min(1.0, (popupRect.width-popupInsets.left-popupInsets.right)/((double)icon.getIconWidth())/zoomScale);
		// Example: popup 320 wide minus insets 10+10 gives 300 px; icon 1000 wide at zoom 1.0
		// gives 0.3, at zoom 2.0 gives 0.15; a 200-wide icon at 1.0 gives 1.5, capped to 1, i.e.
		// the whole width.
		quickViewHeight = Math.min(1.0, (popupRect.height-popupInsets.top-popupInsets.bottom)/((double)icon.getIconHeight())/zoomScale);

		QuickViewPopup.getSharedInstance().setZoomScale((float) zoomScale);

		//弹出窗的标题
		String title = target.getTitle();
		if(title == null) {
			QuickViewPopup.getSharedInstance().setTitle(title);
		}else{
			//显示缩放比例
			if(showZoomScale){
				// Example: zoomScale 1.5 appends "(150%)" after the spaces; %2.0f prints no
				// decimals.
				title = title + String.format("       (%1$2.0f%%)", zoomScale*100);
			}
			QuickViewPopup.getSharedInstance().setTitle(title);
		}

		// showPopup first hides any popup already open, so this press replaces it.
		QuickViewPopup.getSharedInstance().showPopup(c, icon, popupRect);
		
		//设置鼠标样式
		target.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		
		//根据鼠标位置设置矩形
		calcPopupViewRect(e.getX(),e.getY());
	}
	
	@Override
	public void mouseDragged(MouseEvent e){
		//只处理左键按下事件
		if(target==null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) return;

		//只处理已打开浮动小窗口的拖动，其它不处理
		if(!QuickViewPopup.getSharedInstance().isVisible()) return;
		
		// Reuses the fractions computed at press time; only the position changes while dragging.
		if(target.getIcon()!=null){
			//根据鼠标位置设置矩形
			calcPopupViewRect(e.getX(),e.getY());
		}
	}
	
	/**
	 * 根据给定的组件坐标确定预览矩形
	 * @param centerX
	 * @param centerY
	 */
	private void calcPopupViewRect(int centerX,int centerY){
		if(target == null) return;
		
		//图标的绘制区域
		Rectangle drawRect = target.getIconDrawingRectangle();
		
		//居中调整一下坐标
		double quickViewX = (centerX-drawRect.x)/(double)drawRect.width-quickViewWidth/2;
		// Example: icon area x=10, width 200, mouse x=110 gives 0.5; minus half of 0.3 gives 0.35.
		double quickViewY = (centerY-drawRect.y)/(double)drawRect.height-quickViewHeight/2;
		
		//移到左边界了
		quickViewX = Math.max(0, quickViewX);
		quickViewY = Math.max(0, quickViewY);

		//移到右边界了
		quickViewX = Math.min(1-quickViewWidth, quickViewX);
		// quickViewWidth is at most 1, so 1-quickViewWidth is never negative and the clamp range
		// is never empty; a mouse at x=20 above gives -0.1, raised to 0.
		quickViewY = Math.min(1-quickViewHeight, quickViewY);
		
		QuickViewPopup.getSharedInstance().setViewPosition(quickViewX,quickViewY);

		//给定一个显示区域小矩形框
		target.setQuickViewRect(new Rectangle2D.Double(quickViewX,quickViewY,quickViewWidth,quickViewHeight));
	}

	@Override
	public void mouseReleased(MouseEvent e){
		// The cursor is restored for every button, before the left-button filter below.
		if(target!=null){
			//恢复缺省的鼠标样式
			target.getComponent().setCursor(Cursor.getDefaultCursor());
		}
		
		//只处理左键按下事件
		if(target==null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) return;
		
		//释放则隐藏弹出窗口
		QuickViewPopup.getSharedInstance().hidePopup();
		
		//隐藏快速预览框
		target.setQuickViewRect(null);
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		Window win = SwingUtilities.getWindowAncestor(e.getComponent());
		// While the window is active, leaving the component keeps the preview open so a drag can
		// go on outside it; it closes only when the window is inactive.
		if(!win.isActive()){
			target.setQuickViewRect(null);
			//确保隐藏
			hideQuickView();
		}
	}
	
	/**
	 * Example: arguments 50, 100, 200 give radio items "50%", "100%", "200%" with scales 0.5, 1.0,
	 * 2.0 in one group; choosing one changes zoomScale for the next press.
	 */
	public JPopupMenu createZoomScalePopupMenuAction(int ...zoomScales){
		JPopupMenu popupMenu = new JPopupMenu();
		ButtonGroup bg = new ButtonGroup();
		for(int scale:zoomScales)
			popupMenu.add(new ChangeZoomScaleMenuItem(scale + "%",scale/100.0,bg));
		return popupMenu;
	}
	
	private class ChangeZoomScaleMenuItem extends JRadioButtonMenuItem implements ActionListener{
		private float scale;
		
		ChangeZoomScaleMenuItem(String name,double scale,ButtonGroup bg){
			super(name);
			this.scale = (float)scale;
			bg.add(this);
			// The item within 0.01 of the current zoomScale starts selected.
			if(Math.abs(scale - zoomScale)<0.01)
				setSelected(true);
			addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e){
			// Calls the enclosing QuickView's setter, since this is an inner class.
			setZoomScale(scale);
		}
	}
	
}
