package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Records one rectangle draw or fill. createElement writes it as a "Rectangle" node with float
 * bounds, and operate replays it on a Graphics2D.
 */
public class RectangleOperation extends GraphicsOperation {
	private Rectangle2D rect;
	private boolean fill;

	public RectangleOperation(Rectangle2D rect, boolean fill) {
		// The copy keeps the recorded bounds fixed even if the caller later changes its rectangle.
		this.rect = (Rectangle2D)rect.clone();
		this.fill = fill;
	}

	@Override
	public Element[] createElement(Document doc) {
		Element ele = doc.createElement("Rectangle");
		XMLUtil.setAttributeT_F(ele, "Fill", fill);
		XMLUtil.setAttribute(ele, "X", (float)rect.getX());
		XMLUtil.setAttribute(ele, "Y", (float)rect.getY());
		XMLUtil.setAttribute(ele, "Width", (float)rect.getWidth());
		XMLUtil.setAttribute(ele, "Height", (float)rect.getHeight());
		return new Element[]{ele};
	}
	
	@Override
	public void operate(Graphics2D g2d) {
		if (fill)
			g2d.fill(rect);
		else g2d.draw(rect);
	}
}
