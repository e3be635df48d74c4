package com.galvovex.elecroc.common.widget.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 输入整数的输入框类。
 * 
 */

public class IntField extends ValidateField {
	// 输入值的最大值和最小值
	protected int minVal = Integer.MIN_VALUE;
	/**
	 * A minimum greater than zero also affects typing: isInScope rejects a bare 0 because no valid
	 * number can start with it.
	 */
	protected int maxVal = Integer.MAX_VALUE;
	// 输入框是否接收负数，true是接受负数，false不接受
	protected boolean isSignedNumber = false;
	// 输入值时是否受数字最大值和最小值约束，默认为true
	protected boolean isLimitedSupport = true;

	// 限制输入的文档，用于过滤非法的字符，只接受数字字符
	private NumDoc doc = null;

	public IntField() {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
	}

	/**
	 * 构造指定数值范围的输入框，并用指定值初始化。
	 * 
	 * @param min
	 *            数值的最小值。
	 * @param max
	 *            数值的最大值
	 * @param val
	 *            初始值，位于最大值和最小值之间。
	 */
	public IntField(final int min, final int max, final int val) {
		this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
	}

	/**
	 * 构造一个输入框，并用指定的错误信息和错误标题初始化。
	 * 
	 * @param errorMsg
	 *            出错消息。
	 * @param errorTitle
	 *            出错标题。
	 */
	public IntField(final String errorMsg, final String errorTitle) {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造指定数值范围的输入框，并用指定的错误信息和错误标题初始化。
	 * 
	 * @param errorMsg
	 *            出错消息。
	 * @param errorTitle
	 *            出错标题。
	 * @param min
	 *            数值的最小值。
	 * @param max
	 *            数值的最大值
	 */
	public IntField(final String errorMsg, final String errorTitle, final int min, final int max) {
		this(min, max, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造指定数值范围，并用指定值初始化的输入框，同时用指定的出错消息和出错标题初始化。
	 * 
	 * @param min
	 *            数值的最小值。
	 * @param max
	 *            数值的最大值
	 * @param val
	 *            初始值，位于最大值和最小值之间。
	 * @param msg
	 *            出错消息。
	 * @param title
	 *            出错标题。
	 */
	public IntField(final int min, final int max, final int val, final String msg, final String title) {
		super(msg, title);
		minVal = min;
		maxVal = max;
		doc = new NumDoc(this);
		// The document is installed before setIntValue, so the initial value goes through the
		// NumDoc filter and is dropped if it is out of scope; a negative one turns sign support on.
		setDocument(doc);
		isSignedNumber = (val < 0) && (val >= min);
		setIntValue(val);
		setDefaultToolTip();
	}

	/**
	 * 获取输入框文本代表的整数值，默认是0。
	 * 
	 * @return 输入框中数值代表的整数值。
	 */
	public int getIntValue() {
		int nRet = 0;
		try {
			final String text = getText().trim();
			// Returns 0 for empty or unparsable text, including a lone "-".
			nRet = Integer.parseInt(text);
		} catch (final NumberFormatException e) {
		}
		return nRet;
	}

	/**
	 * 设置输入框中的文本数值为val。
	 * 
	 * @param val
	 *            要设置的数值。
	 */
	public void setIntValue(final int val) {
		setText(Integer.toString(val));
	}

	/**
	 * 设置输入框的数值范围，min必须小于等于max。
	 * 
	 * @param min
	 *            输入数值范围的最小值。
	 * @param max
	 *            输入数值范围的最大值。
	 */
	public void setLimitedValues(final int min, final int max) {
		// Min greater than max is only logged; both bounds are still stored, which leaves a range
		// that no value satisfies.
		if (min > max) {
			new NumberFormatException("Min value must be little than Max value").printStackTrace();
		}
		maxVal = max;
		minVal = min;
		setDefaultToolTip();
	}

	/**
	 * 设置是否接收负数。
	 * 
	 * @param isSigned
	 *            true为接受负数,false为不接受。
	 */
	public void setSignedSupport(final boolean isSigned) {
		isSignedNumber = isSigned;
	}

	/**
	 * 设置输入是否有最大值和最小值的约束。
	 * 
	 * @param isSupport
	 *            true是具有约束，false则无约束 。
	 */
	public void setLimitedSupport(final boolean isSupport) {
		isLimitedSupport = isSupport;
	}

	/**
	 * 验证内容是否合法，合法则返回true，否则返回false。
	 * 
	 * @return 当前输入框输入的内容是否合法。
	 * 
	 */
	@Override
	public boolean doValidate() {
		boolean bRet = false;
		try {
			final String text = getText().trim();
			final int value = Integer.parseInt(text);

			if ((value >= minVal) && (value <= maxVal))
				bRet = true;
		} catch (final NumberFormatException e) {
		}
		return bRet;
	}

	/**
	 * 获取输入框中可接受的数值范围的最小值。
	 * 
	 * @return 数值范围的最小值。
	 */
	public int getMin() {
		return minVal;
	}

	/**
	 * 设置输入框中数值范围的最小值。
	 * 
	 * @param min
	 *            要设置的最小值。
	 */
	public void setMin(final int min) {
		minVal = min;
		setDefaultToolTip();
	}

	/**
	 * 获取输入框中可接受的数值范围的最大值。
	 * 
	 * @return 最大值。
	 */
	public int getMax() {
		return maxVal;
	}

	/**
	 * 设置输入框中数值范围的最大值。
	 * 
	 * @param max
	 *            要设置的最大值。
	 */
	public void setMax(final int max) {
		maxVal = max;
		setDefaultToolTip();
	}

	/**
	 * 检查指定的值是否值是有效的，如果有效返回true，否则返回false。
	 * 
	 * @param val
	 *            要检查的值。
	 * @return 当前输入框对指定的值的接受情况。
	 */
	public boolean isValidValue(final Object val) {
		boolean bRet = false;

		try {
			// Any failure, including a null argument or a non-integer string, yields false.
			final Integer tmp = new Integer(val.toString());
			bRet = isValidValue(tmp.intValue());
		} catch (final Exception t) {
		}
		return bRet;
	}

	/**
	 * 检查指定的值是否值是有效的，如果有效返回true，否则返回false。
	 * 
	 * @param val
	 *            要检查的值。
	 * @return 当前输入框对指定的值的接受情况。
	 */
	public boolean isValidValue(final int val) {
		boolean bRet = true;

		// The sign rule applies even with limits turned off, so an unsigned field rejects
		// negatives regardless.
		if (isLimitedSupport)
			bRet = bRet && ((val >= minVal) && (val <= maxVal));
		if (bRet && !isSignedNumber)
			bRet = bRet && (val >= 0);
		return bRet;
	}

	/**
	 * 获取默认的鼠标移动到输入框上时显示的提示文本。
	 */
	@Override
	protected String getDefaultToolTip() {
		final StringBuffer buf = new StringBuffer();
		buf.append(minVal).append("--").append(maxVal);
		return buf.toString();
	}

	class NumDoc extends PlainDocument {
		IntField numField;

		public NumDoc(final IntField field) {
			numField = field;
		}

		@Override
		public void insertString(final int offset, final String string, final AttributeSet attributes)
				throws BadLocationException {
			boolean isAccept = true;
			int val = 0;
			final int len = getLength();
			final StringBuffer buffer = new StringBuffer(getText(0, len));

			buffer.insert(offset, string);
			final String text = buffer.toString();

			if (text.equals("-")) {
				// A lone "-" is allowed only for signed fields; val stays 0, so the scope check
				// below decides whether it survives.
				isAccept = numField.isSignedNumber;
			} else {
				try {
					val = Integer.parseInt(text);
				} catch (final NumberFormatException e) {
					isAccept = false;
				}
			}

			if (isAccept && !numField.isSignedNumber && (val < 0))
				isAccept = false;
			// Scope is relaxed while typing so that prefixes of valid numbers can be entered;
			// doValidate applies the full range afterwards.
			if (isAccept && numField.isLimitedSupport && !isInScope(val))
				isAccept = false;

			if (!isAccept && (text.length() != 0)) {
				Toolkit.getDefaultToolkit().beep();
			} else
				super.insertString(offset, string, attributes);
		}

		public boolean isInScope(final int val) {
			boolean bRet = true;

			// With a non-negative min only the maximum is enforced as digits are typed, e.g. min
			// 10 still lets "1" in on the way to "12".
			if (numField.minVal >= 0) {
				if (numField.minVal > 0 && val == 0)
					return false;
				if (val > numField.maxVal)
					bRet = false;
			} else if (numField.maxVal <= 0) {
				if (val < numField.minVal)
					bRet = false;
			} else if ((val < numField.minVal) || (val > numField.maxVal))
				bRet = false;
			return bRet;
		}
	}
}
