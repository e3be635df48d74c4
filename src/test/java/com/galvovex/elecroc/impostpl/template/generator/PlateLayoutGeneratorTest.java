/*
 * Builds a work-and-turn sheet that carries a cross mark and a spot mark, generates the plate
 * layout XML for its front surface, and checks the graphics operations recorded for each element
 * on each side. The second test drives PlateLayoutGraphics2D directly. It checks that a colour set
 * on a copy does not leave the original believing its pen colour is still current. The helpers
 * walk the generated DOM: findElement locates an element by its id, and operations lists the
 * operation tag names of that element in document order.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.marks.SpeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The plate file of a surface: each element's drawing is recorded as graphics operations.
 */
public class PlateLayoutGeneratorTest {

	/**
	 * Depth-first, pre-order search: a child is tested before its own descendants, and the first
	 * match wins. Returns null when no element below parent has that id; DOM getAttribute gives ""
	 * for a missing id, so such elements never match a non-empty id.
	 */
	private static Element findElement(Element parent, String id) {
		for (Element e : XMLUtil.getChildElements(parent)) {
			if (id.equals(e.getAttribute("id"))) {
				return e;
			}
			Element found = findElement(e, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Expects exactly one GraphicsOperations element under the given element; names keep document
	 * order, so callers compare exact sequences.
	 */
	private static List<String> operations(Element element) {
		List<String> names = new ArrayList<String>();
		Element group = XMLUtil.getSingleElementByTagName(element, "GraphicsOperations");
		for (Element op : XMLUtil.getChildElements(group)) {
			names.add(op.getTagName());
		}
		return names;
	}

	@Test
	public void workAndTurnSurfaceRecordsMarksOnBothSides() {
		Media media = new Media("M");
		media.setWidth(1000f);
		// The stock is 800 by 600 while the media is 1000 wide; the surface Width checked below is
		// 1000, so the surface takes its width from the media.
		Sheet sheet = Sheet.createSheet(media, new Stock("S", "", "", 0, 800, 600), WorkStyle.WORK_AND_TURN, null);
		CrossMark cross = new CrossMark();
		SpeMark spot = new SpeMark();
		spot.setSpotColor(new SpotColor("Gold", 1f, 0f, 0.2f, 0.8f, 0f));
		sheet.getPaper().addChildSheetElement(cross);
		sheet.getPaper().addChildSheetElement(spot);

		Document doc = new PlateLayoutGenerator(new SurfaceSide(sheet.getFrontSurface())).createXMLDocument();

		Element surface = doc.getDocumentElement();
		assertEquals("Surface", surface.getTagName());
		// With work and turn, the front surface stands for both sides, and each element appears
		// once per side.
		assertEquals("FRONT_AND_BACK", surface.getAttribute("Side"));
		assertEquals(1000.0, Double.parseDouble(surface.getAttribute("Width")), 0.001);

		for (String side : new String[] { "FRONT", "BACK" }) {
			// Per-side ids are the element ID, an underscore and the side, e.g. "<id>_BACK".
			Element crossElement = findElement(surface, cross.getElementID() + "_" + side);
			assertNotNull(side, crossElement);
			// One pen colour and one line width serve both lines of the cross.
			List<String> ops = operations(crossElement);
			assertEquals(side, "[SetPenColor, SetLineWidth, Line, Line]", ops.toString());
			Element penColor = XMLUtil.getFirstChildElement(
					XMLUtil.getSingleElementByTagName(crossElement, "GraphicsOperations"));
			// The first recorded operation is the SetPenColor, and it carries black in its
			// attribute-string form.
			assertEquals(CMYKColor.CMYK_BLACK.toAttributeString(), penColor.getAttribute("Color"));
		}

		Element spotElement = findElement(surface, spot.getElementID() + "_FRONT");
		assertEquals("[SetBrushSpotColor, Rectangle, SetPenSpotColor, SetLineWidth, Rectangle]",
				operations(spotElement).toString());
		Element brush = XMLUtil.getFirstChildElement(
				XMLUtil.getSingleElementByTagName(spotElement, "GraphicsOperations"));
		// The spot mark's first operation sets the brush spot colour, and its Name attribute is
		// the spot colour's name, "Gold".
		assertEquals("Gold", brush.getAttribute("Name"));
	}

	@Test
	public void lineAfterCopyDrawsInOwnColourAgain() {
		PlateLayoutGraphics2D layout = new PlateLayoutGraphics2D();
		layout.setColor(CMYKColor.CMYK_BLACK);
		layout.draw(new Line2D.Float(0, 0, 10, 0));
		// The copy records into the same operation list, since its cyan line shows up in layout's
		// operations below.
		Graphics2D copy = (Graphics2D) layout.create();
		copy.setColor(CMYKColor.CMYK_CYAN);
		copy.draw(new Line2D.Float(0, 5, 10, 5));
		layout.draw(new Line2D.Float(0, 10, 10, 10));

		// The third line is black again, so the pen colour is recorded again before it.
		List<String> names = new ArrayList<String>();
		for (GraphicsOperation op : layout.getGraphicsOperations()) {
			// createElement returns an array of elements; the tag of the first one names the
			// operation.
			names.add(op.createElement(XMLUtil.createDocument())[0].getTagName());
		}
		// Trace: the black line gives SetPenColor, SetLineWidth, Line; the cyan line gives
		// SetPenColor, Line; the black line gives SetPenColor, Line. SetLineWidth appears once
		// because the width never changes.
		assertEquals("[SetPenColor, SetLineWidth, Line, SetPenColor, Line, SetPenColor, Line]", names.toString());
	}
}
