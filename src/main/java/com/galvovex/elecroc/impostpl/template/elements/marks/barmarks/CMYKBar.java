/*
 * Draws a four-block bar in which each square shows the letter C, M, Y or K in its own process
 * color. BLOCK_NAMES and BLOCK_COLORS are parallel arrays indexed by the blockIndex that BarMark
 * passes in, so both must keep the length that getBlockCount returns.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class CMYKBar extends BarMark
{
	// =============================== fields ==================================
	
	// 方块名称
	private static final String[] BLOCK_NAMES = new String[] { "C", "M", "Y", "K" };
	
	// 方块颜色
	private static final Color[] BLOCK_COLORS = new Color[] { CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
			CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO };
	
	public static final String TAG_NAME = "CMYKBar";
	
	// =============================== methods =================================
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	@Override
	public String getTypeDisplayName()
	{
		return R.COMMON_PROOFBAR + "1";
	}
	
	@Override
	public int getBlockCount(RenderingSetting setting)
	{
		// This must match the length of both arrays, because paintBlock indexes them with values
		// from 0 up to this count minus one.
		return 4;
	}
	
	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting setting)
	{
		float blockSize = getBlockSize().getValue();
		Rectangle2D blockRect = new Rectangle2D.Float(x, 0, blockSize, blockSize);
		
		// 绘制串色块上的字母
		Color color = BLOCK_COLORS[blockIndex];
		g2d.setColor(color);
		g2d.setPaint(color);
		// The text size is four fifths of the block, so a 14.17 pt block gets letters of about
		// 11.3 pt, laid out within the block's square.
		Util.drawHorizontalText(g2d, blockRect, blockSize * 4f / 5f, BLOCK_NAMES[blockIndex], true, true, DEFAULT_FONT);
		
	}
}
