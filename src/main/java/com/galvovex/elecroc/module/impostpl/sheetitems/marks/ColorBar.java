/*
 * Draws a colour calibration bar as a row of square CMYK patches that cycle through the 11 colours
 * in CR, with each patch filled and then outlined. The row length comes from BarMark's local box,
 * so the patch count follows crossSurface and crossLength. readFromXMLElement reads the base bar
 * parameters plus WithSpot, and createSheetElement supplies a template ColorBar for the inherited
 * copy step.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 彩色定标条
 *
 */
public class ColorBar extends BarMark {
    protected boolean withSpot;
    public ColorBar(SheetItem parent) {
        super(parent);
    }
    /**
     * Each row is {C, M, Y, K} with values from 0 to 1. Row 4, the overprint of all four inks, is
     * also used as the outline colour.
     */
    static float[][] CR={
            {0,0,0,0.5f},//等级1
            {0.5f,0,0,0},//等级2
            {0,0.5f,0,0},//等级3
            {0,0,0.5f,0},//等级4
            {1,1,1,1},  //四色叠印
            {0,1,1,0},//红
            {1,0,1,0},//绿
            {1,1,0,0},//蓝
            {1,0,0,0},//青
            {0,1,0,0},//品
            {0,0,1,0}//黄
    };

    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(0.28f);
        float[] b = getMarkLocalBox();
        //画条形区块条
        float fW = b[3] - b[1];
        // Patches are square, since both width and height are taken from the box height.
        float fH = b[3] - b[1];
        float x = b[0];
        float y = b[1];
        // The patch count is the box width divided by its height, rounded to the nearest whole
        // number. A 52x5 box gives (int)(10.4+0.5)=10 patches, and indexes past 10 wrap back to
        // the start of CR.
        int len=(int)(b[2]/ b[3] + 0.5);
        for(int i = 0; i < len; i++) {
            int pos = i % 11;
            float C = CR[pos][0];
            float M = CR[pos][1];
            float Y = CR[pos][2];
            float K = CR[pos][3];
            g.setBrushCMYK(C, M, Y, K);
            float fw;
            // A patch that would run past the right edge is cut down to the remaining width.
            if (x + fW > b[2]) {
                fw = b[2] - x;
            } else {
                fw = fW;
            }
            g.fillRect(new Point2D.Double(x, y), fw, fH);
            // Every outline uses the four-colour overprint row.
            g.setPenCMYK(CR[4][0], CR[4][1], CR[4][2], CR[4][3]);
            //绘制矩形框
            g.drawRect(new Point2D.Double(x, y), fw, fH);
            x += fW;
        }
    }

    /**
     * 从xml中读取对象
     */
    public static ColorBar readFromXMLElement(Element markElement, SheetItem parent) {
        ColorBar mark = new ColorBar(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.withSpot = XMLUtil.parseBooleanValue(markElement, "WithSpot", false);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar();
    }
}
