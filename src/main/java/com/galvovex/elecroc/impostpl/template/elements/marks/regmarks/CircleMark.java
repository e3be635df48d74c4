/*
 * Draws a registration mark made of a circle inscribed in the size-by-size box, with a cross
 * through its centre, both stroked in black at the mark's line width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CircleMark extends RegMark
{//定位标，十字和圆圈，内部
	public static final String TAG_NAME  = "CircleMark";

	/** {@inheritDoc} */
	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale)
	{
		float size = getSize().getValue();
		Rectangle2D bounds = new Rectangle2D.Float(0, 0, size, size);

		g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
		// Colour and pen width are set once before drawing, so the circle and the cross share
		// them.
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		// The ellipse uses the full bounds, so each cross arm ends where it meets the circle.
		Ellipse2D ellipse = new Ellipse2D.Float(0, 0, size, size);
        g2d.draw(ellipse);

        drawCrossMark(g2d, zoomScale, bounds);
	}

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_INTERNAL;
    }
}
