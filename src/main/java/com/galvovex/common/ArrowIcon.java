/*
 * Paints a solid triangular arrow pointing in one of the four compass directions, centred in a
 * fixed-size icon box, and can render that same drawing into a translucent image. The constructors
 * only store sizes, colour and orientation; paintIcon derives the triangle's bounding box from
 * arrowSize on each call.
 */
package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Implementing SwingConstants lets NORTH, EAST, SOUTH and WEST be used unqualified as orientation
 * values.
 */
public class ArrowIcon implements Icon, SwingConstants {
	private int width;
	private int height;
	private int arrowSize;
	private Color color;
	private int orientation;

	public ArrowIcon(int orientation) {
		this(16, 16, 8, Color.BLACK, orientation);
	}

	public ArrowIcon(Color color, int orientation) {
		this(16, 16, 8, color, orientation);
	}

	public ArrowIcon(int width, int height, int arrowSize, Color color, int orientation) {
		super();

		this.width = width;
		this.height = height;
		this.arrowSize = arrowSize;
		this.color = color;
		this.orientation = orientation;
	}

	public ImageIcon createImageIcon() {
		int wid = getIconWidth();
		int hei = getIconHeight();

		// Obtain the current system graphical settings
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();

		// Create an image that supports translucency
		BufferedImage img = gc.createCompatibleImage(wid, hei, BufferedImage.TRANSLUCENT);
		Graphics g = img.createGraphics();
		// No component is passed here; paintIcon never reads it.
		paintIcon(null, g, 0, 0);
		return new ImageIcon(img);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int wid, hei;
		// The triangle's box is arrowSize along its base and half of it, rounded up, along its
		// depth; with the default 8, a NORTH arrow is 8 wide and 4 high, giving dx 4 and dy 6 in a
		// 16x16 icon.
		if (orientation != NORTH && orientation != SOUTH) {
			wid = (arrowSize + 1) / 2;
		} else {
			wid = arrowSize;
		}
		if (orientation != NORTH && orientation != SOUTH) {
			hei = arrowSize;
		} else {
			hei = (arrowSize + 1) / 2;
		}

		int dx = (width - wid) / 2;
		int dy = (height - hei) / 2;

		g.setColor(color);
		g.translate(dx, dy);

		switch (orientation) {
		case NORTH:
			for (int i = 0; i < hei; i++) {
				// Row i shrinks by one pixel on each side as it moves up, so the widest row is at
				// the bottom and the tip at the top.
				g.drawLine(x + i, y + hei - i - 1, x + arrowSize - i - 1, y + hei - i - 1);
			}
			break;
		case EAST:
			for (int i = 0; i < wid; i++) {
				g.drawLine(x + i, y + i, x + i, y + hei - i - 1);
			}
			break;
		case SOUTH:
			for (int i = 0; i < hei; i++) {
				g.drawLine(x + i, y + i, x + arrowSize - i - 1, y + i);
			}
			break;
		case WEST:
			for (int i = 0; i < wid; i++) {
				g.drawLine(x + wid - i - 1, y + i, x + wid - i - 1, y + hei - i - 1);
			}
			break;
		}
		// Undoes the translation so the caller's Graphics origin is left as it was; an orientation
		// outside the four cases draws nothing.
		g.translate(-dx, -dy);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
