/*
 * Draws a registration mark that is only RegMark's shared cross over the local box, stroked at
 * lineWidth. readFromXMLElement reads the base mark parameters and then LineWidth, which defaults
 * to 0. copyToSheetElement lets the superclass copy the common fields and then writes that width
 * onto a template CrossMark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import org.w3c.dom.Element;

/**
 * 十字套准标记
 *
 */
public class CrossMark extends RegMark {
    //线宽(mm)
    protected float lineWidth;

    public CrossMark(SheetItem parent) {
        super(parent);
    }

    /**
     * The whole drawing is the shared cross, and the box is fetched fresh on each draw, so it
     * follows the current size.
     */
    @Override
    protected void onDrawRegMark(GenerateAgent genAgent, AffineTransformContext context) {
        //在其周围画一个十字标记
        drawCrossMark(genAgent, lineWidth, getMarkLocalBox());
    }

    /**
     * 从xml中读取对象
     */
    public static CrossMark readFromXMLElement(Element markElement, SheetItem parent) {
        CrossMark mark = new CrossMark(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
        return mark;
    }

    @Override
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark();
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark mark =
                (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark) sheetElement;
        mark.setLineWidth(lineWidth);
    }
}
