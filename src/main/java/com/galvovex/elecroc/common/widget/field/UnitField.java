package com.galvovex.elecroc.common.widget.field;

/**
 * Double field that stores its value in points and shows it in millimetres, inches or points,
 * depending on unitType.
 */
public class UnitField extends DoubleField {
	private double trueValue = 0;
	private double displayValue = 0;
	/**
	 * Unit type 0 is millimetres, 1 is inches, and any other value is points.
	 */
	private int unitType = 2;

	public UnitField() {
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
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
	public UnitField(final double min, final double max, final int val) {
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
	public UnitField(final String errorMsg, final String errorTitle) {
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0, errorMsg, errorTitle);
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
	public UnitField(final String errorMsg, final String errorTitle, final int min, final int max) {
		this(min, max, 0.0, errorMsg, errorTitle);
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
	 * @param errorMsg
	 *            出错消息。
	 * @param errorTitle
	 *            出错标题。
	 */
	public UnitField(final double min, final double max, final double val, final String errorMsg, final String errorTitle) {
		super(min, max, val, errorMsg, errorTitle);
		unitType = 2;
		trueValue = val;
		synDisplayValue();
	}

	/**
	 * 设置值。
	 * 
	 * @param val
	 *            val的值。
	 * @param type
	 *            val的单位。
	 */
	public void setValue(final double val, final int type) {
		// The type argument is ignored, and val is always stored as points.
		trueValue = val;
		synDisplayValue();
	}

	/**
	 * 获取按指定小数位数取精度后的值。
	 * 
	 * @param type
	 *            小数点后面的位数。
	 * @return 取精度后的值
	 */
	public double getValue(final int type) {
		// The argument here is a number of decimal places, not a unit.
		return getPrecisionValue(trueValue, type);
	}

	/**
	 * 设置点单位的值。
	 * 
	 * @param value
	 *            要设置的值。
	 */
	public void setPointValue(final double value) {
		setValue(value, 2);
	}

	/**
	 * 获取点单位的值。
	 * 
	 * @return 点单位的值。
	 */
	public double getPointValue() {
		return getValue(2);
	}

	/**
	 * 设置值的显示单位。
	 * 
	 * @param type
	 *            显示单位类型。
	 */
	public void setUnitType(final int type) {
		unitType = type;
		synDisplayValue();
	}

	/**
	 * 获取单位类型。
	 * 
	 * @return 当前的单位类型。
	 */
	public int getUnitType() {
		return unitType;
	}

	/**
	 * 设置值，以磅为单位。
	 * 
	 * @param val
	 *            要设置的值。
	 */
	@Override
	public void setDoubleValue(final double val) {
		trueValue = val;
		synDisplayValue();
	}

	/**
	 * 获取指定精度的数值。
	 * 
	 * @param val
	 *            数值的值。
	 * @param pos
	 *            指定精度的小数点后面位数。
	 * @return 指定的精度的数值。
	 */
	public static double getPrecisionValue(final double val, final int pos) {
		// ratio is an int, so pos of 10 or more overflows it; a non-positive pos leaves ratio at
		// 1, which rounds to an integer.
		int ratio = 1;

		for (int i = 0; i < pos; i++) {
			ratio *= 10;
		}
		final long tmp = Math.round(val * ratio);
		return (double) tmp / ratio;
	}

	/**
	 * 更新输入框的当前值。
	 */
	private void synDisplayValue() {
		if (unitType == 0) { // 毫米
			// Points to millimetres, 72 points per inch and 25.4 mm per inch; for example, 72 pt
			// gives 25.40.
			final double tmpVal = (trueValue / 72) * 25.4;
			displayValue = getPrecisionValue(tmpVal, 2);
		} else if (unitType == 1) { // 英寸
			final double tmpVal = trueValue / 72;
			displayValue = getPrecisionValue(tmpVal, 3);
		} else { // 点
			final double tmpVal = trueValue;
			displayValue = getPrecisionValue(tmpVal, 2);
		}
		// Only the display text changes; trueValue keeps full precision, so switching units back
		// and forth does not accumulate rounding.
		setText(String.valueOf(displayValue));
	}

	public static void main(final String[] args) {
		final UnitField field = new UnitField();
		field.setPointValue(23.45);
		for (int i = 0; i < 100; i++) {
			field.setUnitType(0);
			field.setUnitType(1);
		}
		field.setUnitType(2);
		System.out.println(field.getdoubleValue());
	}

}
