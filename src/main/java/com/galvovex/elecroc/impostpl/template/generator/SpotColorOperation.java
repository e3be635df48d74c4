package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;

import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Records a spot-colour change for either the pen or the brush, serialises it with its name,
 * colour string and transfer, and replays it by setting the colour on a Graphics2D.
 */
public class SpotColorOperation extends GraphicsOperation {
	private SpotColor color;
	private boolean isStroke;

	public SpotColorOperation(SpotColor color, boolean isStroke) {
		this.color = color;
		this.isStroke = isStroke;
	}
	
	@Override
	public Element[] createElement(Document doc) {
		// isStroke selects the node name, "SetPenSpotColor" or "SetBrushSpotColor"; the attributes
		// are the same for both.
		if (isStroke) {
			Element ele = doc.createElement("SetPenSpotColor");
			ele.setAttribute("Name", color.getName());
			ele.setAttribute("Color", color.toAttributeString());
			XMLUtil.setAttribute(ele, "Transfer", color.getTransfer());
			return new Element[]{ele};
		} else {
			Element ele = doc.createElement("SetBrushSpotColor");
			ele.setAttribute("Name", color.getName());
			ele.setAttribute("Color", color.toAttributeString());
			XMLUtil.setAttribute(ele, "Transfer", color.getTransfer());
			return new Element[]{ele};
		}
	}

	@Override
	public void operate(Graphics2D g2d) {
		// Replay does not tell pen from brush: both set the single Graphics2D colour, which
		// SpotColor can do because it is a Color.
		g2d.setColor(color);		
	}
}
