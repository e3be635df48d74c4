/*
 * Holds the one popup every QuickView uses: a black-bordered panel containing a viewport onto a
 * label that shows a ScaledIcon. showPopup swaps in the icon and sizes the panel to the requested
 * rectangle, then opens a new Popup at its corner. setViewPosition scrolls the viewport to a
 * fractional position of the scaled icon. popupVisible tracks whether a popup is currently open.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.icon.ScaledIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * <p>ICON快速预览组件 所使用的POPUP</p>
 */
class QuickViewPopup {
	
	 private static QuickViewPopup instance = null;
	
	  /**
	   * Created on the first call and reused by every later call.
	   */
	  public static QuickViewPopup getSharedInstance() {
		    if(instance == null) {
		      instance = new QuickViewPopup();
		    }
		    return instance;
		  }

  /**
   * The icon, label and viewport are built once and reused for each preview; only the wrapped icon
   * and its scale change.
   */
  private ScaledIcon icon = new ScaledIcon();
  private JLabel view = new JLabel(icon);
  private JViewport viewport = new JViewport();
  private Popup popup;
  private JPanel viewpane;
  private boolean popupVisible = false;

  private QuickViewPopup() {
    viewpane = new JPanel(new BorderLayout());
    viewpane.add(viewport);
    viewport.setView(view);

    viewpane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    ControlUtil.setStyle(viewpane, "GridPanelStyle");
  }

  public void showPopup(Component component, Icon icon, Rectangle rect) {
      this.icon.setIcon(icon);
      // The panel's preferred size is set before getPopup, which creates the popup around this
      // panel.
      viewpane.setPreferredSize(new Dimension((int)rect.getWidth(), (int)rect.getHeight()));
      // Any earlier popup is closed first, so a new press never leaves an older one showing.
      hidePopup();
      popup = PopupFactory.getSharedInstance().getPopup(component, viewpane, rect.x, rect.y);
      popup.show();
      popupVisible = true;
  }

  public void hidePopup() {
    if(popup!=null) {
      popup.hide();
      // The hidden Popup is dropped, and the next showPopup asks PopupFactory for a new one.
      popup = null;
      popupVisible = false;
    }
  }

  public boolean isVisible() {
    return popupVisible;
  }

  public float getZoomScale() {
      return icon.getScale();
  }

  public void setZoomScale(float scale) {
      icon.setScale(scale);
      // Revalidating lets the label and viewport pick up the icon's new scaled size.
      view.revalidate();
  }

  public void setViewPosition(double rx, double ry) {
      // Fractions become pixels of the scaled icon; for example, rx 0.375 on a 400-pixel icon at
      // scale 2 gives x 300. An icon must already have been set by showPopup.
      viewport.setViewPosition(new Point((int)(rx*icon.getIcon().getIconWidth()*getZoomScale()), (int)(ry*icon.getIcon().getIconHeight()*getZoomScale())));
  }
}
