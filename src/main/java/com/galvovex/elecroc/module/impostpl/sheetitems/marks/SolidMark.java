/*
 * Draws a solid registration target and copies its line width into a template element.
 * onDrawRegMark strokes a circle half the box's size, adds the cross from drawCrossMark, and fills
 * a center disc whose radius is one fifth of the box width. It then switches the pen to color 0
 * and draws a smaller cross over the disc.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 实心的定位/十字线标记
 */
public class SolidMark extends RegMark {
    /**
     * Pen width read from LineWidth, default 0, and also copied into the template element.
     */
    protected float lineWidth;

    public SolidMark(SheetItem parent) {
        super(parent);
    }

    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(lineWidth);

        float[] markLocalBox = getMarkLocalBox();

        // Halves each corner of the box, e.g. box -4,-4,4,4 gives a circle bounded at -2,-2 with a
        // size of 4 by 4.
        Rectangle2D bRc = new Rectangle2D.Double(markLocalBox[0] / 2, markLocalBox[1] / 2, (markLocalBox[2] - markLocalBox[0]) / 2, (markLocalBox[3] - markLocalBox[1]) / 2);

        g.drawCircle(bRc);

        drawCrossMark(g, lineWidth, markLocalBox);

        g.fillCircle(new Point2D.Double(0, 0), (markLocalBox[2] - markLocalBox[0]) / 5);
        g.setPenColor(0f);

        // The inner lines end half a pen width inside box/2.5, e.g. box -5..5 with width 0.2 gives
        // -1.9 to 1.9, inside the disc of radius 2.
        Point2D pt1 = new Point2D.Double(markLocalBox[0] / 2.5 + this.lineWidth / 2, 0);
        Point2D pt2 = new Point2D.Double(markLocalBox[2] / 2.5 - this.lineWidth / 2, 0);
        Point2D pt3 = new Point2D.Double(0, markLocalBox[1] / 2.5 + this.lineWidth / 2);
        Point2D pt4 = new Point2D.Double(0, markLocalBox[3] / 2.5 - this.lineWidth / 2);

        g.drawLine(pt1, pt2);
        g.drawLine(pt3, pt4);
    }

    public static SolidMark readFromXMLElement(Element markElement, SheetItem parent) {
        SolidMark mark = new SolidMark(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0);
        return mark;
    }

    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark();
    }

    /**
     * The argument must be the template SolidMark made by createSheetElement, or the cast throws.
     */
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);

        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark) sheetElement;
        mark.setLineWidth(this.lineWidth);
    }
}
