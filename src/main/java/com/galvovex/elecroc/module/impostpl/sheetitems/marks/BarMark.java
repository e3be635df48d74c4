/*
 * Base class for bar-shaped calibration marks. It works out the bar's local size from the block
 * size, the cross-surface settings and the concrete subclass, and exposes that size as a box
 * anchored at the origin. Subclasses pick up the CroSurface and CroLength attributes through
 * readParamsFromXMLElement. They rely on copyToSheetElement to pass the block size and these
 * settings to a template BarMark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import org.w3c.dom.Element;

/**
 * 定标条
 *
 */
public abstract class BarMark extends Mark {

    /**
     * When true, getLocalSize uses crossLength as the bar width instead of a multiple of the block
     * size.
     */
    protected boolean crossSurface;

    protected float crossLength;

    public BarMark(SheetItem parent) {
        super(parent);
    }

    /**
     * Height stays size[1], the block size. Width is crossLength when crossSurface is set;
     * otherwise it is 11 blocks for ColorBar and GrayBar, 5 or 4 for CMYKBar with or without a
     * spot block, and size[0] for any other subclass. With size[1]=5, a ColorBar is 55 wide.
     */
    @Override
    public float[] getLocalSize() {
        float[] b = new float[2];
        b[0] = size[0];//宽
        b[1] = size[1];//高
        if (crossSurface) {
            b[0] = crossLength;
        } else if (this instanceof ColorBar) {
            b[0] = 11 * b[1];
        } else if (this instanceof CMYKBar) {
            if(((CMYKBar)this).withSpot){
                b[0] = 5 * b[1];
            }else {
                b[0] = 4 * b[1];
            }
        } else if (this instanceof GrayBar) {
            b[0] = 11 * b[1];
        }

        return b;
    }

    /**
     * The box is {0, 0, width, height}, so drawing starts at the local origin.
     */
    protected float[] getMarkLocalBox() {
        float[] localSize = getLocalSize();
        float[] b = new float[4];
        b[1] = 0.0f;
        b[0] = 0.0f;
        b[2] = localSize[0];
        b[3] = localSize[1];
        return b;
    }

    protected void readParamsFromXMLElement(Element markElement) {
        super.readParamsFromXMLElement(markElement);
        crossSurface = XMLUtil.parseBooleanValue(markElement, "CroSurface", false);
        crossLength = XMLUtil.parseFloatValue(markElement, "CroLength", 0.0f);
    }

    @Override
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark bar =
                (com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark) sheetElement;
        // Only size[1] is sent as the block size, together with the two cross-surface values.
        bar.setBlockSize(size[1]);
        bar.setCrossSurface(crossSurface);
        bar.setCrossLength(crossLength);
    }
}
