package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 四色定标条：青、品、黄、黑四个实地方块，withSpot时多一个专色方块。
 */
public class CMYKBar extends BarMark {
    protected boolean withSpot;
    public CMYKBar(SheetItem parent) {
        super(parent);
    }
    /**
     * CMYK values per block, in C, M, Y, K order; row 4, all ones, is the outline color.
     */
    static float[][] CR={
            {1,0,0,0},//青
            {0,1,0,0},//品
            {0,0,1,0},//黄
            {0,0,0,1},//黑
            {1,1,1,1} //四色叠印
    };

    /**
     * Square blocks, as wide as the bar is high. The spot block is filled with a demo grey only
     * when no spot color is defined, as SpeMark does.
     */
    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(0.28f);
        float[] b = getMarkLocalBox();
        float fW = b[3] - b[1];
        float fH = b[3] - b[1];
        float x = b[0];
        float y = b[1];
        int len = (int) (b[2] / b[3] + 0.5);
        int blockCount = withSpot ? 5 : 4;
        for (int i = 0; i < len; i++) {
            // Blocks repeat C, M, Y, K, with the spot block fifth when withSpot is set. For
            // example, 7 blocks give C M Y K C M Y without spot and C M Y K S C M with it.
            int pos = i % blockCount;
            float fw;
            // The last block is cut back so it ends at the box's right edge.
            if (x + fW > b[2]) {
                fw = b[2] - x;
            } else {
                fw = fW;
            }
            if (pos < 4) {
                g.setBrushCMYK(CR[pos][0], CR[pos][1], CR[pos][2], CR[pos][3]);
                g.fillRect(new Point2D.Double(x, y), fw, fH);
            } else if (g.isSpotEmpty()) {
                // Demo fill of 50% black.
                g.setBrushCMYK(0f, 0f, 0f, 0.5f);
                g.fillRect(new Point2D.Double(x, y), fw, fH);
            }
            // Every block, the spot block included, is outlined in all four inks at full strength.
            g.setPenCMYK(CR[4][0], CR[4][1], CR[4][2], CR[4][3]);
            //绘制矩形框
            g.drawRect(new Point2D.Double(x, y), fw, fH);
            // Steps by the full block width, so only the block crossing the right edge is cut.
            x += fW;
        }
    }

    /**
     * 从xml中读取对象
     */
    public static CMYKBar readFromXMLElement(Element markElement, SheetItem parent) {
        CMYKBar mark = new CMYKBar(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.withSpot = XMLUtil.parseBooleanValue(markElement, "WithSpot", false);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar();
    }
}
