/*
 * Stores a constant in points that getValue returns unchanged, and offers factories for zero and
 * for millimetre input converted to points through UnitValue. Saving writes the number as the
 * Value attribute and loading reads it back from there, so a constant keeps its number through a
 * save and load.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 定值。无论模板怎么变化，都保持不变的值。单位为点值。
 */
public class FixedValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "FixedValue";

	/**
	 * 定值。单位为点值。
	 */
	private float value;

	public FixedValue()
	{

	}

	public FixedValue(float value)
	{
		this.value = value;
	}

	/**
	 * The unit value is turned into points once, here; only the point number is kept, not the
	 * original unit.
	 */
	public FixedValue(UnitValue unitValue)
	{
		this(unitValue.toPtValue());
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		// A missing Value attribute loads as 0.
		value = XMLUtil.parseFloatValue(element, "Value", 0f);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		XMLUtil.setAttribute(element, "Value", this.value);
	}

	@Override
	public float getValue()
	{
		return this.value;
	}

	@Override
	public String toString()
	{
		return "FixedValue [value=" + value + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
	}

	public static FixedValue createZero()
	{
		return new FixedValue(0f);
	}

	/**
	 * 由以毫米为单位的数值创建一个定值。
	 */
	public static Value createMMValue(float mmValue)
	{
		// The millimetre amount is wrapped in a UnitValue and reaches the stored field through the
		// UnitValue constructor's toPtValue conversion.
		return new FixedValue(new UnitValue(mmValue, UnitEnum.MM));
	}

}
