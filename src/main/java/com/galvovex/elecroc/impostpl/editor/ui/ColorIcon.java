/*
 * A 68-by-16 icon that paints a CMYK swatch with its name centred over it in white, used as a
 * combo-box item. Its colour can be replaced, while equality depends only on the name.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

class ColorIcon implements Icon {
	private String colorName;
	public CMYKColor color;

	public ColorIcon(String name, CMYKColor color) {
		colorName = name;
		this.color = color;
	}

	public void setColor(CMYKColor color) {
		this.color = color;
	}

	public CMYKColor getColor() {
		return color;
	}

	@ImplementsInterface
	public int getIconHeight() {
		return 16;
	}

	@ImplementsInterface
	public int getIconWidth() {
		return 68;
	}

	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		int xOffset = 1;
		// The fill and border start 1 pixel in and run 6 pixels past the reported width, so the
		// swatch covers x+1 to x+75.
		g.fillRect(x + xOffset, y, getIconWidth() + 6, getIconHeight());
		g.setColor(Color.BLACK);
		g.drawRect(x + xOffset, y, getIconWidth() - 1 + 6, getIconHeight() - 1);
		g.setColor(Color.WHITE);
		FontMetrics fm = g.getFontMetrics();
		int strWid = fm.stringWidth(colorName);
		int strHei = fm.getHeight();

		// For a name 30 pixels wide, the text starts at x+1+2+19 = x+22; the baseline is offset by
		// half the spare height plus the ascent.
		g.drawString(colorName, x + xOffset + 2 + (getIconWidth() - strWid) / 2,
				y + (getIconHeight() - strHei) / 2 + fm.getAscent());
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + color.getRed() + color.getBlue()
				+ color.getGreen();
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ColorIcon other = (ColorIcon) obj;
		if (colorName.compareTo(other.colorName) != 0)
			return false;

		return true;
	}
}
