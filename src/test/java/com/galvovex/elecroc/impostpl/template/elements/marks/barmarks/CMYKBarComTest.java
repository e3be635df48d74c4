package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.GraphicsOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The blocks of a CMYK colour bar as written to the plate file.
 */
public class CMYKBarComTest {

	@Test
	public void spotPairStartsWithFullColourWhenThreeInksAreChosen() {
		CMYKBarCom bar = new CMYKBarCom();
		bar.setK(false);
		RenderingSetting setting = new RenderingSetting();
		setting.put(RSKey.OUTPUT_TO_XML, true);
		setting.put(RSKey.SPOT_COLORS, Arrays.asList(new SpotColor("Gold", 1f, 0f, 0.2f, 0.8f, 0f)));

		// Three inks give nine process blocks, so the spot pair is at positions 9 and 10.
		PlateLayoutGraphics2D layout = new PlateLayoutGraphics2D();
		bar.paintBlock(layout, 9, 0f, setting);
		bar.paintBlock(layout, 10, 10f, setting);

		StringBuilder transfers = new StringBuilder();
		for (GraphicsOperation op : layout.getGraphicsOperations()) {
			Element e = op.createElement(XMLUtil.createDocument())[0];
			if ("SetBrushSpotColor".equals(e.getTagName())) {
				transfers.append(e.getAttribute("Transfer")).append(' ');
			}
		}
		assertEquals("1.0 0.5 ", transfers.toString());
	}

	@Test
	public void undoPutsBackTheBaseColours() {
		CMYKBarCom bar = new CMYKBarCom();
		Snapshot snapshot = bar.createSnapshot();
		bar.setC(false);

		snapshot.restore(bar);

		assertTrue(bar.isC());
		// Four name blocks, four full and four half blocks, and the spot demo block.
		assertEquals(13, bar.getBlockCount(null));
	}
}
