/*
 * Holds the selection colors for lists, taken from StyleManager defaults when the style is
 * constructed.
 */
package com.galvovex.elecroc.lookandfeel.style.list;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;

/**
 * 
 * 列表的样式定义类.
 * 
 */
public class ListStyle extends Style {
	/** 注册到 StyleManager 用的列表键 */
	public static final String DEFAULT_LIST_STYLE = "DefaultListStyle";

	/**
	 * Registers under DEFAULT_LIST_STYLE, the same name the constructor assigns.
	 */
	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_LIST_STYLE, ListStyle.class);
	}

	/** 列表选择的时候使用的前景色 */
	protected Color selectionForeground;

	/** 列表选择的时候使用的背景色 */
	protected Color selectionBackground;

	public ListStyle() {
		this.styleName = DEFAULT_LIST_STYLE;
		// The colors are read once here, so if StyleManager later returns different defaults, an
		// existing ListStyle still holds the old ones.
		this.selectionForeground = StyleManager.getDefaultSelectionForeground();
		this.selectionBackground = StyleManager.getDefaultSelectionBackground();
	}

	/**
	 * @return 列表选择的时候使用的前景色
	 */
	public Color getSelectionForeground() {
		return this.selectionForeground;
	}

	/**
	 * @return 列表选择的时候使用的背景色
	 */
	public Color getSelectionBackground() {
		return this.selectionBackground;
	}
}
