package com.galvovex.elecroc.common.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The colour mode table gives the colour order of the separations that are shown.
 */
public class ColorModeTableTest {

	@Test
	public void rgbOrderEndsWithBlue() {
		ColorModeTable table = new ColorModeTable();
		table.changeModel("RGB");
		// The separations are joined by '>' in display order.
		assertEquals("R>G>B", table.getColorOrder());
	}
}
