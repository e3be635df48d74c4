/*
 * Draws a registration mark as a circle outline plus the inherited cross mark, both stroked with
 * lineWidth, and carries lineWidth through XML and into the template sheet element.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 表示空心圆环图形
 */
public class HollowCircle extends RegMark {

    /**
     * Stroke width for both the circle and the cross; it is read with a default of 0.
     */
    protected float lineWidth;

    public HollowCircle(SheetItem parent) {
        super(parent);
    }

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(lineWidth);
        float[] markLocalBox = getMarkLocalBox();
        // The circle's bounds are the mark box halved in both position and size, e.g. box {-4, -4,
        // 4, 4} gives a rectangle at (-2, -2) sized 4 by 4, which is a circle of diameter 4
        // centred on the origin.
        Rectangle2D bRc = new Rectangle2D.Double(markLocalBox[0] / 2, markLocalBox[1] / 2, (markLocalBox[2] - markLocalBox[0]) / 2,
                (markLocalBox[3] - markLocalBox[1]) / 2);
        g.drawCircle(bRc);
        drawCrossMark(g, lineWidth, markLocalBox);
    }

    /**
     * 从XML元素读取空心圆环对象
     */
    public static HollowCircle readFromXMLElement(Element markElement, SheetItem parent) {
        HollowCircle mark = new HollowCircle(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0f);
        return mark;
    }

    @Override
    public Element createXMLElement(Document doc) {
        Element ele = super.createXMLElement(doc);
        XMLUtil.setAttribute(ele, "LineWidth", lineWidth);
        return ele;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        // Base fields are copied first, and the cast requires the element made by
        // createSheetElement.
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle mark = (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle) sheetElement;
        mark.setLineWidth(lineWidth);
    }
}
