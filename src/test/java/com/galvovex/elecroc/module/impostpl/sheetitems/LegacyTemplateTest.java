/*
 * Reads old-format template XML held in string constants and checks both the legacy model and its
 * conversion to the current template model. It checks a CMYK bar's block sizes and its
 * paper-relative offset. It checks that the width and colour of a line mark and a hollow circle
 * mark survive a write and re-read. It checks that a guide line's offset survives the same round
 * trip. Each round trip writes a mark into a fresh document with createXMLElement and reads it
 * back with Mark.readMarkFromXMLElement against the same sheet.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * An imposition template file of the older format is read and converted into the current
 * template model.
 */
public class LegacyTemplateTest {

	/**
	 * A 1000 by 800 sheet with its paper at 10,10 and 900 by 700 in size; the bar is 5 high, its
	 * width is given as 0, and it carries a spot block.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<Template><Sheet Size=\"1000 800\" Name=\"S1\" GuideLnType=\"0 0 0 1\""
			+ " PaperXY=\"10 10\" PaperSize=\"900 700\">"
			+ "<CMYKBar Size=\"0 5\" Offset=\"30 40\" WithSpot=\"1\"/>"
			+ "</Sheet></Template>";

	/**
	 * Colour 3 and the line widths 0.5 and 0.3 are the values the round trip below must keep.
	 */
	private static final String LINE_MARKS_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<Template><Sheet Size=\"1000 800\" Name=\"S1\" GuideLnType=\"0 0 0 1\""
			+ " PaperXY=\"10 10\" PaperSize=\"900 700\">"
			+ "<Line Size=\"100 0\" Offset=\"30 40\" Color=\"3\" LineWidth=\"0.5\"/>"
			+ "<HollowCircle Size=\"8 8\" Offset=\"60 40\" LineWidth=\"0.3\"/>"
			+ "</Sheet></Template>";

	/**
	 * A 5 by 20 guide line at offset 0,0 with OnRight 0, whose offset after a round trip is
	 * checked below.
	 */
	private static final String GUIDE_LINE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<Template><Sheet Size=\"1000 800\" Name=\"S1\" GuideLnType=\"0 0 0 1\""
			+ " PaperXY=\"10 10\" PaperSize=\"900 700\">"
			+ "<GuideLine Size=\"5 20\" Offset=\"0 0\" OnRight=\"0\"/>"
			+ "</Sheet></Template>";

	@Test
	public void oldTemplateWithColorBarConvertsToTheTemplateModel() throws Exception {
		Template legacy = Template.readFromStream(new ByteArrayInputStream(XML.getBytes("UTF-8")), "a.tpl",
				"tpl/a.tpl");

		assertEquals(1, legacy.getSheetCount());
		List<Mark> marks = legacy.getSheet(0).markList;
		assertEquals(1, marks.size());
		// Four process blocks and a spot block, each as wide as the bar is high.
		assertEquals(25f, marks.get(0).getLocalSize()[0], 0f);

		com.galvovex.elecroc.impostpl.template.Template template = legacy.convertToSheetElement();

		assertEquals("a.tpl", template.getName());
		assertEquals(1, template.getSignature().getSheetCount());
		com.galvovex.elecroc.impostpl.template.Sheet sheet = template.getSignature().getSheet(0);
		assertSame(WorkStyle.SINGLE_SIDED, sheet.getWorkStyle());
		List<CMYKBar> bars = Util.getAllSameTypeElement(sheet.getPaper(), CMYKBar.class);
		assertEquals(1, bars.size());
		// The offset is taken relative to the paper.
		assertEquals(20f, bars.get(0).getXOffset(), 0f);
		assertEquals(5f, bars.get(0).getBlockSize().getValue(), 0f);
	}

	@Test
	public void marksWrittenBackKeepTheirLineWidthAndColour() throws Exception {
		Template legacy = Template.readFromStream(new ByteArrayInputStream(LINE_MARKS_XML.getBytes("UTF-8")), "b.tpl",
				"tpl/b.tpl");
		Sheet sheet = legacy.getSheet(0);
		Document doc = XMLUtil.createDocument();

		RegMark[] marks = new RegMark[sheet.markList.size()];
		for (int i = 0; i < marks.length; i++) {
			// Each mark is written to XML, read back against the same sheet and converted, so a
			// value lost at any of these three steps fails the checks below.
			marks[i] = Mark.readMarkFromXMLElement(sheet.markList.get(i).createXMLElement(doc), sheet).convertToSheetElement();
		}

		assertEquals(0.5f, marks[0].getLineWidth().getValue(), 0f);
		assertEquals(0.3f, marks[1].getLineWidth().getValue(), 0f);
		// Colour index 3 is yellow.
		assertArrayEquals(new float[] { 0, 0, 1, 0 },
				((com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line) marks[0]).getColor().getColorArray(), 0f);
	}

	@Test
	public void aGuideLineWrittenBackKeepsItsCorner() throws Exception {
		Template legacy = Template.readFromStream(new ByteArrayInputStream(GUIDE_LINE_XML.getBytes("UTF-8")), "c.tpl",
				"tpl/c.tpl");
		Sheet sheet = legacy.getSheet(0);
		Mark guideLine = sheet.markList.get(0);

		Mark readBack = Mark.readMarkFromXMLElement(guideLine.createXMLElement(XMLUtil.createDocument()), sheet);

		// OnRight 0 on the bottom edge, side code 0: at the paper's left, not its right.
		assertArrayEquals(new float[] { 10, 185 }, readBack.getLocalOffset(), 0f);
	}
}
