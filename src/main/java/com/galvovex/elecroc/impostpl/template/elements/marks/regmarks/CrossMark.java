/*
 * Draws the plain registration cross: two black strokes that cross at the centre of the
 * size-by-size box, at the mark's line width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 套准标记，十字
 */
public class CrossMark extends RegMark
{
	public static final String TAG_NAME  = "CrossMark";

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
		Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, size, size);

		g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		// The stroke colour and width must be set before this call, because drawCrossMark uses
		// whatever the Graphics2D currently holds.
		drawCrossMark(g2d, zoomScale, bounds);
	}

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_CROSS;
    }
}
