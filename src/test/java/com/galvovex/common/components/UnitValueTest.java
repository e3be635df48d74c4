/*
 * Tests UnitValue, a length with a unit, in these areas: conversion between units through points,
 * values in the global system unit, comparison across units, parsing of typed text, and display
 * strings built from point values.
 */
package com.galvovex.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galvovex.common.UnitEnum;

/**
 * The imposition editor keeps lengths in points and shows them in the system unit through
 * UnitValue.
 */
public class UnitValueTest {

	private static final float EPS = 0.001f;

	@Test
	public void convertsBetweenUnitsThroughPoints() {
		// The figures follow 72 pt and 25.4 mm per inch, so 25.4 mm and 1 inch are both 72 pt, and
		// 72 pt is 2.54 cm.
		assertEquals(72f, new UnitValue(25.4f, UnitEnum.MM).toPtValue(), EPS);
		assertEquals(72f, new UnitValue(1f, UnitEnum.INCH).toPtValue(), EPS);
		assertEquals(25.4f, new UnitValue(1f, UnitEnum.INCH).convertTo(UnitEnum.MM).getValue(), EPS);
		assertEquals(2.54f, UnitValue.fromPtValue(72f, UnitEnum.CM).getValue(), EPS);
		assertEquals(10f, UnitValue.mmValue(10f).convertTo(UnitEnum.PT).convertTo(UnitEnum.MM).getValue(), EPS);
	}

	@Test
	public void systemUnitValueFollowsTheSystemUnit() {
		// The system unit is shared state, so the old one is put back in finally.
		UnitEnum old = UnitEnum.getSystemUnit();
		try {
			UnitEnum.setSystemUnit(UnitEnum.INCH);
			assertEquals(1f, UnitValue.ptValue(72f).toSysValue(), EPS);
			assertEquals(UnitEnum.INCH, UnitValue.ptValue(72f).toSysUnitValue().getUnit());
		} finally {
			UnitEnum.setSystemUnit(old);
		}
	}

	@Test
	public void comparesAcrossUnits() {
		assertEquals(0, new UnitValue(1f, UnitEnum.INCH).compareTo(UnitValue.ptValue(72f)));
		// One millimetre is about 2.83 pt, so it compares greater than 1 pt; any value compares
		// greater than null.
		assertTrue(UnitValue.mmValue(1f).compareTo(UnitValue.ptValue(1f)) > 0);
		assertTrue(UnitValue.ptValue(0f).compareTo(null) > 0);
	}

	@Test
	public void parsesNumberAndUnit() {
		assertEquals(UnitValue.ptValue(192f), UnitValue.parse("192pt"));
		assertEquals(UnitValue.mmValue(-10.5f), UnitValue.parse("-10.5 mm"));
		// A number without a unit is read in the system unit. A unit alone, an unknown unit or a
		// malformed number gives null.
		assertEquals(new UnitValue(5f, UnitEnum.getSystemUnit()), UnitValue.parse("5"));
		assertNull(UnitValue.parse("mm"));
		assertNull(UnitValue.parse("12 furlong"));
		assertNull(UnitValue.parse("1.2.3 mm"));
	}

	@Test
	public void displayStringConvertsPointsToTheUnit() {
		// A4 in points.
		assertEquals("210 \u00d7 297 " + UnitEnum.MM,
				UnitValue.toDisplayString(0, " \u00d7 ", UnitEnum.MM, 595.2756f, 841.8898f));
		// With no decimals, 595.2756 by 841.8898 pt rounds to 210 by 297 mm. With one decimal, 72
		// pt shows as 1.0 inch.
		assertEquals("1.0 " + UnitEnum.INCH, UnitValue.toDisplayString(1, "", UnitEnum.INCH, 72f));
	}
}
