/*
 * Drawing step that sets the line width used by later strokes, either on a Graphics2D or as a
 * SetLineWidth XML element.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 设置线宽
 *
 */
public class LineWidthOperation extends GraphicsOperation {

    private float lineWidth;

    public LineWidthOperation(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public Element[] createElement(Document doc) {
        Element ele = doc.createElement("SetLineWidth");
        XMLUtil.setAttribute(ele, "Width", lineWidth);
        return new Element[]{ele};
    }

    @Override
    public void operate(Graphics2D g2d) {
        // Replaces the whole stroke with a new BasicStroke that has the default square caps and
        // miter joins, so any dash pattern set earlier is lost.
        g2d.setStroke(new BasicStroke(lineWidth));
    }

}
