/*
 * Places a cross-shaped guide mark on the paper edge using only the parent Sheet's guide-line
 * settings: side, length, width, colour flags and enabled state. getLocalOffset picks a point a
 * quarter of the way along the paper edge chosen by side and onRight. getLocalRotate turns the
 * mark to face that side, and getMarkLocalBox gives the cross extent drawn by onDrawRegMark. The
 * parent must be a Sheet, since every method casts it. Only onRight is stored in XML, and it
 * defaults to true when read.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.GuideLineSideEnum;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GuideLine extends RegMark {

    protected boolean onRight;

    public GuideLine(Sheet sheet) {
        super(sheet);
    }

    @Override
    public float[] getLocalOffset() {
        // Offsets are measured from the paper rectangle, e.g. paper at (10, 20) sized 400 by 300
        // with side DOWN and onRight gives (410, 95), a quarter of the way down the right edge.
        Sheet sheet = (Sheet) parent;
        GuideLineSideEnum side = sheet.getGuideLineSide();
        float[] paperPos = sheet.getPaperPosition();
        float[] paperSize = sheet.getPaperSize();
        float paperX = paperPos[0];
        float paperY = paperPos[1];
        float paperWid = paperSize[0];
        float paperHei = paperSize[1];
        float x = 0;
        float y = 0;
        if (onRight) {
            if (side == GuideLineSideEnum.DOWN) {
                x = paperX + paperWid;
                y = paperY + paperHei / 4;
            } else if (side == GuideLineSideEnum.UP) {
                x = paperX;
                y = paperY + paperHei / 4;
            } else if (side == GuideLineSideEnum.LEFT) {
                x = paperX + paperWid / 4;
                y = paperY;
            } else if (side == GuideLineSideEnum.RIGHT) {
                x = paperX + paperWid / 4;
                y = paperY + paperHei;
            }
        } else {
            // With onRight false each side uses the opposite edge or end from the branch above.
            if (side == GuideLineSideEnum.DOWN) {
                x = paperX;
                y = paperY + paperHei / 4;
            } else if (side == GuideLineSideEnum.UP) {
                x = paperX + paperWid;
                y = paperY + paperHei / 4;
            } else if (side == GuideLineSideEnum.LEFT) {
                x = paperX + paperWid / 4;
                y = paperY + paperHei;
            } else if (side == GuideLineSideEnum.RIGHT) {
                x = paperX + paperWid / 4;
                y = paperY;
            }
        }
        // If side matches none of the four values, the mark sits at (0, 0).
        return new float[] { x, y };
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        Sheet sheet = (Sheet) parent;
        GuideLineSideEnum side = sheet.getGuideLineSide();
        // Gives the rotation in degrees for each side; a null or unknown side throws
        // IllegalArgumentException instead of falling back to a default.
        if (side == GuideLineSideEnum.DOWN) {
            return 180;
        } else if (side == GuideLineSideEnum.UP) {
            return 0;
        } else if (side == GuideLineSideEnum.LEFT) {
            return 270;
        } else if (side == GuideLineSideEnum.RIGHT) {
            return 90;
        } else {
            throw new java.lang.IllegalArgumentException();
        }

    }

    @Override
    public float[] getLocalSize() {
        float h = ((Sheet) parent).getGuideLineLength();
        // Width is a quarter of the configured length, e.g. length 8 gives size {2, 8}.
        float w = h / 4;
        return new float[] { w, h };
    }

    @Override
    protected float[] getMarkLocalBox() {
        Sheet sheet = (Sheet) parent;
        float h = sheet.getGuideLineLength();
        float w = h / 4;
        float[] b = new float[4];
        // The cross is offset so that a quarter of its length lies before the origin, e.g. length
        // 8 gives box {-1, -2, 1, 6}.
        b[0] = -w / 2;
        b[1] = -h / 4;
        b[2] = w / 2;
        b[3] = h * 3 / 4;
        return b;
    }

    @Override
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        Sheet sheet = (Sheet) parent;
        if (!sheet.isGuideLineEnabled()) {
            return;
        }
        float len = sheet.getGuideLineLength();
        if (len == 0) {
            return;
        }
        float wid = sheet.getGuideLineWidth();
        g.setPenWidth(wid);
        boolean[] type = sheet.getGuideLineType();
        // Each flag sets one of C, M, Y and K to full or none, e.g. flags {false, false, false,
        // true} give a pure K pen.
        g.setPenCMYK(type[0] ? 1 : 0, type[1] ? 1 : 0, type[2] ? 1 : 0, type[3] ? 1 : 0);
        float[] b = getMarkLocalBox();
        // The horizontal stroke along y 0 spans the box width and the vertical stroke along x 0
        // spans its height, crossing at the origin.
        Point2D pt1 = new Point2D.Double(b[0], 0);
        Point2D pt2 = new Point2D.Double(b[2], 0);
        Point2D pt3 = new Point2D.Double(0, b[1]);
        Point2D pt4 = new Point2D.Double(0, b[3]);
        g.drawLine(pt1, pt2);
        g.drawLine(pt3, pt4);

    }

    public static GuideLine readFromXMLElement(Element markElement, SheetItem parent) {
        Sheet sheet = (Sheet) parent;
        GuideLine mark = new GuideLine(sheet);
        mark.readParamsFromXMLElement(markElement);
        mark.onRight = XMLUtil.parseBooleanValue(markElement, "OnRight", true);
        return mark;
    }

    @Override
    public Element createXMLElement(Document doc) {
        Element ele = super.createXMLElement(doc);
        XMLUtil.setAttribute(ele, "OnRight", onRight);
        return ele;
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
    }

    @Override
    protected Object createSheetElement() {
        return null;
    }
}
