/*
 * Draws an etched horizontal rule: a darker line, then a lighter one just below it, across the
 * vertical middle, 15 px tall and stretching to any width.
 */
package com.galvovex.elecroc.framework.alert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class Separator extends JComponent {
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color color1 = getBackground().darker();
		Color color2 = getBackground().brighter();

		g.setColor(color1);
		// For a height of 15, the two lines fall at y=7 and y=8, each inset 5 px from both sides.
		g.drawLine(5, getHeight() / 2, getWidth() - 5, getHeight() / 2);
		g.setColor(color2);
		g.drawLine(5, getHeight() / 2 + 1, getWidth() - 5,
				getHeight() / 2 + 1);
	}

	public Dimension getPreferredSize() {
		return new Dimension(10, 15);
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, 15);
	}
}
