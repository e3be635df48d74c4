/*
 * Draws a registration mark made of a small circle centred in the box, with a cross that reaches
 * past it to the box edges, all stroked in black.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class HollowCircle extends RegMark
{
	public static final String TAG_NAME  = "HollowCircle";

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
		float size=getSize().getValue();
		Rectangle2D bounds = new Rectangle2D.Float(0, 0, size, size);

		g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);
		// The circle is half the size and centred. For size 16 it spans 4 to 12, while the cross
		// runs from 0 to 16.
		Ellipse2D ellipse = new Ellipse2D.Float(size/4, size/4, size/2, size/2);
		g2d.draw(ellipse);

		// The cross is drawn after the circle, over the same pen and colour.
		drawCrossMark(g2d, zoomScale, bounds);
	}

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_EXTERNAL;
    }
}
