/*
 * Text field that accepts only float input. A NumDoc document, installed in the constructor,
 * screens every insertion. It beeps and drops an insertion that would make the text unparsable,
 * add a d/D/f/F suffix, or go negative without sign support. While limit checks are on, it also
 * drops text that falls outside the bounds or has too many fraction digits. The insertion check is
 * looser than doValidate, which compares the finished text against both bounds.
 */
package com.galvovex.common.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 只能输入限定范围内浮点数的编辑框
 */
public class FloatField extends ValidateField {
	// 最大、小值,可以是负数
	private float minValue = Float.MAX_VALUE;

	/**
	 * The no-argument constructors use -Float.MAX_VALUE, the most negative float, as the lower
	 * bound, so zero and negative values pass the range check in doValidate.
	 */
	private float maxValue = Float.MIN_VALUE;

	// 是否支持带符号的数
	private boolean isSignedNumber = false;

	// 是否支持范围之内的数
	private boolean isLimitedSupport = true;
	

	// 自定义文本控制
	private NumDoc doc = null;

	/**
	 * Digits allowed after the decimal point, enforced only while limit checks are on. With 2,
	 * "1.23" is kept, but typing the digit that makes "1.234" is refused.
	 */
	private int maximumFractionDigits = 10;
	
	public FloatField() {
		this(-Float.MAX_VALUE, Float.MAX_VALUE, 0.f);
	}

	public FloatField(float min, float max, float val) {
		this(min, max, val, ValidateField.DEFAULT_WARNING, ValidateField.DEFAULT_WARNING);
	}

	public FloatField(String msg, String title) {
		this(-Float.MAX_VALUE, Float.MAX_VALUE, 0.f, msg, title);
	}

	public FloatField(String msg, String title, float min, float max) {
		this(min, max, 0.f, msg, title);
	}

	public FloatField(float min, float max, float val, String msg,
			String title) {
		super(msg, title);
		minValue = min;
		maxValue = max;

		// The NumDoc is installed before the initial value is set, so the value goes through
		// NumDoc's checks and the field starts with it. A negative initial value within the range
		// turns sign support on, so it is not refused.
		doc = new NumDoc(this);
		setDocument(doc);
		isSignedNumber = (val < 0) && (val >= min);
		setFloatValue(val);

		setDefaultToolTip();
	}

	/**
	 * 重写父类方法，用以验证输入的有效性
	 */
	public boolean doValidate() {
		boolean bRet = false;
		try {
			// Empty text, a lone "-" or any unparsable text makes valueOf throw, so the field
			// reports invalid.
			String text = getText().trim();
			float value = Float.valueOf(text).floatValue();
			if (value >= minValue && value <= maxValue)
				bRet = true;
		}
		catch (NumberFormatException nfe) {
		}
		return bRet;
	}

	public void setFloatValue(float val) {
		setText(String.valueOf(val));
	}

	/**
	 * Returns 0 when the text is empty, just "-", or unparsable, so a 0 result does not prove the
	 * field holds zero. Use doValidate to tell these cases apart.
	 */
	public float getFloatValue() {
		float val = 0.f;
		try {
			String text = getText().trim();
			val = Float.valueOf(text).floatValue();
		}
		catch (NumberFormatException nfe) {
		}
		return val;
	}
	

	public float getMin() {
		return minValue;
	}

	public void setMin(float min) {
		minValue = min;
		setDefaultToolTip();
	}

	public float getMax() {
		return maxValue;
	}

	public void setMax(float max) {
		maxValue = max;
		setDefaultToolTip();
	}

	protected String getDefaultToolTip() {
		StringBuffer buf = new StringBuffer();
		buf.append(minValue).append("--").append(maxValue); //$NON-NLS-1$
		return buf.toString();
	}

	/**
	 * Affects only later insertions; text already in the field is not checked again.
	 */
	public void setSignedSupport(boolean isSigned) {
		isSignedNumber = isSigned;
	}

	public void setLimitedSupport(boolean isSupport) {
		isLimitedSupport = isSupport;
	}
	
	public void setMaximumFractionDigits(int newValue) {
		maximumFractionDigits = newValue;
	}

	// 自定义文本处理类
	class NumDoc extends PlainDocument {
		FloatField numField = null;

		public NumDoc(FloatField field) {
			numField = field;
		}

		/**
		 * Checks the whole text as it would read after the insertion, not the inserted piece
		 * alone. Removals are not overridden, so deleting characters is never filtered.
		 */
		public void insertString(int offset, String string,
				AttributeSet attributes) throws BadLocationException {

			boolean isAccept = true;
			float val = 0;
			int len = getLength();
			StringBuffer buffer = new StringBuffer(getText(0, len));
			buffer.insert(offset, string);
			String text = buffer.toString();

			// A lone minus sign cannot be parsed, but it must be allowed as the first keystroke of
			// a negative number. val stays 0, so the later checks pass it.
			if (text.equals("-")) { //$NON-NLS-1$
				isAccept = numField.isSignedNumber;
			}
			else {
				try {
					val = Float.valueOf(text).floatValue();
				}
				catch (NumberFormatException nfe) {
					isAccept = false;
				}
			}

			// 不接受负数
			if (isAccept && !numField.isSignedNumber && val < 0) {
				isAccept = false;
			}

			// 不接受带类型后缀(d/D/f/F)的数
			if (isAccept && (text.indexOf('d')!=-1 || text.indexOf('D')!=-1 || text.indexOf('f')!=-1 || text.indexOf('F')!=-1)) {
				isAccept = false;
			}

			// 是否支持范围内的数
			if (isAccept && numField.isLimitedSupport) {
				if (!isInScope(val))
					isAccept = false;
				
				if(isMaxinumFractionDigits(text)) {
					isAccept = false;
				}
			}

			// An empty result, such as an empty string inserted into an empty field, fails parsing
			// but is still passed on silently instead of beeping.
			if (!isAccept && text.length() != 0)
				Toolkit.getDefaultToolkit().beep();
			else {
				super.insertString(offset, string, attributes);
			}
		}

		/**
		 * Checks only the bound that further typing cannot repair. With min 10 and max 50, "2"
		 * passes because it may become "25", but "60" is refused. With min -50 and max -10, only
		 * the lower bound is checked. Otherwise both bounds apply.
		 */
		private boolean isInScope(float val) {
			boolean bRet = true;

			if (numField.minValue > 0) {
				if (val > numField.maxValue) {
					bRet = false;
				}
			}
			else if (numField.maxValue < 0) {
				if (val < numField.minValue) {
					bRet = false;
				}
			} 
			else if(val < numField.minValue || val > numField.maxValue) {
				bRet = false;
			}
			return bRet;
		}

		/**
		 * Counts the characters after the first '.'. Text without a point never exceeds the limit.
		 */
		private boolean isMaxinumFractionDigits(String text) {
			boolean bRet = false;
			int index = text.indexOf("."); //$NON-NLS-1$
			if(index == -1) {
				bRet = false;
			} else {
				int digits = text.substring(index +1).length();
				if(digits > maximumFractionDigits) {
					bRet = true;
				} else {
					bRet = false;
				}
			}
			
			return bRet;
		}
		
		
	}
	

}
