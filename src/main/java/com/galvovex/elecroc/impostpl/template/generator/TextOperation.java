/*
 * Records a horizontal text draw with its box, size unit, font and centering flags. The data is
 * written as a "DrawText" node and replayed either as a plain drawString or as centred text inside
 * the stored box.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 拼版的文字，考虑center处理，将text大小及位置存下来
 */
public class TextOperation extends GraphicsOperation {
	private String str;
	private float unit;
	private float x, y, width, height;
	private boolean horCenter, verCenter;
	private String fontName;
	private boolean wise = false;

	public TextOperation(String str, Rectangle2D clipRect, 
			boolean horCenter, boolean verCenter, 
			float unit, String fontName, boolean wise) {
		this.str = str;
		this.unit = unit;
		x = (float)clipRect.getX();
		y = (float)clipRect.getY();
		width = (float)clipRect.getWidth();
		height = (float)clipRect.getHeight();
		this.horCenter = horCenter;
		this.verCenter = verCenter;
		this.fontName = fontName;
		this.wise = wise;
	}

	/**
	 * Uncentred text at a point has its box estimated from the string's byte length in the
	 * platform charset. For example, "AB" with unit 10 gives width 2 × 10 × 3/5 = 12 and height
	 * 10.
	 */
	public TextOperation(String str, float x, float y, float unit, String fontName) {
		this.str = str;
		this.unit = unit;
		this.x = x;
		this.y = y;
		int len = str.getBytes().length;
		width = len * unit * 3f / 5f;
		height = unit;
		horCenter = false;
		verCenter = false;
		this.fontName = fontName;
		wise = false;
	}
	
	@Override
	public Element[] createElement(Document doc) {
		Element ele = doc.createElement("DrawText");
		ele.setAttribute("Text", str);
		XMLUtil.setAttribute(ele, "Unit", unit);
		XMLUtil.setAttribute(ele, "X", x);
		XMLUtil.setAttribute(ele, "Y", y);
		XMLUtil.setAttribute(ele, "Width", width);
		XMLUtil.setAttribute(ele, "Height", height);
		XMLUtil.setAttributeT_F(ele, "HorCenter", horCenter);
		XMLUtil.setAttributeT_F(ele, "VerCenter", verCenter);
		ele.setAttribute("FontName", fontName);
		XMLUtil.setAttribute(ele, "Wise", wise);		
		return new Element[]{ele};
	}
	
	@Override
	public void operate(Graphics2D g2d) {
		// With no centering, the text is drawn at x, y. Centred text on a PlateLayoutGraphics2D is
		// not replayed at all; any other Graphics2D lays it out in the box through
		// Util.drawHorizontalText.
		if (!horCenter && !verCenter) {
			g2d.drawString(str, x, y);
		} else if (!(g2d instanceof PlateLayoutGraphics2D)){
			Util.drawHorizontalText(g2d, new Rectangle2D.Float(x, y, width, height), unit, str, horCenter, verCenter, fontName, wise);
		}
	}
}
