/*
 * Records vertical text inside a box with a size unit and font. The data is written as a
 * "DrawVerText" node with the box position and size, and it is replayed only on graphics that are
 * not a PlateLayoutGraphics2D.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 拼版的竖排文字，将text大小及位置存下来
 */
public class VerticalTextOperation extends GraphicsOperation {
	private String str;
	private float unit;
	private float x, y, width, height;
	private String fontName;

	public VerticalTextOperation(String str, Rectangle2D clipRect, 
			float unit, String fontName) {
		this.str = str;
		this.unit = unit;
		x = (float)clipRect.getX();
		y = (float)clipRect.getY();
		width = (float)clipRect.getWidth();
		height = (float)clipRect.getHeight();		
		this.fontName = fontName;
	}	
	
	@Override
	public Element[] createElement(Document doc) {
		Element ele = doc.createElement("DrawVerText");
		ele.setAttribute("Text", str);
		XMLUtil.setAttribute(ele, "Unit", unit);
		XMLUtil.setAttribute(ele, "X", x);
		XMLUtil.setAttribute(ele, "Y", y);
		XMLUtil.setAttribute(ele, "Width", width);
		XMLUtil.setAttribute(ele, "Height", height);
		ele.setAttribute("FontName", fontName);	
		return new Element[]{ele};
	}
	
	@Override
	public void operate(Graphics2D g2d) {
		// A PlateLayoutGraphics2D gets nothing on replay, so replaying into the recorder adds no
		// vertical-text drawing; any other Graphics2D draws through Util.drawVerticalText.
		if (!(g2d instanceof PlateLayoutGraphics2D)){
			Util.drawVerticalText(g2d, new Rectangle2D.Float(x, y, width, height), unit, str, fontName);
		}
	}
}
