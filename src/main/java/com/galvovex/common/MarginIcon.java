/*
 * Wraps another icon in unpainted padding: the reported size adds the margins to the wrapped
 * icon's size, and painting shifts it by the left and top margins. A 16x16 icon with 2-pixel
 * margins reports 20x20.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

public class MarginIcon implements Icon {
	private Icon icon = null;
	private Insets margin = null;

	public MarginIcon(Icon icon, int top, int left, int bottom, int right) {
		this(icon, new Insets(top, left, bottom, right));
	}

	public MarginIcon(Icon icon, Insets margin) {
		this.icon = icon;
		this.margin = margin;
	}

	public int getIconHeight() {
		return icon.getIconHeight() + margin.top + margin.bottom;
	}

	public int getIconWidth() {
		return icon.getIconWidth() + margin.left + margin.right;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, margin.left + x, margin.top + y);
	}
}
