/*
 * Draws a registration mark made of an outlined circle and a full-size cross. A solid black disc
 * sits at the centre with a white plus inside it, so the cross appears reversed at the middle.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * 套准标记，实心圆心和十字
 *
 */
public class SolidMark extends RegMark {

    public static final String TAG_NAME  = "SolidMark";

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void paintMark(Graphics2D g2d, float zoomScale) {
        float size = getSize().getValue();

        // The disc is centred and two fifths of the size across. For size 20, x = 10 - 4 = 6 and
        // width = 8, so the disc spans 6 to 14.
        float x = size / 2 - size / 5;
        float y = x;
        float width = size / 5 * 2;
        float height = width;

        Rectangle2D bounds = new Rectangle2D.Float(0, 0, size, size);
        Ellipse2D ellipse = new Ellipse2D.Float(x, y, width, height);

        g2d.setColor(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
        Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

        // The outline circle is half the size. For size 20 it spans 5 to 15, which is larger than
        // the disc.
        Ellipse2D circle = new Ellipse2D.Float(size / 4, size / 4, size / 2, size / 2);
        g2d.draw(circle);

        drawCrossMark(g2d, zoomScale, bounds);

        // The disc is filled after the circle and cross, so it covers their centre before the
        // white plus is drawn.
        g2d.setPaint(blackOnly?CMYKColor.CMYK_BLACK_MONO:CMYKColor.CMYK_BLACK);
        g2d.fill(ellipse);

        // White strokes still use the pen width set earlier.
        g2d.setColor(CMYKColor.CMYK_WHITE);

        // 画"+"号
        Line2D.Float line = new Line2D.Float(x, y + width / 2, x + width, y + width / 2);
        // Each white arm spans the disc's full diameter. For size 20 it runs from 6 to 14.
        g2d.draw(line);

        line.setLine(x + width / 2, y, x + width / 2, y + width);
        g2d.draw(line);
    }

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_SOLID;
    }
}
