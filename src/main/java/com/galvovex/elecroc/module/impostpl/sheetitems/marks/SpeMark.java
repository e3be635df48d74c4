/*
 * Marks a spot color definition. Only when g.isSpotEmpty() is the box filled and outlined, using a
 * black tint of transparency / 10; for example, Transfer 5 gives 0.5. Otherwise nothing is drawn.
 * readFromXMLElement supplies the spot number and transparency, both defaulting to 0.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 专色定义标签（MASK）
 */
public class SpeMark extends Mark {

    protected int spotColorNum;
    protected int transparency;

    public SpeMark(SheetItem parent) {
        super(parent);
    }

    /**
     * The box runs from the origin to size, as {0, 0, width, height}.
     */
    protected float[] getMarkLocalBox() {
        float[] b = new float[4];
        b[0] = 0f;
        b[1] = 0f;
        b[2] = size[0];
        b[3] = size[1];

        return b;
    }

    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        g.setPenWidth(0.28f);

        float[] b = getMarkLocalBox();
        int spot = spotColorNum;
        int transfer = transparency;
        String name = "";
        float fW, fH;
        // Both box origins are 0, so fW and fH equal size[0] and size[1].
        fW = b[2] - b[1];
        fH = b[3] - b[1];
        Point2D pLB = new Point2D.Double(b[0], b[1]);
        if (g.isSpotEmpty())
        { // 判断是否为定义临时专色
            float t = transfer;
            t /= 10f;
            g.setBrushCMYK(0f, 0f, 0f, t);
            g.fillRect(pLB, fW, fH);
            g.setPenCMYK(0f, 0f, 0f, t);
            g.drawRect(pLB, fW, fH);
        }

    }

    public static SpeMark readFromXMLElement(Element markElement, SheetItem parent) {
        SpeMark mark = new SpeMark(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.spotColorNum = XMLUtil.parseIntValue(markElement, "SpotNum", 0);
        mark.transparency = XMLUtil.parseIntValue(markElement, "Transfer", 0);

        return mark;
    }
}
