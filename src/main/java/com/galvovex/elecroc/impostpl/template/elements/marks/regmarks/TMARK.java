/*
 * Draws a T-shaped registration mark in black at the mark's line width. A full-width bar runs
 * across the middle, with a stem dropping from its centre to the bottom edge.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class TMARK extends RegMark {
    public static final String TAG_NAME  = "TMARK";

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

        g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
        Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

        // The bar sits at half height. For size 16 it is y=8 from x 0 to 16.
        Line2D.Float line = new Line2D.Float(0, size / 2, size, size / 2);
        g2d.draw(line);

        // The stem starts at the centre and ends at the bottom edge, with nothing above the bar.
        // For size 16 it is x=8 from y 8 to 16.
        line.setLine(size / 2, size / 2, size / 2, size);
        g2d.draw(line);
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_T;
    }
}
