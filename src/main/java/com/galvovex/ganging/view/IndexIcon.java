/*
 * Wraps another icon and paints it, then draws a black 20x20 circle at offset (10,10) from its
 * top-left corner, with the index number centred inside in blue. The reported size is the base
 * icon's size, so the badge lies fully inside those bounds only when the base icon is at least 30
 * pixels in each direction. Antialiasing, stroke and font are restored after use.
 */
package com.galvovex.ganging.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * 基于其它Icon的带索引的Icon
 * 
 */
class IndexIcon implements Icon {

	private static final int xOffset = 10;

	private static final int yOffset = 10;

	private static final int width = 20;

	private static final int height = 20;

	private static final int startAngle = 0;

	private static final int arcAngle = 360;

	private static final Font font = new Font("\u5b8b\u4f53", Font.PLAIN, 12);

	private Icon icon;

	private String index;

	/**
	 * 构造函数
	 * 
	 * @param icon
	 *            基础图标
	 * @param index
	 *            索引
	 */
	public IndexIcon(Icon icon, int index) {
		this.icon = icon;
		// The index is turned into text once, so each paint call only measures and draws it.
		this.index = Integer.toString(index);
	}

	/**
	 * 图片宽度
	 * 
	 * @return 宽度
	 */
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	/**
	 * 图片高度
	 * 
	 * @return 高度
	 */
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	/**
	 * 绘制
	 * 
	 * @param c
	 *            Component
	 * @param g
	 *            Graphics
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x, y);

		Graphics2D g2d = (Graphics2D) g;

		// The caller's hints and stroke are saved so that the antialiasing used for the circle
		// does not carry over to later painting.
		RenderingHints oldHints = g2d.getRenderingHints();
		Stroke oldStroke = g2d.getStroke();

		// The hints are replaced as a whole, not merged, so only antialiasing is set while the
		// circle is drawn.
		RenderingHints hints = new RenderingHints(null);
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHints(hints);

		// drawArc
		g2d.setStroke(new BasicStroke(1));
		g2d.setColor(Color.BLACK);
		// An arc from 0 through 360 degrees draws a closed circle inside the 20x20 box.
		g2d.drawArc(x + xOffset, y + yOffset, width, height, startAngle, arcAngle);

		// revert rendering hints & stroke;
		g2d.setStroke(oldStroke);
		g2d.setRenderingHints(oldHints);

		Font oldFont = g2d.getFont();
		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		int ascent = fontMetrics.getAscent(); // 基线以上的高度
		int descent = fontMetrics.getDescent(); // 基线以下到行底的高度
		int strWidth = fontMetrics.stringWidth(index);
		// The text is centred horizontally with integer division; for example, a string 7 px wide
		// gives x + 10 + (20 - 7) / 2 = x + 16.
		int x1 = x + xOffset + (width - strWidth) / 2;
		// The baseline puts the text block in the vertical centre; for example, ascent 11 and
		// descent 3 give y + 10 + (20 - 14) / 2 + 11 = y + 24.
		int y1 = y + yOffset + (height - (ascent + descent)) / 2 + ascent;
		g2d.setColor(Color.BLUE);
		g2d.drawString(index, x1, y1);
		// Restores the caller's font.
		g2d.setFont(oldFont);
	}

}
