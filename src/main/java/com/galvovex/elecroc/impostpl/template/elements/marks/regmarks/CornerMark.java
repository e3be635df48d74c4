/*
 * Draws a registration mark made of a flat oval centred in the size-by-size box, with a full-size
 * cross through it. Both shapes are stroked in black at the mark's line width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CornerMark extends RegMark
{//定位标，椭圆和十字

	public static final String TAG_NAME  = "CornerMark";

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

		g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		// The oval is half the size wide and a quarter high, centred. For size 16 it spans x 4 to
		// 12 and y 6 to 10.
		Ellipse2D ellipse = new Ellipse2D.Float(size / 4, size / 8 * 3, size / 2, size / 4);
        g2d.draw(ellipse);

        // The cross covers the whole box, so its arms reach past the oval on all four sides.
        drawCrossMark(g2d, zoomScale, bounds);
	}

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_OVAL;
    }
}
