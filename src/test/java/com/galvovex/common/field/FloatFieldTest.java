/*
 * Tests FloatField: with no bounds it accepts zero and, once signed input is on, negative numbers.
 * The bounded constructor writes its initial value into the text.
 */
package com.galvovex.common.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Scales and zoom factors are typed into FloatFields.
 */
public class FloatFieldTest {

	@Test
	public void fieldWithoutBoundsTakesZeroAndNegatives() {
		FloatField field = new FloatField();
		field.setText("0");
		assertTrue(field.doValidate());
		field.setSignedSupport(true);
		field.setText("-2.5");
		assertTrue(field.doValidate());
	}

	@Test
	public void fieldStartsWithItsInitialValue() {
		// The third argument is the initial value, shown with one decimal place.
		assertEquals("50.0", new FloatField(0f, 100f, 50f).getText());
		assertEquals("-5.0", new FloatField(-10f, 10f, -5f).getText());
	}
}
