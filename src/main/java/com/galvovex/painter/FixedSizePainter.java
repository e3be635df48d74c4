/*
 * Base for painters whose content has its own fixed width and height; it places that content
 * inside a component by lining up two anchor points. Subclasses report the content size and call
 * calculateContentPosition from paint to get the top-left corner to draw at.
 */
package com.galvovex.painter;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public abstract class FixedSizePainter implements Painter {

    protected ReferencePoint parentAnchor;
    protected ReferencePoint contentAnchor;

    protected int xOffset;
    protected int yOffset;

    protected boolean ignoreComponentInsets;

    public FixedSizePainter(ReferencePoint parentAnchor,
                          ReferencePoint contentAnchor,
                          int xOffset, int yOffset, boolean ignoreComponentInsets) {
        this.parentAnchor = parentAnchor;
        this.contentAnchor = contentAnchor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.ignoreComponentInsets = ignoreComponentInsets;
    }

    /**
     * Moves the content's contentAnchor point onto the component area's parentAnchor point, then
     * shifts the result by the offsets. Example: parent CENTER on a 100x40 area gives 50,20, and
     * content CENTER on a 16x16 box gives 8,8, so the corner is 42,12 before xOffset and yOffset
     * are added.
     */
    public Point calculateContentPosition(JComponent c, Graphics g) {
        // The area is in the component's own coordinates, starting at 0,0 wherever the component
        // sits in its parent.
        Rectangle bounds = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        if(!ignoreComponentInsets) {
            Insets insets = c.getInsets();
            bounds.x += insets.left;
            bounds.y += insets.top;
            bounds.width -= (insets.left + insets.right);
            bounds.height -= (insets.top + insets.bottom);
        }
        int contentWid = getContentWidth(g);
        int contentHei = getContentHeight(g);
        Point parentPos = parentAnchor.getLocation(bounds);
        Point contentPos = contentAnchor.getLocation(new Rectangle(0, 0, contentWid, contentHei));
        parentPos.translate(-contentPos.x, -contentPos.y);
        parentPos.translate(xOffset, yOffset);
        return parentPos;
    }

    public abstract int getContentWidth(Graphics g);

    public abstract int getContentHeight(Graphics g);
}
