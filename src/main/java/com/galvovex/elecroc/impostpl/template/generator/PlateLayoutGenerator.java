/*
 * Builds an XML DOM that describes one plate surface by walking the sheet's element tree with this
 * object as the visitor. createXMLDocument first gathers spot colours with a separate visitor and
 * stores them in renderingSetting, then runs a reverse visit with this. In that visit,
 * startSheetElement opens an "Element" node on elementStack, visitSheetElement paints the element
 * into the recording layout, and endSheetElement pops the node and attaches the recorded
 * operations to it. For work-and-turn and work-and-tumble sheets, a second pass on the back side
 * adds its elements to the same Surface node.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 生成印版文件
 */
public class PlateLayoutGenerator implements SheetElementVisitor {
	/**
	 * Shared with every paint call; the constructor turns on OUTPUT_TO_XML and createXMLDocument
	 * adds the collected spot colours before painting starts.
	 */
	private RenderingSetting renderingSetting = new RenderingSetting();
	/**
	 * Painting into this records operations instead of drawing them; every flush reads and then
	 * clears that list.
	 */
	private PlateLayoutGraphics2D layout = new PlateLayoutGraphics2D(); //继承自Graphics2D，在此作记录操作用
	private Document doc = XMLUtil.createDocument();
	private Element surfaceElement = doc.createElement("Surface");
	/**
	 * The top of the stack is the parent for the next element; the Surface node stays at the
	 * bottom for both passes.
	 */
	private Stack<Element> elementStack = new Stack<Element>();
	private SurfaceSide surfaceSide;

	//createXMLDocument中设置
	protected boolean isPreSeparation;
	
	// 自翻版（WORK_AND_TURN/WORK_AND_TUMBLE）时正反两面都输出
	private boolean isFrontAndBack = false; 
	/**
	 * The side being rendered; it starts at FRONT when both sides are output, and
	 * createXMLDocument switches it to BACK for the second pass.
	 */
	private Side side = Side.FRONT;

	public PlateLayoutGenerator(SurfaceSide surfaceSide) 
    {
		this.surfaceSide = surfaceSide;
		side = surfaceSide.getSide();
		
		// This must run before getSideName, which reads the flag.
		isFrontAndBack = isFrontAndBack();
		if (isFrontAndBack) {
			side = Side.FRONT;
		}
		
		//设置Surface
		String sideName = getSideName();
		Rectangle2D plateBounds = surfaceSide.getSurface().getSheet().getPlateBounds();
		// A sheet that outputs both sides is labelled FRONT_AND_BACK here instead of a single side
		// name.
		surfaceElement.setAttribute("Side", sideName);
		XMLUtil.setAttribute(surfaceElement, "Width", plateBounds.getWidth());
		XMLUtil.setAttribute(surfaceElement, "Height", plateBounds.getHeight());

		renderingSetting.put(RSKey.OUTPUT_TO_XML, true);
		// Pushing the Surface node makes it the parent of the top-level elements.
		elementStack.push(surfaceElement);
	}
	
	@ImplementsInterface
	public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
		ElementView view = sheetElement.getElementView(side);			
		AffineTransform transform = view.getTransform();
		// getMatrix fills the array as m00, m10, m01, m11, m02, m12.
		double[] flatmatrix = new double[6];
		transform.getMatrix(flatmatrix);
		Element parentElement = elementStack.peek();
		
		// A visible white substrate gets its own "Element" with a random id, made before the
		// element itself. Its operations are flushed at once, so they stay out of the element's
		// own GraphicsOperations.
		if (sheetElement.isWhiteSubstrate()
				&& sheetElement.getElementView(side).isVisible()) {   //特殊处理白底
			Element ele = XMLUtil.createChildElement(parentElement, "Element");
			ele.setAttribute("id", UUID.randomUUID().toString());
			ele.setAttribute("Type", "WhiteSubstrate");
			XMLUtil.setAttribute(ele, "Transform", flatmatrix);
			XMLUtil.setAttributeT_F(ele, "Enabled", true);
			float[] elementSize = getElementSize(sheetElement);
			if (elementSize != null) {
				XMLUtil.setAttribute(ele, "Size", elementSize);
			}			

			view.paintWhiteSubstrateLocal(layout, renderingSetting);
			Element operGroupElement = XMLUtil.createChildElement(ele, "GraphicsOperations");
			
			List<GraphicsOperation> graphicsOperations = layout.getGraphicsOperations();
			for (GraphicsOperation o : graphicsOperations) {
				for (Element operationElement: o.createElement(doc)) {
					operGroupElement.appendChild(operationElement);
				}
			}	
			layout.clearGraphicsOperations();
		} 
		
		Element ele = doc.createElement("Element");
		// Suffixing the side keeps ids distinct across the two passes, for example "12_FRONT" and
		// "12_BACK".
		ele.setAttribute("id", sheetElement.getElementID()+"_"+side.name());
		ele.setAttribute("Type", sheetElement.getTypeName());
		if (sheetElement.hasExtProperties()) { //save ext properties
			// -1 marks a missing "Ord", so the attribute is written only for values of 0 or more;
			// "ProofLine" is written whenever ext properties exist and defaults to false.
			int ord = sheetElement.getExtProperties().getInt("Ord", -1);
			if (ord >= 0) {
				XMLUtil.setAttribute(ele, "Ord", ord);
			}
			boolean proofline = sheetElement.getExtProperties().getBoolean("ProofLine", false);
			XMLUtil.setAttributeT_F(ele, "ProofLine", proofline);
		}
		
