/*
 * A float paired with a unit in final fields, with conversion, formatting and parsing. Conversions
 * go through UnitEnum.toUnitValue. Ordering compares both sides after converting them to points,
 * while equals and hashCode compare the unit and the exact float bits, so a value and its point
 * equivalent can compare as 0 yet not be equal.
 */
package com.galvovex.common.components;

import com.galvovex.common.UnitEnum;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数值及其单位的结构体。比较大小时统一转换为磅值进行。
 */
public class UnitValue implements Comparable<UnitValue>
{
	/**
	 * Holds the unit read when the class is initialized and is not updated afterwards.
	 */
	public static final UnitValue ZERO = new UnitValue(0, UnitEnum.getSystemUnit());

	/**
	 * "0.###" prints at most three decimals and drops trailing zeros, so 12.50 prints as "12.5".
	 */
	private static final NumberFormat DEF_FORMAT = new DecimalFormat("0.###");
	
	protected final UnitEnum unit;
	protected final float value;
	
	public UnitValue(float value) {
		this(value, UnitEnum.getSystemUnit());
	}

	public UnitValue(float value, UnitEnum unit) {
		this.value = value;
		this.unit = unit;
	}
	
	/**
	 * 以毫米为单位的数值
	 */
	public static UnitValue mmValue(float mmValue) {
		return new UnitValue(mmValue, UnitEnum.MM);
	}
	
	/**
	 * 以磅为单位的数值
	 */
	public static UnitValue ptValue(float ptValue) {
		return new UnitValue(ptValue, UnitEnum.PT);
	}
	
	public UnitEnum getUnit() {
		return unit;
	}
	
	public float getValue() {
		return value;
	}
	
	/**
	 * 将本数值转换到系统缺省单位时的数值
	 * 
	 * @return
	 */
	public UnitValue toSysUnitValue() {
		return convertTo(UnitEnum.getSystemUnit());
	}
	
	/**
	 * @return 本数值在系统缺省单位下的值
	 */
	public float toSysValue() {
		return toSysUnitValue().getValue();
	}
	
	/**
	 * 转换到其他单位上
	 * 
	 * @param unit	- 目标单位
	 * @return		- 目标单位的数值
	 */
	public UnitValue convertTo(UnitEnum unit) {
		if(unit == this.unit) {
			// The same unit returns this instance itself, not a new one.
			return this;
		} else {
			// The double result is narrowed to float, so a conversion can lose precision.
			return new UnitValue((float)this.unit.toUnitValue(value, unit), unit);
		}
	}
	
	/**
	 * 将当前的数值转换为用户磅的数值
	 * 
	 * @return
	 */
	public float toPtValue() {
		if(unit == UnitEnum.PT) {
			return value;
		} else {
			return (float)unit.toUnitValue(value, UnitEnum.PT);
		}
	}
	
	public static UnitValue fromPtValue(float ptValue, UnitEnum unit) {
		if(unit == UnitEnum.PT) {
			return new UnitValue(ptValue, unit);
		} else {
			// Converts a point value into the target unit; the result is held in that unit, not in
			// points.
			return new UnitValue((float)UnitEnum.PT.toUnitValue(ptValue, unit), unit);
		}
	}
	
	/**
	 * 将一组磅值转换到指定单位后显示为文本，如“210 × 297 毫米”。
	 * 
	 * @param minFractionDigits	- 至少显示的小数位数（最多显示三位小数）
	 * @param separator			- 数值之间的分隔符
	 * @param unit				- 显示的单位，null表示系统缺省单位
	 * @param ptValues			- 以磅为单位的数值
	 * @return
	 */
	public static String toDisplayString(int minFractionDigits, String separator, UnitEnum unit, float... ptValues) {
		if(unit == null) {
			unit = UnitEnum.getSystemUnit();
		}
		NumberFormat format = new DecimalFormat("0");
		format.setMinimumFractionDigits(minFractionDigits);
		// The maximum is at least 3 and never below the minimum: with minFractionDigits 1, 2.5
		// prints as "2.5" and 2 as "2.0", and with 5, five digits are always shown.
		format.setMaximumFractionDigits(Math.max(3, minFractionDigits));
		
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<ptValues.length; i++) {
			if(i > 0) {
				sb.append(separator);
			}
			sb.append(format.format(UnitEnum.PT.toUnitValue(ptValues[i], unit)));
		}
		return sb.append(" ").append(unit).toString();
	}
	
	public String toEnString() {
		// Uses the enum constant's name in lower case rather than the unit's string form.
		return DEF_FORMAT.format(value) + " " + unit.name().toLowerCase();
	}
	
	@Override
	public String toString() {
		return DEF_FORMAT.format(value) + " " + unit;
	}
	
	@Override
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((unit == null) ? 0 : unit.hashCode());
		// floatToIntBits matches equals, which also compares bit patterns, so 0.0f and -0.0f
		// differ while NaN equals itself.
		result = PRIME * result + Float.floatToIntBits(value);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final UnitValue other = (UnitValue) obj;
		if (unit == null) {
			if (other.unit != null)
				return false;
		} else if (!unit.equals(other.unit))
			return false;
		if (Float.floatToIntBits(value) != Float.floatToIntBits(other.value))
			return false;
		return true;
	}
	
	/**
	 * 解析单位数值
	 * 
	 * @param valueText	- 单位数值文本（格式为192 pt。或者192pt均可）
	 * @return			- 不能解析时返回null
	 */
	public static UnitValue parse(String valueText) {
		// valueText must not be null, since its length is read at once.
		int numberEndPos	= 0;	// 数值尾部在文本中的位置
		for(int i=0; i<valueText.length(); i++) {
			char c	= valueText.charAt(i);
			// For "12.5 mm", the digits, '.' and the space all count as number; 'm' at index 5
			// ends the scan, giving "12.5" and "mm". Text made only of number characters leaves
			// the unit part empty.
			numberEndPos	= i + 1;	// 先将当前字符计入数值部分
			if(!Character.isDigit(c) && !Character.isWhitespace(c) && c != '.' && c != '-') {
				numberEndPos	= i;
				break;
			}
		}
		
		// Empty text, or text starting with a letter, leaves the position at 0 and yields null.
		if(numberEndPos == 0) {
			return null;
		}
		
		String numberPart	= valueText.substring(0, numberEndPos).trim();
		String unitPart	= valueText.substring(numberEndPos).trim();
		
		try {
			// Text such as "1-2" or "1 2" passes the scan but fails to parse here, which gives
			// null.
			float number	= Float.parseFloat(numberPart);
			// A bare number takes the system unit, and an unknown unit gives null.
			UnitEnum unit	= UnitEnum.parse(unitPart);
			if(unit == null) {
				return null;
			}
			return new UnitValue(number, unit);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public int compareTo(UnitValue v) {
		if(v == null) {
			// null sorts before every value.
			return 1;
		}
		
		// Both sides go through toPtValue, so values in different units are ordered by size.
		return Float.compare(this.toPtValue(), v.toPtValue());
	}
}
