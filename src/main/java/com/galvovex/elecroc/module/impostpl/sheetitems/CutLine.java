/*
 * Represents a cut line on a Sheet as a filled band that runs the full width or height of the
 * sheet. The two tilePos values mark where the band starts and ends across the line. A horizontal
 * line spans the sheet width starting at y = tilePos[0]; otherwise it spans the sheet height
 * starting at x = tilePos[0]. It is read from the Horizental and TilePos XML values and written
 * back to a template CutLine element. The parent must be a Sheet.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * 裁切线
 * 
 * 
 */
public class CutLine extends SheetItem {
    /**
     * Creates a new instance of CutLine
     */
    public CutLine(Sheet sheet) {
        super(sheet);
    }

    /**
     * 是否先访问子节点
     * 
     */
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        return visitor.visitSheetItem(this);
    }

    /**
     * 自己先访问子节点
     * 
     */
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        return visitor.visitSheetItem(this);
    }

    protected boolean horizental; // 是否水平

    protected float[] tilePos = new float[2]; // 平铺位置

    public float[] getLocalOffset() {
        if (horizental) {
            // For example, a horizontal line with tilePos {100, 103} is placed at {0, 100}.
            return new float[] { 0, tilePos[0] };
        } else {
            return new float[] { tilePos[0], 0 };
        }
    }

    public int getLocalRotate(AffineTransformContext context) {
        return 0;
    }

    public float[] getLocalSize() {
        Sheet sheet = (Sheet) parent;
        if (horizental) {
            // The band's thickness is tilePos[1] - tilePos[0]. With {100, 103} that is 3, giving
            // {sheet width, 3}. If the second position is smaller than the first, the size comes
            // out negative.
            return new float[] { sheet.size[0], tilePos[1] - tilePos[0] };
        } else {
            return new float[] { tilePos[1] - tilePos[0], sheet.size[1] };
        }
    }

    protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {
        float[] size = getLocalSize();

        genAgent.setBrushCMYK(0.0F, 0.58F, 0.58F, 0.06F);
        // The band is filled from the local origin with the size computed above, so it covers
        // exactly the cut band.
        genAgent.fillRect(new Point2D.Float(0, 0), size[0], size[1]);

    }

    public boolean onFace(boolean front) {
        return true;
    }

    public boolean isHorizental() {
        return horizental;
    }

    public void setHorizental(boolean horizental) {
        this.horizental = horizental;
    }

    public float[] getTilePos() {
        // Returns a new array, so changing the result does not change this line.
        return new float[] { tilePos[0], tilePos[1] };
    }

    public void setTilePos(float[] tilePos) {
        // Copies the first two values, so later changes to the caller's array have no effect here.
        // The argument must hold at least two values.
        this.tilePos = new float[] { tilePos[0], tilePos[1] };
    }

    public CutLine clone() {
        try {
            // super.clone would leave both objects sharing one tilePos array. The array is copied
            // so the clone's positions change on their own.
            CutLine clonedCutline = (CutLine) super.clone();
            if (this.tilePos != null) {
                clonedCutline.tilePos = this.tilePos.clone();
            }
            return clonedCutline;
        }
        catch (CloneNotSupportedException e) {
            // If cloning fails, null is returned instead of an exception.
            return null;
        }
    }

    /**
     * 从xml中读入数据
     * 
     */
    public static CutLine readFromXMLElement(Element cutlineElement, Sheet sheet) {
        CutLine cutline = new CutLine(sheet);
        // Passes true as the default for Horizental.
        cutline.horizental = XMLUtil.parseBooleanValue(cutlineElement,
                "Horizental", true);
        // The parsed array is stored as it is, without the copy that setTilePos makes.
        // copyToSheetElement later reads indexes 0 and 1 from it.
        cutline.tilePos = XMLUtil.parseFloatValueArray(cutlineElement,
                "TilePos");
        return cutline;
    }

    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        com.galvovex.elecroc.impostpl.template.elements.CutLine cutline = (com.galvovex.elecroc.impostpl.template.elements.CutLine) sheetElement;
        cutline.setHorizental(horizental);
        // tilePos[0] and tilePos[1] become tile positions 1 and 2 of the template element.
        cutline.setTilePosition1(new FixedValue(tilePos[0]));
        cutline.setTilePosition2(new FixedValue(tilePos[1]));
    }

    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.CutLine();
    }
}
