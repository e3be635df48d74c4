/*
 * Drawing step that sets the current color, either as pen (stroke) or brush (fill), and can either
 * apply itself to a Graphics2D or be written as an XML element.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 颜色设置
 *
 */
public class CMYKColorOperation extends GraphicsOperation {

    private CMYKColor color;
    private boolean isStroke;

    public CMYKColorOperation(CMYKColor color, boolean isStroke) {
        this.color = color;
        this.isStroke = isStroke;
    }

    @Override
    public Element[] createElement(Document doc) {
        Element ele;
        // The stroke flag only chooses the XML element name; both branches write the same color
        // string.
        if (isStroke) {
            ele = doc.createElement("SetPenColor");
            ele.setAttribute("Color", color.toAttributeString());
            return new Element[]{ele};
        }
        ele = doc.createElement("SetBrushColor");
        ele.setAttribute("Color", color.toAttributeString());
        return new Element[]{ele};
    }

    @Override
    public void operate(Graphics2D g2d) {
        // Applied the same way for stroke and fill, because Graphics2D has a single current color.
        g2d.setColor(color);
    }

}
