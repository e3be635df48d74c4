/*
 * Drawing step for one straight line, painted on a Graphics2D or written as a Line XML element
 * holding both end points.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LineOperation extends GraphicsOperation {

    private Line2D line;

    public LineOperation(Line2D line) {
        // The line is cloned so that later changes to the caller's line do not alter the recorded
        // operation.
        this.line = (Line2D) line.clone();
    }

    @Override
    public Element[] createElement(Document doc) {
        Element ele = doc.createElement("Line");
        XMLUtil.setAttribute(ele, "X1", (float) line.getX1());
        XMLUtil.setAttribute(ele, "Y1", (float) line.getY1());
        XMLUtil.setAttribute(ele, "X2", (float) line.getX2());
        XMLUtil.setAttribute(ele, "Y2", (float) line.getY2());
        return new Element[]{ele};
    }

    @Override
    public void operate(Graphics2D g2d) {
        g2d.draw(line);
    }
}
