/*
 * A Swing text field for float values that also serves as a combo box editor. Every insertion
 * passes through the inner NumDoc document, which builds the resulting text and keeps it only if
 * it parses and respects sign support, the fraction digit limit and the bounds, beeping otherwise.
 * doValidate later checks the whole text against the inclusive min and max. convertToString
 * formats values for both setFloatValue and the tooltip. NumDoc reads the outer fields directly,
 * so setters apply from the next insertion on and never recheck the existing text.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.Unit;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FloatField extends ValidateField implements ComboBoxEditor {
	/**
	 * Every constructor overwrites both bounds; NumDoc, doValidate and the tooltip read them live.
	 */
	private float minValue = Float.MAX_VALUE;
	private float maxValue = Float.MIN_VALUE;
	/**
	 * Off by default, so a negative initial value passed to a constructor is refused by NumDoc and
	 * the field starts empty.
	 */
	private boolean isSignedNumber = false;
	/**
	 * Gates only NumDoc's bound and fraction checks; doValidate tests the bounds regardless.
	 */
	private boolean isLimitedSupport = true;
	private NumDoc doc = null;

	/**
	 * Shared by NumDoc and convertToString; zero or less makes NumDoc refuse any text containing a
	 * point.
	 */
	private int maximumFractionDigits = 10;
	/**
	 * Copied into maximumFractionDigits only by setDefaultMaximumFractionDigits.
	 */
	private int defaultMaximumFractionDigits = 2;

	public FloatField() {
		this(-Float.MAX_VALUE, Float.MAX_VALUE, 0);
	}

	public FloatField(final float min, final float max, final float val) {
		this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
	}

	public FloatField(final String errorMsg, final String errorTitle) {
		this(-Float.MAX_VALUE, Float.MAX_VALUE, (float) 0.0, errorMsg, errorTitle);
	}

	public FloatField(final String errorMsg, final String errorTitle, final float min, final float max) {
		this(min, max, (float) 0.0, errorMsg, errorTitle);
	}

	/**
	 * The document is installed before setFloatValue, so the initial text passes through the
	 * NumDoc filter.
	 */
	public FloatField(final float min, final float max, final float val, final String errorMsg, final String errorTitle) {
		super(errorMsg, errorTitle);
		minValue = min;
		maxValue = max;
		doc = new NumDoc(this);
		setDocument(doc);
		setFloatValue(val);
		setDefaultToolTip();
	}

	@Override
	public boolean doValidate() {
		boolean bRet = false;
		try {
			final String text = getText().trim();
			// Float.valueOf throws on empty or non-numeric text, and the catch turns that into
			// false.
			final float value = Float.valueOf(text);

			if ((value >= minValue) && (value <= maxValue))
				bRet = true;
		} catch (final NumberFormatException e) {
		}
		return bRet;
	}

	public boolean doValidate(final int unitType) {
		boolean bRet = false;
		try {
			final String text = getText().trim();
			// Same inclusive range test, but the text is parsed through Unit with the given unit
			// type; only NumberFormatException counts as invalid.
			final float value = (float) Unit.parseToSaveData2(unitType, text);

			if ((value >= minValue) && (value <= maxValue))
				bRet = true;
		} catch (final NumberFormatException e) {
		}
		return bRet;
	}

	public void setFloatValue(final float val) {
		// The formatted text goes through NumDoc, so a value it refuses leaves the field empty.
		final String txtValue = convertToString(val);
		setText(txtValue);
	}

	public float getFloatValue() {
		float val = 0;
		try {
			final String text = getText().trim();
			// Unparsable text, including an empty field, yields 0.
			val = Float.valueOf(text);
		} catch (final NumberFormatException e) {
		}
		return val;
	}

	public float getMin() {
		return minValue;
	}

	public void setMin(final float min) {
		minValue = min;
		// Only the tooltip is refreshed; the current text is not checked against the new bound.
		setDefaultToolTip();
	}

	public float getMax() {
		return maxValue;
	}

	public void setMax(final float max) {
		maxValue = max;
		setDefaultToolTip();
	}

	@Override
	public String getDefaultToolTip() {
		final StringBuffer buf = new StringBuffer();
		// With min 10 and max 10000 and two fraction digits this gives "10.0~10000.0".
		buf.append(convertToString(Float.valueOf(minValue))).append("~").append(
				convertToString(Float.valueOf(maxValue)));
		return buf.toString();
	}

	public void setSignedSupport(final boolean isSigned) {
		isSignedNumber = isSigned;
	}

	public void setLimitedSupport(final boolean isSupport) {
		isLimitedSupport = isSupport;
	}

	public void setMaximumFractionDigits(final int newValue) {
		maximumFractionDigits = newValue;
	}

	/**
	 * Filters each insertion by building the full text it would produce and testing that string,
	 * so checks see whole values rather than the typed fragment.
	 */
	private class NumDoc extends PlainDocument {
		FloatField numField;

		public NumDoc(final FloatField field) {
			numField = field;
		}

		@Override
		public void insertString(final int offset, final String string, final AttributeSet attributes) throws BadLocationException {
			boolean isAccept = true;
			float val = 0;
			final int len = getLength();
			final StringBuffer buffer = new StringBuffer(getText(0, len));

			buffer.insert(offset, string);
			final String text = buffer.toString();

			// A lone minus sign cannot be parsed yet, so it is let through whenever signs are
			// supported.
			if (text.equals("-")) {
				if (numField.isSignedNumber)
					super.insertString(offset, string, attributes);
				else
					Toolkit.getDefaultToolkit().beep();
				return;
			}
			if ((text.indexOf('.') != -1) && (maximumFractionDigits <= 0)) {
				isAccept = false;
			}
			if (isAccept) {
				try {
					val = Float.valueOf(text);
				} catch (final NumberFormatException e) {
					isAccept = false;
				}
			}
			if (isAccept && !numField.isSignedNumber && (val < 0))
				isAccept = false;
			// Float.valueOf accepts type suffixes such as "1f" or "2d", so those letters are
			// rejected explicitly.
			if (isAccept && ((text.indexOf('d') != -1) || (text.indexOf('D') != -1) || (text.indexOf('f') != -1) || (text.indexOf('F') != -1)))
				isAccept = false;
			if (isAccept && numField.isLimitedSupport) {
				if (!isInScope(val))
					isAccept = false;
				if (isMaxinumFractionDigits(text))
					isAccept = false;
			}

			// An empty result, such as an empty insert into an empty document, is inserted even
			// though it failed to parse.
			if (!isAccept && (text.length() != 0)) {
				Toolkit.getDefaultToolkit().beep();
			} else
				super.insertString(offset, string, attributes);
		}

		/**
		 * Enforces only the bound that further typing cannot fix. With min 10 and max 10000, "1"
		 * on the way to "15" is below min but allowed, while "10001" is refused; for an
		 * all-negative range only min is enforced, and a range spanning zero enforces both.
		 */
		private boolean isInScope(final float val) {
			boolean bRet = true;
			if (minValue > 0) {
				if (val > maxValue) {
					bRet = false;
				}
			} else if (maxValue < 0) {
				if (val < minValue) {
					bRet = false;
				}
			} else {
				if ((val < minValue) || (val > maxValue)) {
					bRet = false;
				}
			}
			return bRet;
		}

		/**
		 * Returns true to refuse. More decimals than allowed always refuse; exactly the limit
		 * refuses when the value is out of range, since no digit can be added. With limit 2 and
		 * min 10, "9.99" is refused while "9.9" is kept.
		 */
		private boolean isMaxinumFractionDigits(final String text) {
			boolean bRet = false;
			final int index = text.indexOf(".");
			if (index == -1) {
				bRet = false;
			} else {
				final int digits = text.substring(index + 1).length();
				if (digits > maximumFractionDigits) {
					bRet = true;
				} else if (digits == maximumFractionDigits) {
					try {
						final float value = Float.valueOf(text);
						if ((value < minValue) || (value > maxValue)) {
							bRet = true;
						}
					} catch (final NumberFormatException e) {
					}

				} else {
					bRet = false;
				}
			}
			return bRet;
		}
	}

	/**
	 * Demo frame showing a signed, bounded field with two decimals above an Exit button.
	 */
	public static void main(final String[] args) {
		final JFrame frm = new JFrame("Test");
		frm.setSize(100, 100);
		final FloatField n = new FloatField();
		n.setMaximumFractionDigits(2);
		n.setMin(10);
		n.setMax(10000);
		final JButton btn = new JButton("Exit");
		n.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(final FocusEvent e) {

			}

			@Override
			public void focusGained(final FocusEvent e) {

			}
		});
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				System.out.println("B");
				System.exit(0);
			}
		});
		frm.getContentPane().add(n);
		frm.getContentPane().add(btn, "South");
		n.setLimitedSupport(true);
		n.setSignedSupport(true);
		frm.setVisible(true);
	}

	public int getDefaultMaximumFractionDigits() {
		return defaultMaximumFractionDigits;
	}

	public void setDefaultMaximumFractionDigits() {
		setMaximumFractionDigits(defaultMaximumFractionDigits);
	}

	@Override
	public Component getEditorComponent() {
		return this;
	}

	@Override
	public Object getItem() {
		// Returns the raw text, not a parsed Float.
		return getText();
	}

	@Override
	public void setItem(final Object anObject) {
		// The text goes through NumDoc, so null becomes "null", is refused with a beep, and leaves
		// the field empty.
		setText(String.valueOf(anObject));
	}

	public String convertToString(final Float val) {
		String ret = String.valueOf(val);
		// Keeps the plain form when it is unsigned digits with at most maximumFractionDigits
		// decimals; otherwise, as for negatives, exponent forms or long fractions, String.format
		// in the default locale gives exactly that many decimals, e.g. -3.5f with limit 2 becomes
		// "-3.50" where the point is the separator.
		if (!ret.matches("\\d+(?:\\.\\d{0," + maximumFractionDigits + "})?")) {
			ret = String.format("%." + maximumFractionDigits + "f", val);
		}
		return ret;
	}
}
