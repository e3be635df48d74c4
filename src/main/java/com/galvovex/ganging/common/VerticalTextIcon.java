package com.galvovex.ganging.common;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Icon that draws a text turned by a quarter, to label vertical tabs. The text is drawn in the
 * label font and in the foreground of the component it is painted on.
 */
public class VerticalTextIcon implements Icon {

	private static final int PADDING = 2;

	/**
	 * The label is shared by all instances and used only for its font and metrics.
	 */
	private static final JLabel LABEL = new JLabel();

	private String text;

	private boolean clockwise;

	private Font font;

	private int width;

	private int height;

	/**
	 * @param clockwise
	 *            true reads from top to bottom, false from bottom to top
	 */
	public VerticalTextIcon(String text, boolean clockwise) {
		this.text = text;
		this.clockwise = clockwise;
		// The font is read once here, so a later look-and-feel font change does not resize the
		// icon.
		font = LABEL.getFont();
		FontMetrics fm = LABEL.getFontMetrics(font);
		// The text's line height becomes the width and its length the height. Line height 15 and
		// text width 60 give a 19x64 icon.
		width = fm.getHeight() + 2 * PADDING;
		height = fm.stringWidth(text) + 2 * PADDING;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setFont(font);
		g2d.setColor(c.getForeground());
		FontMetrics fm = g2d.getFontMetrics();
		if (clockwise) {
			// The origin moves to the top-right corner, and after the turn the text runs downward
			// from PADDING below the top.
			g2d.translate(x + width, y + PADDING);
			g2d.rotate(Math.PI / 2);
		} else {
			// The origin moves to the bottom-left corner, and after the turn the text runs upward
			// from PADDING above the bottom.
			g2d.translate(x, y + height - PADDING);
			g2d.rotate(-Math.PI / 2);
		}
		// After the turn the text runs along the icon's height, its line across the width.
		g2d.drawString(text, 0, (width - fm.getHeight()) / 2 + fm.getAscent());
		g2d.dispose();
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
