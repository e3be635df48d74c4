/*
 * Drawing step for one ellipse that is either filled or outlined, and that can be painted on a
 * Graphics2D or written as an Ellipse XML element with its bounding box.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EllipseOperation extends GraphicsOperation {

    private Ellipse2D ellipse;
    private boolean fill;

    public EllipseOperation(Ellipse2D ellipse, boolean fill) {
        // The ellipse is cloned so that later changes to the caller's shape do not alter the
        // recorded operation.
        this.ellipse = (Ellipse2D) ellipse.clone();
        this.fill = fill;
    }

    @Override
    public Element[] createElement(Document doc) {
        Element ele = doc.createElement("Ellipse");
        XMLUtil.setAttributeT_F(ele, "Fill", fill);
        // Coordinates are narrowed from double to float before being written.
        XMLUtil.setAttribute(ele, "X", (float) ellipse.getX());
        XMLUtil.setAttribute(ele, "Y", (float) ellipse.getY());
        XMLUtil.setAttribute(ele, "Width", (float) ellipse.getWidth());
        XMLUtil.setAttribute(ele, "Height", (float) ellipse.getHeight());
        return new Element[]{ele};
    }

    @Override
    public void operate(Graphics2D g2d) {
        if (fill) {
            g2d.fill(ellipse);
        } else {
            g2d.draw(ellipse);
        }
    }

}
