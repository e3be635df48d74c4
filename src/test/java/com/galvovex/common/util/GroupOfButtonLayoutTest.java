package com.galvovex.common.util;

import static org.junit.Assert.assertEquals;

import java.awt.FlowLayout;

import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Ganging names the alignment of a button group with SwingConstants, Elecroc with FlowLayout
 * constants; the same number means different sides in the two (2 is LEFT in one and RIGHT in the
 * other).
 */
public class GroupOfButtonLayoutTest {

	@Test
	public void swingConstantsMapToTheSameSide() {
		// SwingConstants.LEFT is 2, which FlowLayout reads as RIGHT, so the value must be
		// translated.
		assertEquals(FlowLayout.LEFT, new GroupOfButtonLayout(SwingConstants.LEFT).getAlignment());
		// SwingConstants.CENTER is 0, which FlowLayout reads as LEFT.
		assertEquals(FlowLayout.CENTER, new GroupOfButtonLayout(SwingConstants.CENTER).getAlignment());
		assertEquals(FlowLayout.RIGHT, new GroupOfButtonLayout(SwingConstants.RIGHT).getAlignment());
		// The Elecroc class takes FlowLayout constants unchanged.
		assertEquals(FlowLayout.RIGHT,
				new com.galvovex.elecroc.common.util.GroupOfButtonLayout(FlowLayout.RIGHT).getAlignment());
	}
}
