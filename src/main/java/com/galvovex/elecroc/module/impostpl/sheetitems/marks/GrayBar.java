/*
 * Draws a strip of square tint cells for one process colour chosen by colorIndex, stepping the
 * tint from 0 to 100% in tenths, and passes the full-strength colour to the template sheet
 * element.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.Color;
import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class GrayBar extends BarMark {

    protected Color[] colorSequence = null;

    protected int colorIndex;

    protected boolean withSpot;

    public GrayBar(SheetItem parent) {
        super(parent);
    }

    /**
     * Rows are CMYK multipliers indexed by colorIndex, so colorIndex must be 0 to 7.
     */
    static float[][] CR = { { 1, 1, 1, 1 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 1, 1, 0 }, { 1, 0, 1, 0 },
            { 1, 1, 0, 0 }, { 0, 0, 0, 1 } };

    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(0.28f);
        float[] b = getMarkLocalBox();
        // Cells are squares whose side is the box height, b[3] minus b[1].
        float fW = b[3] - b[1];
        float fH = b[3] - b[1];
        float x = b[0];
        float y = b[1];
        int ic = colorIndex;
        // Cell count is b[2] over b[3] rounded to the nearest integer, e.g. box {0, 0, 50, 5}
        // gives 10 cells of side 5.
        int len = (int) (b[2] / b[3] + 0.5);
        for (int i = 0; i < len; i++) {
            // Tint cycles through 0 to 10 tenths and restarts after 11 cells; cell 3 with row {1,
            // 0, 0, 0} fills at C 0.3 and is outlined at full C.
            int c = i % 11;
            float C = CR[ic][0] * c / 10;
            float M = CR[ic][1] * c / 10;
            float Y = CR[ic][2] * c / 10;
            float K = CR[ic][3] * c / 10;
            g.setBrushCMYK(C, M, Y, K);
            g.fillRect(new Point2D.Double(x, y), fW, fH);
            g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
            g.drawRect(new Point2D.Double(x, y), fW, fH);
            x += fW;
        }

    }

    /**
     * 从XML元素读取灰度梯尺信息
     */
    public static GrayBar readFromXMLElement(Element markElement, SheetItem parent) {
        GrayBar mark = new GrayBar(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.colorIndex = XMLUtil.parseIntValue(markElement, "Color", 0);
        mark.withSpot = XMLUtil.parseBooleanValue(markElement, "WithSpot", false);
        return mark;
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar bar = (com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar) sheetElement;
        // Only the full-strength row is passed on; the tint steps are not part of the sheet
        // element.
        float c = CR[colorIndex][0];
        float m = CR[colorIndex][1];
        float y = CR[colorIndex][2];
        float k = CR[colorIndex][3];
        bar.setColor(new CMYKColor(c, m, y, k));
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar();
    }

}
