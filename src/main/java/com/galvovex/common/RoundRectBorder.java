/*
 * Draws a one-pixel rounded rectangle border with antialiasing, and reserves insets that grow with
 * the corner diameter.
 */
package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * 一个像素宽的圆角矩形边框。
 */
public class RoundRectBorder extends AbstractBorder {
	private int arc;
	private Color color;

	/**
	 * @param arc 圆角的直径（像素）
	 * @param color 边框颜色
	 */
	public RoundRectBorder(int arc, Color color) {
		this.arc = arc;
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Drawing happens on a copy so the antialiasing hint and color do not leak into the
		// caller's Graphics; the copy is disposed afterwards.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(color);
		// Minus one keeps the right and bottom strokes inside the component.
		g2d.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
		g2d.dispose();
	}

	/**
	 * The insets leave room for the rounded corners, so content does not overlap the curve.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		// With arc 12 the inset is 1 + 12 / 4 = 4 on every side.
		int inset = 1 + arc / 4;
		return new Insets(inset, inset, inset, inset);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		int inset = 1 + arc / 4;
		insets.set(inset, inset, inset, inset);
		return insets;
	}
}
