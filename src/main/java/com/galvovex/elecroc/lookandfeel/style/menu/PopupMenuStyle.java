/*
 * Popup menu style that is opaque and has a one-pixel gray line border. It reports a fixed light
 * gray background, and its paintBackground draws nothing.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPopupMenu;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

/**
 * 
 * 弹出菜单样式定义类.
 * 
 */
public class PopupMenuStyle extends Style {
	
	public static final String DEFAULT_POPUPMENU_STYLE = "DefaultPopupMenuStyle";

	public static void registerStyles(){
		StyleManager.registerStyle(DEFAULT_POPUPMENU_STYLE, PopupMenuStyle.class);
	}
	/**
	 * A ColorUIResource, so Swing treats it as a look-and-feel supplied color.
	 */
	private static final Color MENU_BG = new ColorUIResource(245, 245, 245);
	
	

	public PopupMenuStyle() {
		this.styleName = DEFAULT_POPUPMENU_STYLE;
		this.opaque = true;
		this.border = new BorderUIResource.LineBorderUIResource(new Color(151, 151, 151));
	}
	
	@Override
	public Color getBackground() {
		// Always returns the constant MENU_BG, whatever the component.
		return MENU_BG;
	}
	
	/**
	 * 弹出菜单不绘制额外的背景.
	 */
	public void paintBackground(Graphics g, JPopupMenu c) {
		// Does nothing
	}

	
}
