package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;

/**
 * 带上下步进的数字输入组件
 * 
 */
public class DoubleSpinEditor extends DoubleField implements SpinEditorInterface
{
	private double step;
	private int digitNum;

	/**
	 * 构造函数
	 */
	public DoubleSpinEditor()
	{
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0, 0.01);
	}

	/**
	 * 构造函数
	 * 
	 * @param min 最小值
	 * @param max 最大值
	 * @param val 初始值
	 * @param step 步进值
	 */
	public DoubleSpinEditor(double min, double max, double val, double step)
	{
		this(min, max, val, step, DoubleSpinEditor.DEFAULT_WARNING,
				DoubleSpinEditor.DEFAULT_TITLE);
	}

	/**
	 * 构造函数
	 * 
	 * @param min 最小值
	 * @param max 最大值
	 * @param val 初始值
	 * @param step 步进值
	 * @param msg 警告信息
	 * @param title 警告标题
	 */
	public DoubleSpinEditor(double min, double max, double val, double step, String msg,
			String title)
	{
		super(min, max, val, msg, title);
		this.step = step;
		// 小数位数，由步进值的字符串长度推算
		digitNum = String.valueOf(step).length() - 2;
	}

	/**
	 * 设置步进
	 * 
	 * @param val 步进值
	 */
	public void setStep(double val)
	{
		step = val;
	}

	/**
	 * 得到步进
	 * 
	 * @return 步进值
	 */
	public double getStep()
	{
		return step;
	}

	/**
	 * 获得下一个步进值 {@link SpinEditorInterface#getNextValue()}
	 */
	@ImplementsInterface
	public Object getNextValue()
	{
		double val = getdoubleValue();
		val = CalculateUtil.round(val + step, digitNum);
		// If the step goes out of range the current value is clamped to the bounds instead.
		if (isValidValue(val))
		{
			System.out.println(new Double(val));
			return new Double(val);
		}

		return getValidValue();
	}

	/**
	 * 获得前一个步进值 {@link SpinEditorInterface#getPreviousValue()}
	 */
	@ImplementsInterface
	public Object getPreviousValue()
	{
		double val = getdoubleValue();
		val = CalculateUtil.round(val - step, digitNum);
		if (isValidValue(val))
			return new Double(val);

		return getValidValue();
	}

	/**
	 * 获得当前值 {@link SpinEditorInterface#getValue()}
	 */
	@ImplementsInterface
	public Object getValue()
	{
		return new Double(getdoubleValue());
	}

	/**
	 * 设置值 {@link SpinEditorInterface#setValue(java.lang.Object)}
	 */
	@ImplementsInterface
	public void setValue(Object obj)
	{
		// The text still passes through the NumDoc insert checks, so rejected input leaves the
		// field unchanged.
		setText(obj.toString());
	}

	public Object getValidValue()
	{
		double val = getdoubleValue();
		if (val < minValue)
			val = minValue;
		else if (val > maxValue)
			val = maxValue;

		return new Double(val);
	}

}
