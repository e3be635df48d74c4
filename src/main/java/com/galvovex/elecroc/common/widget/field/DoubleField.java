/*
 * Text field for decimal numbers with a range check, built on ValidateField. A NumDoc document
 * screens each insertion against the full text it would produce. The text must parse as a double,
 * obey the sign rule and carry no type-suffix letters. When limited support is on, it must also
 * pass a range check and a fraction-digit cap; any refusal beeps. doValidate and isValidValue
 * check finished values, and the tooltip shows the current bounds. setMin and setMax refresh that
 * tooltip, while the sign and limit switches take effect on the next insertion or check.
 */
package com.galvovex.elecroc.common.widget.field;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 数字输入组件，派生自ValidateField
 * 
 */
public class DoubleField extends ValidateField
{
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative, so the default
	 * constructors use -Double.MAX_VALUE as lower bound.
	 */
	protected double minValue = Double.MAX_VALUE;

	/**
	 * Upper bound, inclusive in doValidate and isValidValue.
	 */
	protected double maxValue = Double.MIN_VALUE;

	/**
	 * Off by default: NumDoc then refuses a lone minus or any negative text, and isValidValue
	 * rejects values below zero.
	 */
	private boolean isSignedNumber = false;

	/**
	 * When on, NumDoc applies isInScope and the fraction-digit cap, and isValidValue applies the
	 * bounds.
	 */
	private boolean isLimitedSupport = true;

	private NumDoc doc = null;

	/**
	 * Digits allowed after the decimal point; enforced only while limited support is on.
	 */
	private int maxinumFractionDigits = 10;

	/**
	 * 构造函数
	 */
	public DoubleField()
	{
		// These bounds include zero and negative values in the range checked by doValidate.
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
	}

	/**
	 * 构造函数
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @param val
	 *            初始值
	 */
	public DoubleField(double min, double max, double val)
	{
		// DEFAULT_WARNING serves as both the message and the title.
		this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
	}

