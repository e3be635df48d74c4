/*
 * Draws a registration mark as a small ellipse placed inside the local box, plus RegMark's shared
 * cross, both at lineWidth. readFromXMLElement reads the base parameters and then LineWidth, and
 * copyToSheetElement adds that width to a template CornerMark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 半月形拉距标记
 *
 */
public class CornerMark extends RegMark {
    //线宽(mm)
    protected float lineWidth;

    public CornerMark(SheetItem parent) {
        super(parent);
    }

    /**
     * 绘制方法,画椭圆,并且画十字
     *
     * @param g
     */
    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        // The pen width is set first so the ellipse is stroked at lineWidth.
        g.setPenWidth(lineWidth);
        float[] markLocalBox = getMarkLocalBox();
        //半個円
        Rectangle2D bRc = new Rectangle2D.Double(markLocalBox[0] / 2.0f, markLocalBox[1] / 4.0f, (markLocalBox[2] - markLocalBox[0]) / 2.0f, (markLocalBox[3] - markLocalBox[1]) / 4.0f);
        g.drawCircle(bRc);
        //在其周围画一个十字标记
        drawCrossMark(g, lineWidth, markLocalBox);
    }

    /**
     * 从xml中读取对象
     */
    public static CornerMark readFromXMLElement(Element markElement, SheetItem parent) {
        CornerMark mark = new CornerMark(parent);
        mark.readParamsFromXMLElement(markElement);
        // LineWidth reads as 0 when the attribute is missing.
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark) sheetElement;
        mark.setLineWidth(lineWidth);
    }
}
