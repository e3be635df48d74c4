/*
 * Combines several icons into one, in a row or a column. The size is recomputed from the members
 * on each call. Painting walks the array in order, advancing by each icon's size and centering it
 * across the axis; null entries are skipped and take no space.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 将一组图标排成一行（水平）或一列（垂直）组合成的图标，各图标在另一方向上居中。
 */
public class CompoundIcon implements Icon {
	/** 水平排列 */
	public static final int HORIZONTAL = 0;
	/** 垂直排列 */
	public static final int VERTICAL = 1;

	private int axis;
	private Icon[] icons;

	/**
	 * 水平排列的组合图标
	 */
	public CompoundIcon(Icon[] icons) {
		this(HORIZONTAL, icons);
	}

	/**
	 * @param axis 排列方向，{@link #HORIZONTAL}或{@link #VERTICAL}
	 * @param icons 依次排列的图标，null表示不占位置
	 */
	public CompoundIcon(int axis, Icon[] icons) {
		this.axis = axis;
		this.icons = icons;
	}

	public int getIconWidth() {
		int width = 0;
		for (Icon icon : icons) {
			if (icon != null) {
				// Along the axis the sizes add, and across it the largest wins: widths 16 and 24
				// give 40 horizontally and 24 vertically.
				width = axis == HORIZONTAL ? width + icon.getIconWidth() : Math.max(width, icon.getIconWidth());
			}
		}
		return width;
	}

	public int getIconHeight() {
		int height = 0;
		for (Icon icon : icons) {
			if (icon != null) {
				height = axis == VERTICAL ? height + icon.getIconHeight() : Math.max(height, icon.getIconHeight());
			}
		}
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		for (Icon icon : icons) {
			if (icon == null) {
				continue;
			}
			if (axis == HORIZONTAL) {
				// A 10-high icon in a 16-high row is drawn (16 - 10) / 2 = 3 pixels down.
				icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
				x += icon.getIconWidth();
			} else {
				icon.paintIcon(c, g, x + (width - icon.getIconWidth()) / 2, y);
				y += icon.getIconHeight();
			}
		}
	}
}
