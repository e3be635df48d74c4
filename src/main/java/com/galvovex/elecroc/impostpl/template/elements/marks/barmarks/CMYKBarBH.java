/*
 * Draws a six-block bar of solid filled squares, one per entry in BLOCK_COLORS, with no outline or
 * text. getBlockCount must stay equal to the array length, because blockIndex indexes the array
 * directly.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class CMYKBarBH extends BarMark
{
	// =============================== fields ==================================
	
	// 方块颜色（使用的是CMYK连续调）
	private static final Color[] BLOCK_COLORS = new Color[] { CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
			CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO, CMYKColor.CMYK_BLACK_MONO_50,
			new CMYKColor(0.5f, 0.4f, 0.4f, 0) };
	
	public static final String TAG_NAME = "CMYKBarBH";
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	@Override
	public String getTypeDisplayName()
	{
		return R.COMMON_PROOFBAR + "3";
	}
	
	@Override
	public int getBlockCount(RenderingSetting setting)
	{
		// This matches the six BLOCK_COLORS entries; a larger value would index past the array.
		return 6;
	}
	
	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float xCoord, RenderingSetting setting)
	{
		float blockSize = getBlockSize().getValue();
		g2d.setPaint(BLOCK_COLORS[blockIndex]);
		// Each square is blockSize wide and BarMark advances x by the same amount, so the squares
		// sit edge to edge.
		g2d.fill(new Rectangle2D.Float(xCoord, 0, blockSize, blockSize));
	}
}
