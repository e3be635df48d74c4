/*
 * Draws a registration mark as a solid square that fills the whole size-by-size box in black. Only
 * fill is used, so the line width has no effect.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class SquareMark extends RegMark {

    public static final String TAG_NAME = "SquareMark";

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void paintMark(Graphics2D g2d, float zoomScale) {
        float size = getSize().getValue();

        // setPaint with blackOnly chooses between the two black constants.
        g2d.setPaint(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);

        Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, size, size);
        // The fill covers the box from 0 to size on both axes.
        g2d.fill(rect);
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_RECTANGULAR;
    }
}
