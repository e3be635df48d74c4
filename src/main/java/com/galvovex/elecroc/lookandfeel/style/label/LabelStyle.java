/*
 * Base label style that registers itself and four label variants with StyleManager and paints a
 * plain label background. Each subclass sets its own styleName and overrides paintBackground to
 * draw a selection, header or warning skin in place of the solid fill used here.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * 
 * 标签的样式定义类. 这里不仅包含 JLabel 的样式定义, 还包含了 ListCellRenderer,
 * ComboBoxRenderer,TreeCellRenderer 的样式定义.
 * 
 */
public class LabelStyle extends Style {
	public static final String DEFAULT_LABEL_STYLE = "DefaultLabelStyle";
	public static final String DEFAULT_LIST_RENDERER_STYLE = "DefaultListRendererStyle";
	public static final String RESOURCE_CELL_RENDERER_STYLE = "ResourceCellRendererStyle";
	public static final String DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE = "DefaultTableHeaderCellRendererStyle";
	public static final String WARNING_LABEL_STYLE = "WarningLabelStyle";

	/**
	 * All five names are registered in this one call, so a single call makes the default label
	 * style and its renderer and warning variants available by name.
	 */
	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_LABEL_STYLE, LabelStyle.class);
		StyleManager.registerStyle(DEFAULT_LIST_RENDERER_STYLE,
				ListRendererLabelStyle.class);
		StyleManager.registerStyle(RESOURCE_CELL_RENDERER_STYLE,
				ResourceCellRendererLabelStyle.class);
		StyleManager.registerStyle(DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE,
				TableHeaderCellRendererStyle.class);
		StyleManager.registerStyle(WARNING_LABEL_STYLE,
				WarningLabelStyle.class);
	}

	public LabelStyle() {
		this.styleName = DEFAULT_LABEL_STYLE;
	}

	/**
	 * 绘制 JLabel 的背景.
	 * 
	 * @param g
	 *            用于绘制的 {@code java.awt.Graphics}
	 * @param label
	 *            要绘制的 {@code javax.swing.JLabel}
	 */
	public void paintBackground(Graphics g, JLabel label) {
		// A non-opaque label gets no fill, so whatever is behind it shows through. An opaque label
		// is filled over its full width and height with its background color.
		if (label.isOpaque()) {
			g.setColor(label.getBackground());
			g.fillRect(0, 0, label.getWidth(), label.getHeight());
		}
	}
}
