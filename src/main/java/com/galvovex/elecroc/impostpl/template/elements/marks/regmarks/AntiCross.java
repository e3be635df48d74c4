/*
 * Draws a registration mark whose centre square is solid black with the cross reversed out of it.
 * A black cross spans the full size-by-size box, and a white cross is then drawn over the filled
 * square only.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class AntiCross extends RegMark
{
	public static final String TAG_NAME  = "AntiCross";

	/** {@inheritDoc} */
	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/** {@inheritDoc} */
	@Override
	public void paintMark(Graphics2D g2d, float zoomScale)
	{
		float size = getSize().getValue();
		Rectangle2D bounds = new Rectangle2D.Float(0, 0, size, size);
		// The inner square is centred and half the side. For size 16 it covers 4 to 12 on both
		// axes.
		Rectangle2D innerRect = new Rectangle2D.Float(size / 4, size / 4, size / 2, size / 2);

		// blackOnly picks which of the two black constants paints the fill and the outer cross.
		g2d.setPaint(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		g2d.fill(innerRect);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);
        g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
        drawCrossMark(g2d, zoomScale, bounds);

		// The white cross must come after the fill and the black cross, or they would cover it.
		// Its arms stop at the inner square's edges.
		g2d.setColor(CMYKColor.CMYK_WHITE);
		drawCrossMark(g2d, zoomScale, innerRect);
	}

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_CROSSREVERSE;
    }
}
