package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

/**
 * Integer field that also acts as the editor behind SpinField, stepping its value by a fixed
 * amount.
 */
public class IntSpinEditor extends IntField implements SpinEditorInterface {
	private int step = 1;

	/**
	 * 构造一个默认的整数的微调指示器。
	 */
	public IntSpinEditor() {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
	}

	/**
	 * 构造指定最大值和最小值的整数微调指示器，并用指定的val初始化。
	 * 
	 * @param min
	 *            输入的最小值。
	 * @param max
	 *            输入的最大值。
	 * @param val
	 *            输入的初始值。
	 */
	public IntSpinEditor(final int min, final int max, final int val) {
		this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
	}

	/**
	 * 构造一个默认的整数微调指示器，并用指定的错误信息和错误标题初始化。
	 * 
	 * @param errorMsg
	 *            错误信息。
	 * @param errorTitle
	 *            错误标题。
	 */
	public IntSpinEditor(final String errorMsg, final String errorTitle) {
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造指定最大值和最小值的整数微调指示器，并用指定的错误信息和错误标题初始化。
	 * 
	 * @param errorMsg
	 *            错误信息。
	 * @param errorTitle
	 *            错误标题。
	 * @param min
	 *            输入的最小值。
	 * @param max
	 *            输入的最大值。
	 */
	public IntSpinEditor(final String errorMsg, final String errorTitle, final int min, final int max) {
		this(min, max, 0, errorMsg, errorTitle);
	}

	/**
	 * 构造指定最大值和最小值的整数微调指示器，并用指定的val初始化，同时用指定的错误信息和错误标题初始化。
	 * 
	 * @param min
	 *            输入的最小值。
	 * @param max
	 *            输入的最大值。
	 * @param val
	 *            输入的初始值。
	 * @param msg
	 *            错误信息。
	 * @param title
	 *            错误标题。
	 */
	public IntSpinEditor(final int min, final int max, final int val, final String msg, final String title) {
		super(min, max, val, msg, title);
	}

	/**
	 * 设置微调指示器变化时的步长。
	 * 
	 * @param val
	 *            变化时的步长。
	 */
	public void setStep(final int val) {
		step = val;
	}

	/**
	 * 获取微调指示器的微调步长。
	 * 
	 * @return 微调步长。
	 */
	public int getStep() {
		return step;
	}

	/**
	 * 返回输入框中的值向前移动一步后的值。
	 * 
	 * @return 返回移动后值。
	 */
	@Override
	@ImplementsInterface
	public Object getNextValue() {
		int val = getIntValue();
		// Addition can overflow near Integer.MAX_VALUE and wrap to a negative number, which then
		// fails isValidValue.
		val += step;
		if (isValidValue(val))
			return new Integer(val);
		// A stepped value that fails the check is replaced by the current value clamped into [min,
		// max], so the spinner stays at the bound.
		return getValidValue();
	}

	/**
	 * 返回输入框中的值向后移动一步后的值。
	 * 
	 * @return 返回移动后值。
	 */
	@Override
	@ImplementsInterface
	public Object getPreviousValue() {
		int val = getIntValue();
		val -= step;
		if (isValidValue(val))
			return new Integer(val);
		return getValidValue();
	}

	/**
	 * 设置输入框中的值。该值必须是整数类型。
	 * 
	 * @param obj
	 *            要设置的值。
	 */
	@Override
	@ImplementsInterface
	public void setValue(final Object obj) {
		// Text is set directly, and a null argument throws; the NumDoc filter may still reject the
		// new text.
		setText(obj.toString());
	}

	/**
	 * 获取输入框中的值。
	 * 
	 * @return 输入框中的值。
	 */
	@Override
	@ImplementsInterface
	public Object getValue() {
		return new Integer(getIntValue());
	}

	/**
	 * 获取一个有效的值，即与当前的值最接近的一个有效数值。
	 * 
	 * @return 当前值附近的一个有效数值。
	 */
	public Object getValidValue() {
		// Clamping ignores the sign rule, so with a negative min an unsigned field can return a
		// negative value.
		int val = getIntValue();

		if (val < minVal)
			val = minVal;
		else if (val > maxVal)
			val = maxVal;
		return new Integer(val);
	}
}
