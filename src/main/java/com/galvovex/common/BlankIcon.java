/*
 * Square placeholder icon of one flat color; both sides equal the given size, and a null color
 * paints nothing, so the icon only reserves space.
 */
package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 用单一颜色填充的正方形图标，用于图片不可用时占位。
 */
public class BlankIcon implements Icon {
	private Color color;
	private int size;

	/**
	 * @param color 填充色，null表示透明
	 * @param size 边长（像素）
	 */
	public BlankIcon(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	public int getIconHeight() {
		return size;
	}

	public int getIconWidth() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (color != null) {
			Color old = g.getColor();
			g.setColor(color);
			g.fillRect(x, y, size, size);
			// Restores the caller's color so later drawing on the same Graphics is unaffected.
			g.setColor(old);
		}
	}
}
