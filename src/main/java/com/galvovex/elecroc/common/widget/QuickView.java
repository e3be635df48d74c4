/*
 * A mouse handler that, while the button is held on a QuickViewable's icon, shows an enlarged part
 * of that icon in a popup and moves that part as the mouse drags. install registers it for mouse
 * and motion events. mousePressed gets the popup bounds from the target, works out what fraction
 * of the icon fits at the zoom scale, and opens the popup. calcPopupViewRect then centres that
 * fraction on the mouse, scrolls the popup to it and passes it to the target as a fractional
 * rectangle. Release, the right button, or leaving an inactive window hides the popup and clears
 * the rectangle. Every instance uses the one shared QuickViewPopup, so at most one preview shows
 * at a time.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * <p>ICON快速预览组件(光标按下预览图的缩大版),
 * QuickView target : 使用者指定需要QuickView动作的控件</p>
 */
public class QuickView extends MouseInputAdapter {
	
	/**
	 * Static so any code can close the shared preview without holding a QuickView.
	 */
	public static void hideQuickViewPopup() {
		QuickViewPopup.getSharedInstance().hidePopup();
	}

  private QuickViewable target;

  public QuickView(QuickViewable target) {
    this.target = target;
  }

  public void install() {
    target.getComponent().addMouseListener(this);
    target.getComponent().addMouseMotionListener(this);
    // Clears any leftover preview rectangle on the target.
    target.setQuickViewRect(null);
  }

  public void uninstall() {
    target.getComponent().removeMouseListener(this);
    target.getComponent().removeMouseMotionListener(this);
    hideQuickView();
  }

  /**
   * The factor the popup's icon is scaled by. It is passed to the popup only in mousePressed, so a
   * change takes effect at the next press.
   */
  private double zoomScale = 1.0d;

  /**
   * 获得快速预览图的缩放倍数
   * @return double
   */
  public double getZoomScale() {
    return zoomScale;
  }

  /**
   * 设置快速预览图的缩放倍数
   * @param scale double
   */
  public void setZoomScale(double scale) {
    zoomScale = scale;
  }

  /**
   * 隐藏 快速预览
   */
  public void hideQuickView() {
    QuickViewPopup.getSharedInstance().hidePopup();
  }

  public void mousePressed(MouseEvent e) {
    // Right clicks and popup triggers close any open preview instead of opening one.
    if(target==null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
      QuickViewPopup.getSharedInstance().hidePopup();
      target.setQuickViewRect(null);
      return ;
    }

    Icon icon = target.getIcon();
    if(icon==null) {
      return ;
    }

    Component c = e.getComponent();
    // The usable screen area is the screen size minus its insets. The target must fit the popup
    // inside these bounds.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(c.getGraphicsConfiguration());
    Rectangle screenRect = new Rectangle(insets.left, insets.top, d.width-insets.left-insets.right, d.height-insets.top-insets.bottom);

    Point p = c.getLocationOnScreen();
    Rectangle iconScreenRect = target.getIconDrawingRectangle();
    // Presses outside the icon's drawing area do nothing. The test uses component coordinates,
    // before the rectangle is shifted.
    if(!iconScreenRect.contains(e.getPoint())) {
      return ;
    }

    // Adding the component's screen location moves the rectangle into screen coordinates for
    // getQuickViewPopupRect.
    iconScreenRect.x += p.x;
    iconScreenRect.y += p.y;
    Rectangle popupRect = target.getQuickViewPopupRect(screenRect, iconScreenRect);

    // The fraction of the icon that fits in the popup after its 2-pixel line border, capped at 1.
    // For example, a 202-pixel-wide popup, a 400-pixel icon and zoom 2 give 200/400/2 = 0.25.
    quickViewWidth = Math.min(1.0, ((double)popupRect.width-2)/icon.getIconWidth()/zoomScale);
    quickViewHeight = Math.min(1.0, ((double)popupRect.height-2)/icon.getIconHeight()/zoomScale);

    QuickViewPopup.getSharedInstance().setZoomScale((float)zoomScale);
    QuickViewPopup.getSharedInstance().showPopup(c, icon, popupRect);

    // Centres the first view on the press point right away, before any drag.
    calcPopupViewRect(e.getX(), e.getY());
  }

