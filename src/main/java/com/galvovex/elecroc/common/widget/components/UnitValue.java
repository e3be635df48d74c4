/*
 * Pairs a float value with a unit as an immutable value that can be converted, printed, parsed and
 * ordered. Conversions go through UnitEnum.toUnitValue, and compareTo converts both sides to
 * points first. equals and hashCode, by contrast, need the same unit and identical float bits.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.UnitEnum;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数值及其单位的结构体。比较大小时统一转换为磅值进行。
 */
public class UnitValue implements Comparable<UnitValue>
{
	/**
	 * Zero in the system unit obtained when this class is loaded.
	 */
	public static final UnitValue ZERO = new UnitValue(0, UnitEnum.getSystemUnit());

	/**
	 * Prints at most three decimals and drops trailing zeros, so 2.0 prints as "2" and 1.23456 as
	 * "1.235".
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
	 * 转换到其他单位上
	 * 
	 * @param unit	- 目标单位
	 * @return		- 目标单位的数值
	 */
	public UnitValue convertTo(UnitEnum unit) {
		if(unit == this.unit) {
			// Returning this is possible because instances never change.
			return this;
		} else {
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
			return new UnitValue((float)UnitEnum.PT.toUnitValue(ptValue, unit), unit);
		}
	}
	
	public String toEnString() {
		// Uses the lower-cased enum constant name, for example "12 pt" for PT, while toString uses
		// the unit's own text.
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
		// The float bit pattern matches the comparison in equals, so equal values hash alike.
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
		// Compares raw bits, so 0.0 and -0.0 differ and two NaN values are equal.
		if (Float.floatToIntBits(value) != Float.floatToIntBits(other.value))
			return false;
		return true;
	}
	
	/**
	 * 解析单位数值
	 * 
	 * @param valueText	- 单位数值文本（格式为192 pt。或者192pt均可）
	 * @return
	 */
	public static UnitValue parse(String valueText) {
		int numberEndPos	= 0;	// 数值尾部在文本中的位置
		// Digits, whitespace, '.' and '-' count as the number; the first other character starts
		// the unit. For "192 pt" the scan stops at 'p', index 4, giving "192" and "pt"; for "192"
		// the whole text is the number.
		for(int i=0; i<valueText.length(); i++) {
			char c	= valueText.charAt(i);
			numberEndPos	= i + 1;	// 先将当前字符计入数值部分
			if(!Character.isDigit(c) && !Character.isWhitespace(c) && c != '.' && c != '-') {
				numberEndPos	= i;
				break;
			}
		}
		
		// Text that is empty or starts with a unit character, such as "pt", has no number part.
		if(numberEndPos == 0) {
			return null;
		}
		
		String numberPart	= valueText.substring(0, numberEndPos).trim();
		String unitPart	= valueText.substring(numberEndPos).trim();
		
		try {
			float number	= Float.parseFloat(numberPart);
			UnitEnum unit	= null;
			// A bare number takes the system unit.
			if("".equals(unitPart)) {
				unit	= UnitEnum.getSystemUnit();
			} else {
				unit	= UnitEnum.parse(unitPart);
			}
			if(unit == null) {
				return null;
			}
			return new UnitValue(number, unit);
		} catch (NumberFormatException e) {
			// Number text such as "1.2.3" or "-" is rejected with null instead of throwing.
			return null;
		}
	}

	@Override
	public int compareTo(UnitValue v) {
		// Any value sorts after null.
		if(v == null) {
			return 1;
		}
		
		return Float.compare(this.toPtValue(), v.toPtValue());
	}
}
