/*
 * Registers two menu bar styles, this default one and MenuBarWithBackgroundStyle. It gives menu
 * bars an empty paintBackground that the subclass overrides to draw a skin.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Graphics;

import javax.swing.JMenuBar;

/**
 * 
 * 菜单栏的样式定义类.
 * 
 */
public class MenuBarStyle extends Style {
	public static final String DEFAULT_MENUBAR_STYLE = "DefaultMenuBarStyle";
	public static final String MENUBAR_WITH_BACKGROUND_STYLE = "MenuBarWithBackgroundStyle";

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_MENUBAR_STYLE, MenuBarStyle.class);
		StyleManager.registerStyle(MENUBAR_WITH_BACKGROUND_STYLE,
				MenuBarWithBackgroundStyle.class);
	}

	/**
	 * Sets the default name; the subclass constructor replaces it with its own once this has run.
	 */
	public MenuBarStyle() {
		this.styleName = DEFAULT_MENUBAR_STYLE;
	}

	/**
	 * 绘制菜单栏的背景. 这个地方不作任何操作, 即保持透明.
	 */
	public void paintBackground(Graphics g, JMenuBar menuBar) {
	}
}
