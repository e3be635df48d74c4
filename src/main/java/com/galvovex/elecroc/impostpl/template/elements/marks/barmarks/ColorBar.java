/*
 * Paints a fixed bar of eleven colour blocks: 50% black and 50% cyan, magenta and yellow, then
 * solid black, red, green, blue, cyan, magenta and yellow. Each block is a square filled with its
 * colour and outlined in black.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 实现一个彩色色带，
 *
 */
public class ColorBar extends BarMark {
	// 色集
	private static final Color[] BLOCK_COLORS = {
			CMYKColor.CMYK_BLACK_MONO_50, 
			new CMYKColor(0.5f, 0, 0, 0),
			new CMYKColor(0, 0.5f, 0, 0), 
			new CMYKColor(0, 0, 0.5f, 0),
			CMYKColor.CMYK_BLACK, 
			CMYKColor.CMYK_RED,
			CMYKColor.CMYK_GREEN, 
			CMYKColor.CMYK_BLUE, 
			CMYKColor.CMYK_CYAN,
			CMYKColor.CMYK_MAGENTA, 
			CMYKColor.CMYK_YELLOW
	};

	public static final String TAG_NAME = "ColorBar";

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_COLORBAR;
	}

	/**
	 * 获取色块总数。由于此类为固定色块，因此此处直接返回的块数，setting未使用
	 */
	@Override
	public int getBlockCount(RenderingSetting setting) {
		return BLOCK_COLORS.length;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int index, float start, RenderingSetting setting) {
		float blockSize = getBlockSize().getValue();
		// Taking the index modulo the table length wraps any position onto the eleven colours, so
		// index 13 paints the third colour. Passing null is harmless because getBlockCount ignores
		// its setting.
		int pos = index % getBlockCount(null);
		Color blockColor = BLOCK_COLORS[pos];
		Color edgeColor = CMYKColor.CMYK_BLACK;
		
		Rectangle2D.Float rect = new Rectangle2D.Float(start, 0, blockSize, blockSize);
		g2d.setPaint(blockColor);
		g2d.fill(rect);
		g2d.setColor(edgeColor);
		g2d.draw(rect);
	}

}
