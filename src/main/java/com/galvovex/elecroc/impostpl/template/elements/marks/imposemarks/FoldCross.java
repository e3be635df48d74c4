/*
 * Draws a fold cross: a square mark as wide and as tall as its length value, painted as a vertical
 * and a horizontal line that cross at the centre. FoldCross supplies the size and the display
 * label, and its inner view paints from the length, lineWidth and hidden state kept in FoldMark.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class FoldCross extends FoldMark
{	
	public static final String TAG_NAME = "FoldCross";
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_MARK_CROSS;
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new FoldCrossView(side);
	}
	
	

	class FoldCrossView extends ElementView
	{
		public FoldCrossView(Side side)
		{
			super(FoldCross.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float scaleToApply, boolean selected, boolean sideVisible, RenderingSetting settings)
		{
			if (hidden)
				return;
			
			// Both sides equal the length, so the box is square and the two strokes below are
			// equally long.
			float w = getLocalWidth();
			float h = getLocalHeight();
			
			g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			Util.setPenWidth(g2d, lineWidth.getValue(), scaleToApply);

			// Example with length 10: this stroke runs from (5, 0) to (5, 10), and the next runs
			// from (0, 5) to (10, 5) on the same reused Line2D.
			Line2D line = new Line2D.Double(w / 2f, 0d, w / 2f, h);
			g2d.draw(line);

			
			line.setLine(0d, h / 2f, w, h / 2f);
			g2d.draw(line);
			
		}
	}

	@Override
	public float getLocalHeight()
	{
		return this.length.getValue();
	}

	@Override
	public float getLocalWidth()
	{
		return this.length.getValue();
	}
	
}
