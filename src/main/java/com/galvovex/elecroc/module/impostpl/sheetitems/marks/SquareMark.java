/*
 * Fills the registration mark's whole local box as one solid rectangle. lineWidth is read from XML
 * and handed to the template SquareMark through copyToSheetElement.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 实心方形定位标记
 */

public class SquareMark extends RegMark {

    /**
     * Read from LineWidth, default 0, and copied into the template element.
     */
    protected float lineWidth;

    public SquareMark(SheetItem parent)	{
        super(parent);
    }

    /**
     * Width and height are box[2] - box[0] and box[3] - box[1], so box -2,-2,2,2 gives a 4 by 4
     * square at -2,-2.
     */
    protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
        float[] markLocalBox = getMarkLocalBox();

        g.fillRect(new Point2D.Double(markLocalBox[0], markLocalBox[1]), markLocalBox[2] - markLocalBox[0],
                markLocalBox[3] - markLocalBox[1]);
    }

    public static SquareMark readFromXMLElement(Element markElement, SheetItem parent) {
        SquareMark mark = new SquareMark(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0);
        return mark;
    }

    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark();
    }

    /**
     * super copies the base fields first; the argument must be the template SquareMark from
     * createSheetElement, or the cast throws.
     */
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);

        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark) sheetElement;
        mark.setLineWidth(this.lineWidth);
    }
}