	/**
	 * 构造函数
	 */
	public DoubleField(String errorMsg, String errorTitle)
	{
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造函数
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 */
	public DoubleField(String errorMsg, String errorTitle, double min, double max)
	{
		this(min, max, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造函数
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @param val
	 *            初始值
	 */
	public DoubleField(double min, double max, double val, String errorMsg,
			String errorTitle)
	{
		super(errorMsg, errorTitle);

		this.minValue = min;
		this.maxValue = max;

		// The document is installed before the value is set, so the initial value passes the
		// NumDoc input checks.
		doc = new NumDoc(this);

		this.setDocument(doc);
		setDoubleValue(val);
		setDefaultToolTip();
	}

	/*
	 * 重载父类验证方法
	 */
	@Override
	public boolean doValidate()
	{
		// Checks only the inclusive bounds and ignores the sign and limit switches; text that does
		// not parse, empty text included, fails.
		boolean bRet = false;

		try
		{
			String text = this.getText().trim();

			double value = Double.valueOf(text).doubleValue();
			if (value >= minValue && value <= maxValue)
				bRet = true;
		}
		catch (NumberFormatException nfe)
		{
		}

		return bRet;
	}

	/**
	 * 设置数值
	 * 
	 * @param val
	 *            数值
	 */
	public void setDoubleValue(double val)
	{
		// String.valueOf gives forms such as "0.0" or "1.0E10". setText routes the text through
		// NumDoc.insertString, so text it refuses, such as a negative value while signed support
		// is off, leaves the field empty.
		setText(String.valueOf(val));
	}

	/**
	 * 得到数值
	 * 
	 * @return 数值
	 */
	public double getdoubleValue()
	{
		// Unparsable text, an empty field included, yields 0 after the stack trace is printed, so
		// a 0 result does not prove the field held zero.
		double val = 0;
		try
		{
			String text = this.getText().trim();
			val = Double.parseDouble(text);
		}
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		return val;
	}

	public double getMin()
	{
		return minValue;
	}

	public void setMin(double min)
	{
		this.minValue = min;
		setDefaultToolTip();
	}

	public double getMax()
	{
		return maxValue;
	}

	public void setMax(double max)
	{
		this.maxValue = max;
		setDefaultToolTip();
	}

	/**
	 * 通过设置的上下界返回缺省ToolTipText
	 */
	@Override
	protected String getDefaultToolTip()
	{
		StringBuffer buf = new StringBuffer();
		// Example: bounds 0 and 100 give the tooltip "0.0--100.0".
		buf.append(this.minValue).append("--").append(this.maxValue);
		return buf.toString();
	}

	/**
	 * 是否支持带符号的数字
	 * 
	 * @param isSigned
	 */
	public void setSignedSupport(boolean isSigned)
	{
		isSignedNumber = isSigned;
	}

	/**
	 * 是否限制取值范围
	 * 
	 * @param isSupport
	 */
	public void setLimitedSupport(boolean isSupport)
	{
		isLimitedSupport = isSupport;
	}

	/**
	 * 设置最大小数点位数
	 * 
	 * @param newValue
	 */
	public void setMaximumFractionDigits(int newValue)
	{
		maxinumFractionDigits = newValue;
	}

	/**
	 * 判断数字是否合法
	 * 
	 * @param val
	 * @return
	 */
	public boolean isValidValue(Object val)
	{
		boolean bRet = false;
		try
		{
			// Only NumberFormatException is caught, so a null argument throws.
			double d = Double.parseDouble(val.toString());

			bRet = isValidValue(d);
		}
		catch (NumberFormatException e)
		{
			return false;
		}

		return bRet;
	}

	/**
	 * 判断数字是否合法
	 * 
	 * @param val
	 * @return
	 */
	public boolean isValidValue(double val)
	{
		// Example with bounds 0 to 10 and signed support off: 5 passes, 11 and -1 fail the range,
		// and with limited support off -1 still fails the sign rule.
		boolean bRet = true;
		if (isLimitedSupport)
		{
			bRet = bRet && val >= minValue && val <= maxValue;
		}

		if (bRet && !isSignedNumber)
		{
			bRet = bRet && val >= 0;
		}

		return bRet;
	}

	class NumDoc extends PlainDocument
	{
		DoubleField numField;

		public NumDoc(DoubleField field)
		{
			numField = field;
		}

		@Override
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException
		{
			boolean isAccept = true;
			double val = 0;
			int len = this.getLength();
			// Checks run on the text as it would read after the insertion, not on str alone; only
			// insertions pass through here, and deletions go straight to PlainDocument.
			StringBuffer buffer = new StringBuffer(this.getText(0, len));
			buffer.insert(offset, str);

			String text = buffer.toString();
			// A lone minus cannot parse, so it is let through here when signed numbers are
			// allowed, leaving val at 0 for the later checks.
			if (text.equals("-"))
			{
				isAccept = numField.isSignedNumber;
			}
			else
			{
				try
				{
					// 当带有符号时,要考虑符号的数字
					val = Double.valueOf(text).doubleValue();
				}
				catch (NumberFormatException nfe)
				{
					isAccept = false;
				}
			}

			if (isAccept && !numField.isSignedNumber && val < 0)
			{
				isAccept = false;
			}

			if (isAccept)
			{
				// Double.valueOf accepts type suffixes such as "1d" or "2f", so those letters are
				// refused explicitly.
				if (text.indexOf('d') != -1 || text.indexOf('D') != -1
						|| text.indexOf('f') != -1 || text.indexOf('F') != -1)
					isAccept = false;
			}

			if (isAccept && numField.isLimitedSupport)
			{
				if (!isInScope(val))
				{
					isAccept = false;
				}

				if (isMaxinumFractionDigits(text))
				{
					isAccept = false;
				}
			}

			// Refused text is dropped with a beep; text that would leave the document empty is
			// inserted without a beep, even when a check refused it.
			if (!isAccept && text.length() != 0)
			{
				Toolkit.getDefaultToolkit().beep();
			}
			else
			{
				super.insertString(offset, str, attr);
			}
		}

		/**
		 * When the range lies wholly above or below zero, only one side is checked, so prefixes of
		 * valid numbers can be typed. With bounds 10 to 20, "1" is accepted on the way to "15"
		 * while "25" is refused. doValidate still checks the full range later.
		 */
		private boolean isInScope(double val)
		{
			boolean bRet = true;

			if (numField.minValue > 0)
			{
				if (val > numField.maxValue)
				{
					bRet = false;
				}
			}
			else if (numField.maxValue < 0)
			{
				if (val < numField.minValue)
				{
					bRet = false;
				}
			}
			else
			{
				if (val < numField.minValue || val > numField.maxValue)
				{
					bRet = false;
				}
			}

			return bRet;
		}

		/**
		 * Counts every character after the first point: with the default cap of 10,
		 * "1.12345678901" has 11 and is refused.
		 */
		private boolean isMaxinumFractionDigits(String text)
		{
			boolean bRet = false;

			int index = text.indexOf(".");
			if (index == -1)
			{
				bRet = false;
			}
			else
			{
				int digits = text.substring(index + 1).length();
				if (digits > maxinumFractionDigits)
				{
					bRet = true;
				}
				else
				{
					bRet = false;
				}
			}

			return bRet;
		}
	}

	/**
	 * Manual demo: a default field with signed and limited support switched on, above an Exit
	 * button that ends the JVM.
	 */
	public static void main(String[] args)
	{
		JFrame frm = new JFrame("Test");
		frm.setSize(100, 100);
		DoubleField n = new DoubleField();

		JButton btn = new JButton("Exit");
		n.addFocusListener(new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
			}

			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});
		btn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				System.out.println("B");
				System.exit(0);
			}
		});

		frm.getContentPane().add(n);
		frm.getContentPane().add(btn, BorderLayout.SOUTH);
		n.setLimitedSupport(true);
		n.setSignedSupport(true);
		frm.show();
	}
}
