/*
 * Draws a registration mark as a circle inscribed in the mark's local box, overlaid with RegMark's
 * shared cross, both stroked at lineWidth. readFromXMLElement reads the base mark parameters and
 * then LineWidth. copyToSheetElement lets the superclass copy the common fields and then adds that
 * width to a template CircleMark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 实心圆套准标记
 *
 */
public class CircleMark extends RegMark {
    //线宽(mm)
    protected float lineWidth;

    public CircleMark(SheetItem parent) {
        super(parent);
    }

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        // The pen width is set before drawing so the circle is stroked at lineWidth, while
        // drawCrossMark receives the width as an argument.
        g.setPenWidth(lineWidth);
        float[] markLocalBox = getMarkLocalBox();
        // The rectangle is built from {left, bottom, right, top}: its corner is the first pair and
        // its size is the differences. For example, {-3,-3,3,3} gives a 6x6 rectangle at (-3,-3).
        Rectangle2D bRc = new Rectangle2D.Double(markLocalBox[0], markLocalBox[1], markLocalBox[2] - markLocalBox[0], markLocalBox[3] - markLocalBox[1]);
        //画圓
        g.drawCircle(bRc);
        //在其周围画一个十字标记
        drawCrossMark(g, lineWidth, markLocalBox);
    }

    /**
     * 从xml中读取对象
     */
    public static CircleMark readFromXMLElement(Element markElement, SheetItem parent) {
        CircleMark mark = new CircleMark(parent);
        mark.readParamsFromXMLElement(markElement);
        // LineWidth reads as 0 when the attribute is missing.
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark) sheetElement;
        mark.setLineWidth(lineWidth);
    }
}
