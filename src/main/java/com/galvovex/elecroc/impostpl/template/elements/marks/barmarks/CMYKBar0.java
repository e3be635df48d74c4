/*
 * Draws a five-block bar in which each block is a filled circle centered in its square. Each new
 * instance turns on setWhiteSubstrate when it is constructed. The colors come from BLOCK_COLORS by
 * the blockIndex BarMark supplies, so the array must have as many entries as getBlockCount
 * returns.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class CMYKBar0 extends BarMark
{
	// =============================== fields ==================================
	
	// 方块颜色（使用的是CMYK连续调）
	private static final Color[] BLOCK_COLORS = new Color[] { CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
			CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO_50, new CMYKColor(0.4f, 0.38f, 0.38f, 0) };
	
	public static final String TAG_NAME = "CMYKBar0";
	
	// =============================== constructor =============================
	
	public CMYKBar0()
	{
		setWhiteSubstrate(true);
	}
	
	// =============================== methods =================================
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	@Override
	public String getTypeDisplayName()
	{
		return R.COMMON_PROOFBAR + "2";
	}
	
	@Override
	public int getBlockCount(RenderingSetting setting)
	{
		// This must equal the number of BLOCK_COLORS entries, since blockIndex runs from 0 up to
		// this count minus one.
		return 5;
	}
	
	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float blockX, RenderingSetting setting)
	{
		float blockSize = getBlockSize().getValue();
		float x = blockX + blockSize / 2;
		float y = blockSize / 2;
		// A radius of 9/20 gives a diameter of 0.9 block, leaving 5% clear on each side. For
		// example, a 20-wide block at x 40 has its center at (50, 10) and spans 41 to 59.
		float radius = blockSize * 9f / 20f;
		
		Ellipse2D.Double circle = new Ellipse2D.Double(x - radius, y - radius, radius * 2, radius * 2);
		g2d.setPaint(BLOCK_COLORS[blockIndex]);
		g2d.fill(circle);
	}
}
