package com.galvovex.ganging.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Tab icon that draws a close cross after the tab's own icon. The cross is drawn in the current
 * color, and its bounds from the last painting tell where a click closes the tab.
 */
public class CloseTabIcon implements Icon {

	/**
	 * This is the color the cross starts with.
	 */
	public static final Color DEFAULTMODE_COLOR = Color.GRAY;

	public static final Color CLOSE_COLOR = Color.RED;

	private static final int CLOSE_SIZE = 8;

	private static final int GAP = 4;

	private Icon icon;

	private Color color = DEFAULTMODE_COLOR;

	private Rectangle bounds = new Rectangle();

	/**
	 * @param icon
	 *            the tab's own icon, may be null
	 */
	public CloseTabIcon(Icon icon) {
		this.icon = icon;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int height = getIconHeight();
		int closeX = x;
		if (icon != null) {
			// The tab's icon is centred vertically in the taller of the icon and the cross.
			icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
			// With a 16x16 icon the width is 16+4+8=28, and the cross is at x+20, y+4.
			closeX += icon.getIconWidth() + GAP;
		}
		int closeY = y + (height - CLOSE_SIZE) / 2;
		// Updated on every paint, in the painted component's coordinates. Before the first paint
		// it is an empty rectangle at 0,0.
		bounds.setBounds(closeX, closeY, CLOSE_SIZE, CLOSE_SIZE);

		// Drawing goes to a copy, so the antialiasing, color and stroke do not stay on the
		// caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(color);
		g2d.setStroke(new BasicStroke(2f));
		// The ends are inset by 1 so the 2-pixel stroke stays inside the 8-pixel box.
		g2d.drawLine(closeX + 1, closeY + 1, closeX + CLOSE_SIZE - 1, closeY + CLOSE_SIZE - 1);
		g2d.drawLine(closeX + CLOSE_SIZE - 1, closeY + 1, closeX + 1, closeY + CLOSE_SIZE - 1);
		g2d.dispose();
	}

	public int getIconWidth() {
		return icon == null ? CLOSE_SIZE : icon.getIconWidth() + GAP + CLOSE_SIZE;
	}

	public int getIconHeight() {
		return icon == null ? CLOSE_SIZE : Math.max(icon.getIconHeight(), CLOSE_SIZE);
	}

	/**
	 * The bounds of the close cross where it was last painted.
	 */
	public Rectangle getBounds() {
		// This is the live rectangle, which the next paint changes.
		return bounds;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
