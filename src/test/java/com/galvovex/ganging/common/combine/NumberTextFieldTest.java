package com.galvovex.ganging.common.combine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The number field takes only text that is a whole number.
 */
public class NumberTextFieldTest {

	@Test
	public void aLetterTypedAfterDigitsIsRejected() throws Exception {
		NumberTextField field = new NumberTextField(10);
		field.getDocument().insertString(0, "12", null);
		// Text with a letter is no whole number, so the insert is refused.
		field.getDocument().insertString(2, "a", null);
		assertEquals("12", field.getText());
	}
}
