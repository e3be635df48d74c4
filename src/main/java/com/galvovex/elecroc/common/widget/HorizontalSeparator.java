package com.galvovex.elecroc.common.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Draws an etched horizontal rule that stretches across its container at a fixed 15 px height.
 */
public class HorizontalSeparator extends JComponent {
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Color color1 = getBackground().darker();
		Color color2 = getBackground().brighter();

		g.setColor(color1);
		// A darker line with a lighter one just below it, inset 5 px from each side, gives the
		// etched look.
		g.drawLine(5, getHeight() / 2, getWidth() - 5, getHeight() / 2);
		g.setColor(color2);
		g.drawLine(5, getHeight() / 2 + 1, getWidth() - 5, getHeight() / 2 + 1);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(10, 15);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, 15);
	}
}