  /**
   * 获得drawingRect里面的宽,高占整个icon宽,高的百分比
   * 要看到的快速预览图大小quickViewWidth,quickViewHeight
   */
  private double quickViewWidth;
  private double quickViewHeight;

  public void mouseDragged(MouseEvent e) {
    // Drags only move a preview that is already open; they never open one.
    if(target==null || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger() || !QuickViewPopup.getSharedInstance().isVisible()) {
      return ;
    }

    if(target.getIcon()==null) {
      return ;
    }

    calcPopupViewRect(e.getX(), e.getY());
  }

  /**
   * Takes mouse coordinates in component space, the same space as getIconDrawingRectangle.
   */
  private void calcPopupViewRect(int centerX, int centerY) {
    if(target==null) {
      return ;
    }
    Rectangle drawRect = target.getIconDrawingRectangle();

    /**
     * 计算百分比
     */
    double quickViewX = (double)(centerX-drawRect.x)/drawRect.width-quickViewWidth/2;
    // For example, an icon drawn at x 10 with width 100, mouse x 60 and quickViewWidth 0.25 give
    // 0.5 - 0.125 = 0.375 as the left edge.
    double quickViewY = (double)(centerY-drawRect.y)/drawRect.height-quickViewHeight/2;
    quickViewX = Math.max(0, quickViewX);
    quickViewY = Math.max(0, quickViewY);

    // Clamping keeps the window inside the icon: 0 near the left edge, 1 - width near the right.
    // With width 1 the start is always 0.
    quickViewX = Math.min(1.0-quickViewWidth, quickViewX);
    quickViewY = Math.min(1.0-quickViewHeight, quickViewY);

    QuickViewPopup.getSharedInstance().setViewPosition(quickViewX, quickViewY);
    // The target receives the same fractional rectangle the popup scrolled to.
    target.setQuickViewRect(new Rectangle2D.Double(quickViewX, quickViewY, quickViewWidth, quickViewHeight));
  }

  public void mouseReleased(MouseEvent e) {
    QuickViewPopup.getSharedInstance().hidePopup();
    target.setQuickViewRect(null);
  }

  public void mouseExited(MouseEvent e) {
    // Leaving the component hides the preview only when its window is not active.
    Window win = SwingUtilities.getWindowAncestor(e.getComponent());
    if(!win.isActive()) {
      target.setQuickViewRect(null);
      hideQuickView();
    }
  }

  ///////// QuickView Scale PopupMenu Action ///////////
  /**
   * 创建 缩放比例 菜单
   * @param zoomScales int[] - 比例系数(百分比数值)
   * @return JPopupMenu
   */
  public JPopupMenu createZoomScalePopupMenuAction(int ...zoomScales) {
    JPopupMenu popupMenu = new JPopupMenu();

    ButtonGroup bg = new ButtonGroup();
    // Each value is a percentage: 150 gives an item labelled "150%" that sets zoom 1.5. One
    // ButtonGroup keeps the items mutually exclusive.
    for(int scale:zoomScales) {
      popupMenu.add(new ChangeZoomScaleMenuItem(scale+"%", (double)scale/100d, bg));
    }
    return popupMenu;
  }

  /**
   * QuickView - ZoomScale Popup Menu Action
   */
  private class ChangeZoomScaleMenuItem extends JRadioButtonMenuItem implements ActionListener {
    private float scale;

    ChangeZoomScaleMenuItem(String name, double scale, ButtonGroup bg) {
      super(name);
      // Stored as a float, so actionPerformed passes a float-rounded value back to setZoomScale.
      this.scale = (float)scale;

      bg.add(this);
      // The item whose scale is within 0.01 of the current zoom starts selected, which allows for
      // rounding in scale/100.
      if(Math.abs(scale - QuickView.this.zoomScale)<0.01) {
        setSelected(true);
      }
      addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
      QuickView.this.setZoomScale(scale);
    }
  }
}
