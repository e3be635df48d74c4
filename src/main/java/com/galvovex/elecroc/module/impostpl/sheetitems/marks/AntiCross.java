/*
 * Draws a registration mark as a filled rectangle, overlaid with the shared cross from RegMark and
 * two extra axis lines, all placed in the local box from getMarkLocalBox. readFromXMLElement
 * builds the mark from an XML element by reading the common mark parameters and then LineWidth.
 * copyToSheetElement lets the superclass copy the shared fields and then passes that width on to a
 * template AntiCross.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 十字套准标记
 *
 */
public class AntiCross extends RegMark {
    //线宽(mm)
    protected float lineWidth;

    public AntiCross(SheetItem parent) {
        super(parent);
    }

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        // The box holds {left, bottom, right, top}. The rectangle's corner uses half of the first
        // two entries, while its width and height are the raw third and fourth entries.
        float[] markLocalBox = getMarkLocalBox();
        //画一个黑的正方形
        Point2D pLB = new Point2D.Double(markLocalBox[0] / 2.0f, markLocalBox[1] / 2.0f);
        g.fillRect(pLB, markLocalBox[2], markLocalBox[3]);
        //在其周围画一个十字标记
        drawCrossMark(g, lineWidth, markLocalBox);
        // The extra horizontal line runs along y=0 from half the left edge to half the right edge,
        // and the vertical line runs along x=0 in the same way. For a box {-4,-4,4,4} the lines
        // are (-2,0)-(2,0) and (0,-2)-(0,2).
        Point2D pt1 = new Point2D.Double(markLocalBox[0] / 2.0f, 0.0);
        Point2D pt2 = new Point2D.Double(markLocalBox[2] / 2.0f, 0.0);
        Point2D pt3 = new Point2D.Double(0.0, markLocalBox[1] / 2.0f);
        Point2D pt4 = new Point2D.Double(0.0, markLocalBox[3] / 2.0f);
        // Pen width and colour are set after drawCrossMark returns, so these two lines always use
        // lineWidth and colour 0.0f, whatever drawCrossMark left on the agent.
        g.setPenWidth(lineWidth);
        g.setPenColor(0.0f);
        g.drawLine(pt1, pt2);
        g.drawLine(pt3, pt4);
    }

    /**
     * 从xml中读取对象
     */
    public static AntiCross readFromXMLElement(Element markElement, SheetItem parent) {
        AntiCross mark = new AntiCross(parent);
        mark.readParamsFromXMLElement(markElement);
        // LineWidth defaults to 0 when the attribute is absent.
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross) sheetElement;
        mark.setLineWidth(lineWidth);
    }
}
