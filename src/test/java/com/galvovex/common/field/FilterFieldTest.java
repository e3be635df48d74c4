/*
 * Tests FilterField, a text field that drops characters as text is set. It covers a default set of
 * characters not allowed in file names, extra characters added later, a maximum length and a
 * whitelist of the only allowed characters.
 */
package com.galvovex.common.field;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Names that become file names are typed into FilterFields.
 */
public class FilterFieldTest {

	@Test
	public void defaultIllegalCharsAreDropped() {
		// The true argument turns on the default set, which includes / : * ? " < > | and the
		// backslash.
		FilterField field = new FilterField(true);
		field.setText("a/b:c*d?e\"f<g>h|i\\j");
		assertEquals("abcdefghij", field.getText());
	}

	@Test
	public void plainFieldAcceptsEverythingUntilCharsAreAdded() {
		FilterField field = new FilterField();
		field.setText("a=b");
		assertEquals("a=b", field.getText());
		field.addIllegalChar('=');
		field.setText("a=b");
		assertEquals("ab", field.getText());
	}

	@Test
	public void textIsCutAtTheMaximumLength() {
		FilterField field = new FilterField();
		field.setMaxLength(3);
		field.setText("abcdef");
		assertEquals("abc", field.getText());
		// At the maximum length, a further insertion is dropped rather than replacing any of the
		// text.
		field.replaceSelection("x");
		assertEquals("abc", field.getText());
	}

	@Test
	public void onlyValidateCharsAreKept() {
		FilterField field = new FilterField();
		field.setValidateChars(new char[] { '1', '2', '3', ',', '-' });
		field.setText("1a,2-3b");
		assertEquals("1,2-3", field.getText());
	}
}
