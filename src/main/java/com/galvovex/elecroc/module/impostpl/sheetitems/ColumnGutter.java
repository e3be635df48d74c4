/*
 * Models one vertical gutter in an Impose grid. It holds a left and a right margin, read in that
 * order from the XML Size pair. Its horizontal offset comes from the parent Impose, which adds up
 * page widths and the widths of earlier gutters. Its size is the two margins wide and as tall as
 * the parent. It draws one line at the left margin on the front face and at the right margin on
 * the back face. The parent must be an Impose, because getLocalOffset casts to it.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class ColumnGutter extends SheetItem {
    public ColumnGutter(Impose impose) {
        super(impose);
    }

    protected float left = 0; // 左边距

    protected float right = 0; // 右边距

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getSum() {
        return left + right;
    }

    /**
     * 是否先访问子节点
     * 
     */
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        // A gutter has no children, so both visit orders visit only this node and return the
        // visitor's answer.
        return visitor.visitSheetItem(this);
    }

    /**
     * 自己先访问子节点
     * 
     */
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        return visitor.visitSheetItem(this);
    }

    public boolean onFace(boolean front) {
        return true;
    }

    public float[] getLocalSize() {
        float[] imposeLocalSize = this.parent.getLocalSize();
        // For example, left 3 and right 5 inside a parent 400 high give {8, 400}.
        return new float[] { left + right, imposeLocalSize[1] };
    }

    public float[] getLocalOffset() {
        Impose impose = (Impose) parent;
        float x = impose.getColumnGutterPosition(this);
        return new float[] { x, 0 };
    }

    public int getLocalRotate(AffineTransformContext context) {
        return 0;
    }

    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        // If both margins are zero the gutter has no width, so nothing is drawn.
        if (left == 0 && right == 0)
            return;
        g.setPenCMYK(1, 1, 0, 0);
        g.setPenWidth(1);
        float[] size = getLocalSize();
        // The front face draws the line at x = left. The back face draws it at x = right instead.
        if (context.isOnFrontFace()) {
            g.drawLine(new Point2D.Float(left, 0), new Point2D.Float(left,
                    size[1]));
        } else {
            g.drawLine(new Point2D.Float(right, 0), new Point2D.Float(right,
                    size[1]));
        }
    }

    public static ColumnGutter readFromXMLElement(Element gutterElement,
            Impose impose) {
        ColumnGutter gutter = new ColumnGutter(impose);
        // Size must hold at least two values. Index 0 becomes left and index 1 becomes right.
        float[] size = XMLUtil.parseFloatValueArray(gutterElement, "Size");
        gutter.left = size[0];
        gutter.right = size[1];
        return gutter;
    }

    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);
        // The argument must be the template ColumnGutter type, or the cast throws
        // ClassCastException. Both margins are written as fixed values.
        com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter colGutter = (com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter) sheetElement;
        colGutter.setLeftMargin(new FixedValue(left));
        colGutter.setRightMargin(new FixedValue(right));
    }

    protected Object createSheetElement() {
        throw new IllegalAccessError("createSheetElement() not implemented");
    }
}
