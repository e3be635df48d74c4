/*
 * Places and draws a punch-centre mark for a Sheet parent. getLocalOffset puts the mark in the
 * middle of the punch strip on the sheet's punch side, and getLocalRotate turns it to face that
 * side. onDrawRegMark draws a circle with a cross, but only when the sheet is punched and its
 * punch area is non-zero. The parent must be a Sheet, because the placement methods, the drawing
 * method and the XML reader all cast it. createSheetElement returns null and copyToSheetElement
 * does nothing, so no template element receives this mark's settings.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.PunchSideEnum;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 中心标记
 *
 */
public class CenterMark extends RegMark {
    //线宽(mm)
    private float lineWidth;

    public CenterMark(SheetItem parent) {
        super(parent);
    }

    @Override
    public float[] getLocalOffset() {
        // A parent that is not a Sheet causes a ClassCastException here.
        Sheet sheet = (Sheet) parent;
        PunchSideEnum punchSide = sheet.getPunchSide();
        float punchArea = sheet.getPunchArea();
        float[] sheetSize = sheet.getSize();
        float sheetWid = sheetSize[0];
        float sheetHei = sheetSize[1];
        float x = 0.0f;
        float y = 0.0f;
        // The mark sits half the punch area in from the chosen edge and is centred along that
        // edge. For example, a 400x300 sheet punched on TOP with area 10 gives (200, 295). Any
        // other punch side, including null, throws IllegalArgumentException.
        if (punchSide == PunchSideEnum.TOP) {
            y = sheetHei - punchArea / 2.0f;
            x = sheetWid / 2.0f;
        } else if (punchSide == PunchSideEnum.BOTTOM) {
            y = 0.0f + punchArea / 2.0f;
            x = sheetWid / 2.0f;
        } else if (punchSide == PunchSideEnum.LEFT) {
            y = sheetHei / 2.0f;
            x = 0.0f + punchArea / 2.0f;
        } else if (punchSide == PunchSideEnum.RIGHT) {
            y = sheetHei / 2.0f;
            x = sheetWid - punchArea / 2.0f;
        } else {
            throw new IllegalArgumentException();
        }
        return new float[]{x, y};
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        Sheet sheet = (Sheet) parent;
        PunchSideEnum punchSide = sheet.getPunchSide();
        // Rotation in degrees for each side is TOP 180, BOTTOM 0, LEFT 270 and RIGHT 90; any other
        // value throws, as in getLocalOffset.
        if (punchSide == PunchSideEnum.TOP) {
            return 180;
        } else if (punchSide == PunchSideEnum.BOTTOM) {
            return 0;
        } else if (punchSide == PunchSideEnum.LEFT) {
            return 270;
        } else if (punchSide == PunchSideEnum.RIGHT) {
            return 90;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The box is centred on the origin as {-w/2, -h/2, w/2, h/2}, so the circle is centred on the
     * offset computed above.
     */
    @Override
    protected float[] getMarkLocalBox() {
        float w = size[0];
        float h = size[1];
        float[] b = new float[4];
        b[0] = -w / 2.0f;
        b[1] = -h / 2.0f;
        b[2] = w / 2.0f;
        b[3] = h / 2.0f;
        return b;
    }

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        Sheet sheet = (Sheet) parent;
        // Nothing is drawn on a sheet that is not punched.
        if (!sheet.isPunch()) {
            return;
        }
        //在其周围画一个十字标记
        g.setPenCMYK(1.0f, 1.0f, 1.0f, 1.0f);
        float punchArea = sheet.getPunchArea();
        // A zero punch area also skips drawing.
        if (punchArea == 0.0f) {
            return;
        }
        g.setPenWidth(lineWidth);
        float[] b = getMarkLocalBox();
        Rectangle2D bRc = new Rectangle2D.Double(b[0], b[1], b[2] - b[0], b[3] - b[1]);
        g.drawCircle(bRc);
        // The horizontal arm reaches 1.5 times the half-width on each side. The vertical arm
        // reaches 1.5 times the half-height below and 4 times above, so with w=h=4 the lines are
        // (-3,0)-(3,0) and (0,-3)-(0,8).
        Point2D pt1 = new Point2D.Double(b[0] * 1.5, 0.0);
        Point2D pt2 = new Point2D.Double(b[2] * 1.5, 0.0);
        Point2D pt3 = new Point2D.Double(0.0, b[1] * 1.5);
        Point2D pt4 = new Point2D.Double(0.0, b[3] * 4.f);
        g.drawLine(pt1, pt2);
        g.drawLine(pt3, pt4);
    }

    /**
     * 从xml中读取对象
     */
    public static CenterMark readFromXMLElement(Element markElement, SheetItem parent) {
        Sheet sheet = (Sheet) parent;

        CenterMark mark = new CenterMark(sheet);
        mark.readParamsFromXMLElement(markElement);
        // LineWidth defaults to 0 when the attribute is missing.
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return null;
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {

    }
}
