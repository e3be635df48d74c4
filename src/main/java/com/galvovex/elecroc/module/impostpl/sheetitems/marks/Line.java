/*
 * Draws a horizontal registration line whose thickness is lineWidth and whose colour comes from a
 * row of the CMYK table chosen by colorIndex, and writes both values to XML and to the template
 * sheet element.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Line extends RegMark {

    // 颜色索引(0为白色)
    protected int colorIndex;

    // 线宽
    protected float lineWidth;

    public Line(SheetItem parent) {
        super(parent);
    }

    /**
     * 标记框的高度取线宽
     */
    @Override
    protected float[] getMarkLocalBox() {
        float[] b = super.getMarkLocalBox();
        // Keeps the inherited horizontal extent and replaces the vertical one with half the line
        // width on each side, e.g. lineWidth 0.5 gives b[1] -0.25 and b[3] 0.25.
        b[1] = -lineWidth / 2;
        b[3] = lineWidth / 2;
        return b;
    }

    /**
     * There are nine CMYK rows, so colorIndex must be 0 to 8; row 0 is handled separately when
     * drawing.
     */
    static float[][] CR = { { 1, 1, 1, 1 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 1, 1, 0 }, { 1, 0, 1, 0 },
            { 1, 1, 0, 0 }, { 0, 0, 0, 1 }, { 0, 0, 0, 0 } };

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(lineWidth);
        float[] b = getMarkLocalBox();
        float len = b[2] - b[0];
        Point2D pt1 = new Point2D.Double(b[0], 0);
        // b[0] plus len equals b[2], so the line spans the full box width along y 0.
        Point2D pt2 = new Point2D.Double(b[0] + len, 0);
        int ic = colorIndex;
        float c = CR[ic][0];
        float m = CR[ic][1];
        float y = CR[ic][2];
        float k = CR[ic][3];
        // In black-only mode only the row's K value is kept, e.g. row {0, 1, 1, 0} draws with K 0
        // and row 0 with K 1.
        if (blackOnly) {
            g.setPenCMYK(0, 0, 0, k);
        } else {
            // Index 0 is drawn with setPenColor instead of its table row.
            if (ic == 0) {
                // 空白颜色
                g.setPenColor(1);
            } else {
                g.setPenCMYK(c, m, y, k);
            }
        }

        g.drawLine(pt1, pt2);
    }

    /**
     * XML创建线标记对象
     */
    public static Line readFromXMLElement(Element markElement, SheetItem parent) {
        Line mark = new Line(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.colorIndex = XMLUtil.parseIntValue(markElement, "Color", 0);
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0f);
        return mark;
    }

    @Override
    public Element createXMLElement(Document doc) {
        Element ele = super.createXMLElement(doc);
        XMLUtil.setAttribute(ele, "Color", colorIndex);
        XMLUtil.setAttribute(ele, "LineWidth", lineWidth);
        return ele;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line mark = (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line) sheetElement;
        mark.setLineWidth(lineWidth);
        // The sheet element receives the table row unchanged, including for index 0 and regardless
        // of blackOnly.
        float c = CR[colorIndex][0];
        float m = CR[colorIndex][1];
        float y = CR[colorIndex][2];
        float k = CR[colorIndex][3];
        mark.setColor(new CMYKColor(c, m, y, k));
    }
}