		XMLUtil.setAttribute(ele, "Transform", flatmatrix);
		XMLUtil.setAttributeT_F(ele, "Enabled", sheetElement.isEnabled());
		float[] elementSize = getElementSize(sheetElement);
		if (elementSize != null) {
			XMLUtil.setAttribute(ele, "Size", elementSize);
		}

		parentElement.appendChild(ele);
		// The node stays on the stack until endSheetElement pops it.
		elementStack.push(ele);
		
		return SheetElementVisitor.VisitControl.CONTINUE;
	}

	/**
	 * CMYK bar width depends on the rendering settings, and a page uses its bleed bounds on the
	 * current side. Other elements use their local width and height.
	 */
	private float[] getElementSize(SheetElement sheetElement) {
		if (sheetElement instanceof CMYKBarCom) {
			return new float[]{((CMYKBarCom)sheetElement).getLocalWidth(renderingSetting), sheetElement.getLocalHeight()};
		} else if (sheetElement instanceof Page) {
			Page page = (Page)sheetElement;
			Rectangle2D localBleedBounds = page.getLocalBleedBounds(side);
			return new float[]{(float)localBleedBounds.getWidth(), (float)localBleedBounds.getHeight()};
		} else {
			return new float[]{sheetElement.getLocalWidth(), sheetElement.getLocalHeight()};
		}
	}
	
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement) {
		ElementView view;
		if (side == Side.FRONT)
			view = sheetElement.getElementView(Side.FRONT);
		else view = sheetElement.getElementView(Side.BACK);
		// Hidden, disabled or missing views record nothing, but the method still returns true.
		if (view != null && 
			view.isVisible() && 
			sheetElement.isEnabled()) {
			view.paintLocal(layout, 1f, false, false, renderingSetting);
			if (sheetElement instanceof Page) {
				PageContent pageContent = ((Page)sheetElement).getPageContent(side);
				// Page content is visited with this same generator, so its elements nest under the
				// page's node.
				pageContent.visit(this);
			}
		}
		return true;
	}

	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {
		// Every operation recorded since the last flush is attached to the node being closed, so
		// start and end calls must pair up.
		Element ele = elementStack.pop();
		Element operGroupElement = doc.createElement("GraphicsOperations");
		ele.appendChild(operGroupElement);
		
		List<GraphicsOperation> graphicsOperations = layout.getGraphicsOperations();
		for (GraphicsOperation o : graphicsOperations) {
			for (Element operationElement: o.createElement(doc)) {
				operGroupElement.appendChild(operationElement);
			}
		}	
		layout.clearGraphicsOperations();
	}

	
	public Document createXMLDocument() {
		// A LinkedHashSet drops duplicate spot colours and keeps them in the order they were first
		// seen.
		Set<SpotColor> spotColors = new LinkedHashSet<SpotColor>();
		Sheet sheet = surfaceSide.getSurface().getSheet();
		SheetElement rootElement = sheet.getRootSheetElement();
		rootElement.visit(new SheetElementVisitor() {
			private boolean visitPage(Page page, Side side) {
				PageSource pageSource = page.getPageContent(side).getPageSource();
				if (pageSource != null) {
					spotColors.addAll(pageSource.getSpotColorList());
					// Each page source that is found overwrites this flag, so the last one visited
					// sets "PreSep".
					isPreSeparation = pageSource.isPreSeparation();
				}
				return true;
			}
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page) {
					Page page = (Page)sheetElement;
					// For a two-sided sheet, both sides of each page are scanned, because both
					// passes will render them.
					if (isFrontAndBack) {
						visitPage(page, Side.FRONT);
						visitPage(page, Side.BACK);
					} else {
						visitPage(page, side);
					}
				} else if (sheetElement instanceof CustomMark) {
					CustomMark mark = (CustomMark)sheetElement;
					spotColors.addAll(mark.getSpotColorList());
				}
				return true;
			}
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
				return SheetElementVisitor.VisitControl.CONTINUE;
			}
			public void endSheetElement(SheetElement sheetElement) {}
		});
		
		// This must be set before the reverse visit so that painting can see the spot colours.
		renderingSetting.put(RSKey.SPOT_COLORS, new ArrayList<SpotColor>(spotColors));
		
		rootElement.reverseVisit(this);
		if (isFrontAndBack) {
			// The second pass reuses the stack, layout and Surface node and only changes the side.
			side = Side.BACK;
			rootElement.reverseVisit(this);
		}
		// The Surface node becomes the document root only after both passes are done.
		doc.appendChild(surfaceElement);
		XMLUtil.setAttributeT_F(surfaceElement, "EnableProofLine", false);
		XMLUtil.setAttributeT_F(surfaceElement, "PreSep", isPreSeparation);

		return doc;
	}

	private boolean isFrontAndBack() {
		Sheet sheet = surfaceSide.getSurface().getSheet();
		WorkStyle workStyle = sheet.getWorkStyle();
		// Only the two self-backing work styles return true; every other style returns false.
		switch (workStyle) {
		case WORK_AND_TURN :
		case WORK_AND_TUMBLE :
			return true;
		}
		return false;
	}
	
	private String getSideName() {
		if(isFrontAndBack) {
			return Side.FRONT_AND_BACK.name();
		}else {
			return side.name();
		}
	}
}
