/*
 * Text field limited to int input. Its NumDoc document screens every insertion. It beeps and drops
 * one that Integer.parseInt rejects, one that is negative without sign support, or, while limit
 * checks are on, one isInScope rules out. Partial input gets through so a number can be typed
 * digit by digit, and doValidate later checks the whole text against both bounds. isValidValue
 * applies the same range and sign rules to a number that is not in the field yet.
 */
package com.galvovex.common.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 整型域控制，支持负数及其取值范围
 */
public class IntField extends ValidateField {
	// 最大、小值,可以是负数
	protected int minVal = Integer.MIN_VALUE;

	protected int maxVal = Integer.MAX_VALUE;

	// 是否支持负数
	protected boolean isSignedNumber = false;

	// 是否支持范围之内的数
	protected boolean isLimitedSupport = true;

	// 自定义文本控制
	private NumDoc doc = null;

	public IntField() {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
	}

	public IntField(int min, int max, int val) {
		this(min, max, val, ValidateField.DEFAULT_WARNING, ValidateField.DEFAULT_WARNING);
	}

	public IntField(String msg, String title) {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, msg, title);
	}

	public IntField(String msg, String title, int min, int max) {
		this(min, max, 0, msg, title);
	}

	/**
	 * The document is installed before the initial value is set, so setIntValue passes through
	 * NumDoc. A value the document rejects leaves the field empty; a negative value within the
	 * range turns sign support on.
	 */
	public IntField(int min, int max, int val, String msg, String title) {
		super(msg, title);
		minVal = min;
		maxVal = max;

		doc = new NumDoc(this);
		setDocument(doc);

		isSignedNumber = (val < 0) && (val >= min);
		setIntValue(val);
		setDefaultToolTip();
	}

	/**
	 * Returns 0 for empty, "-" or unparsable text, so 0 alone does not mean the field holds zero.
	 */
	public int getIntValue() {
		int nRet = 0;
		try {
			String text = getText().trim();
			nRet = Integer.parseInt(text);
		}
		catch (NumberFormatException nfe) {
		}

		return nRet;
	}

	public void setIntValue(int val) {
		setText(Integer.toString(val));
	}

	public void setLimitedValues(int min, int max) {
		if (minVal > maxVal)
			throw new IllegalArgumentException(
					"Min value must be little than Max value"); //$NON-NLS-1$

		maxVal = max;
		minVal = min;
	}

	public void setSignedSupport(boolean isSigned) {
		isSignedNumber = isSigned;
	}

	public boolean isSignedSupport() {
		return isSignedNumber;
	}

	public void setLimitedSupport(boolean isSupport) {
		isLimitedSupport = isSupport;
	}

	/**
	 * 重写方法，验证整数值的合法性
	 */
	public boolean doValidate() {
		boolean bRet = false;
		try {
			String text = getText().trim();
			int value = Integer.parseInt(text);
			if (value >= minVal && value <= maxVal)
				bRet = true;
		}
		catch (NumberFormatException nfe) {
		}
		return bRet;
	}

	public int getMin() {
		return minVal;
	}

	public void setMin(int min) {
		minVal = min;
		setDefaultToolTip();
	}

	public int getMax() {
		return maxVal;
	}

	public void setMax(int max) {
		maxVal = max;
		setDefaultToolTip();
	}

	/**
	 * The range is checked only while limit checks are on, and the sign only without sign support.
	 * With limits off and no sign support, -3 gives false and 7 gives true.
	 */
	public boolean isValidValue(int val) {
		boolean bRet = true;

		if (isLimitedSupport)
			bRet = bRet && val >= minVal && val <= maxVal;

		if (bRet && !isSignedNumber)
			bRet = bRet && val >= 0;

		return bRet;
	}

	protected String getDefaultToolTip() {
		StringBuffer buf = new StringBuffer();
		buf.append(minVal).append("--").append(maxVal); //$NON-NLS-1$
		return buf.toString();
	}

	// 自定义文本处理类
	class NumDoc extends PlainDocument {
		IntField numField = null;

		public NumDoc(IntField field) {
			numField = field;
		}

		/**
		 * Judges the full text after the insertion, built from the current content with the new
		 * string placed at offset. Only insertions are filtered; deletions pass unchecked.
		 */
		public void insertString(int offset, String string,
				AttributeSet attributes) throws BadLocationException {

			boolean isAccept = true;
			int val = 0;
			int len = getLength();
			StringBuffer buffer = new StringBuffer(getText(0, len));
			buffer.insert(offset, string);
			String text = buffer.toString();

			// Allows a lone minus as the start of a negative number, but only with sign support.
			// val stays 0 for the checks that follow.
			if (text.equals("-")) { //$NON-NLS-1$
				isAccept = numField.isSignedNumber;
			}
			else {
				try {
					// parseInt also throws for values past the int range, such as "2147483648", so
					// typing that overflows is refused.
					val = Integer.parseInt(text);
				}
				catch (NumberFormatException nfe) {
					isAccept = false;
				}
			}

			// 不接受负数
			if (isAccept && !numField.isSignedNumber && val < 0) {
				isAccept = false;
			}

			// 是否支持范围内的数
			if (isAccept && numField.isLimitedSupport) {
				if (!isInScope(val))
					isAccept = false;
			}

			// An empty result fails parsing but is let through without a beep.
			if (!isAccept && text.length() != 0)
				Toolkit.getDefaultToolkit().beep();
			else {
				super.insertString(offset, string, attributes);
			}
		}

		/**
		 * With min 10 and max 50, only the upper bound is checked while typing: "7" passes and
		 * "70" is refused. "0" is refused when min is above zero. With both bounds at or below
		 * zero, only min is checked. For a range spanning zero, such as -20 to 20, neither branch
		 * applies, so every parsed value passes and doValidate alone checks the bounds.
		 */
		public boolean isInScope(int val) {
			boolean bRet = true;

			if (numField.minVal >= 0) {
				if (numField.minVal > 0 && val == 0) {
					return false;
				}
				if (val > numField.maxVal)
					bRet = false;
			}
			else if (numField.maxVal <= 0) {
				if (val < numField.minVal)
					bRet = false;
			}
			return bRet;
		}
	}// end inner class NumDoc

}
