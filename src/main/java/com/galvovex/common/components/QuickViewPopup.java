/*
 * A single shared floating window that shows a scaled icon inside a viewport, with an optional
 * title above it. showPopup places the panel at a given screen rectangle through PopupFactory;
 * setViewPosition scrolls the viewport to a fractional position of the scaled icon; hidePopup
 * drops the Popup and clears the icon. A new Popup is made on each show, while the panels and
 * labels are built once and kept.
 */
package com.galvovex.common.components;

import com.galvovex.common.ScaledIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;

/**
 * 支持缩放图像显示的弹出窗口，缩放比例可调。
 * 可设置图像观察位置
 */
class QuickViewPopup{

	private static QuickViewPopup instance = null;
	
	public static QuickViewPopup getSharedInstance(){
		if(instance==null)
			instance = new QuickViewPopup();
		return instance;
	}

	/**
	 * Holds the current icon and scale; the view label shows it, so changing the scale changes the
	 * label's size.
	 */
	private ScaledIcon icon = new ScaledIcon();
	private JLabel titleLabel = new JLabel(" ", SwingConstants.CENTER);
	private JPanel viewportPane = new JPanel(new BorderLayout());
	private JViewport viewport = new JViewport();
	private JLabel view = new JLabel(icon);
	private Popup popup;

	private JPanel viewpane = new JPanel(new BorderLayout(0,8));
	private boolean popupVisible = false;

	private QuickViewPopup(){
		Color bgColor = new Color(200,226,250);
		
		viewpane.add(titleLabel,BorderLayout.NORTH);
		viewpane.add(viewportPane,BorderLayout.CENTER);

        viewportPane.add(viewport,BorderLayout.CENTER);
		viewport.setView(view);
		
		titleLabel.setOpaque(true);
		titleLabel.setBackground(Color.WHITE);
		
		viewpane.setBackground(bgColor);
		titleLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        viewportPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
     
        viewpane.setBorder(
        		BorderFactory.createCompoundBorder(
        				BorderFactory.createLineBorder(Color.GRAY),
        				BorderFactory.createLineBorder(bgColor,8)
        				));
	}

	public Insets getViewportInsets(){
		Insets insets = new Insets(0,0,0,0);
		insets.bottom = 10;
		insets.right = 10;
		insets.left = 10;
		insets.top = 18+titleLabel.getPreferredSize().height;
		return insets;
	}
	
	public void showPopup(Component component,Icon icon,Rectangle rect){
		//先关闭旧弹出窗
		hidePopup();
		//设置大小
		this.icon.setIcon(icon);
		viewpane.setPreferredSize(new Dimension(rect.width,rect.height));
		// The Popup is placed at rect.x, rect.y in screen coordinates, with the panel sized to the
		// rectangle.
		popup = PopupFactory.getSharedInstance().getPopup(component, viewpane, rect.x, rect.y);
		popup.show();
		popupVisible = true;
	}

	public void hidePopup(){
		if(popup!=null){
			popup.hide();
			popup = null;
			// With the icon cleared, setViewPosition cannot be used until the next showPopup.
			icon.setIcon(null);
			popupVisible = false;
		}
	}
	
	public boolean isVisible(){
		return popupVisible;
	}
	
	public float getZoomScale(){
		return icon.getScale();
	}

	public void setZoomScale(float scale){
		icon.setScale(scale);
		//设置新的图片大小
		view.revalidate();
	}
	
	public void setTitle(String title){
		if(title == null){
			titleLabel.setVisible(false);
		}else {
			titleLabel.setText(title);
			titleLabel.setVisible(true);
		}
	}
	
	public void setViewPosition(double x,double y){
		// Example: x=0.35, icon 1000 wide, scale 2.0 scrolls to pixel 700 of the scaled image.
		viewport.setViewPosition(new Point(
				(int)(x*icon.getIcon().getIconWidth()*getZoomScale()),
				(int)(y*icon.getIcon().getIconHeight()*getZoomScale())
				));
	}
}
