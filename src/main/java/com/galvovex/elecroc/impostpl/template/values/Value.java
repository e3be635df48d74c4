/*
 * Defines the base of template values: subclasses supply getValue, while add and scale build new
 * values around the receiver without changing it. saveToElement records the current evaluation,
 * and the subclasses call it first and then append their own attributes and children.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 数值。是一个应用于模板的可变值，将使用此值用于设置模板的某一些属性。例如，模板的宽度可以设置为“某引用对象的宽度值加5点”。
 */
public abstract class Value implements Copyable, XMLSerializable
{
	/**
	 * Only the element-ID accessors read or write this field.
	 */
	protected UUID id;

	/**
	 * 获取引用的版面元素的ID。
	 */
	public UUID getElementID()
	{
		return this.id;
	}

	/**
	 * 设置引用的版面元素的ID。
	 */
	public void setElementID(UUID id)
	{
		this.id = id;
	}

	public abstract float getValue();

	/**
	 * 从该值增加一个定量的值，返回新值。
	 */
	public Value add(float v)
	{
		// Three cases: a compound gets its second operand folded into a new constant, a constant
		// gets a new constant, and anything else is wrapped in a new compound.
		Value newValue = this;
		if (newValue instanceof CompoundValue)
		{
			Value value1 = ((CompoundValue)newValue).getValue1();
			Value value2 = ((CompoundValue)newValue).getValue2();
			// value2 is evaluated now and frozen into a constant; for example CompoundValue(width,
			// Fixed 3).add(2) gives CompoundValue(width, Fixed 5), still tracking width.
			newValue = new CompoundValue(value1, new FixedValue(value2.getValue() + v));
		}
		else if (newValue instanceof FixedValue)
		{
			// For example Fixed 10 plus 2 gives Fixed 12.
			newValue = new FixedValue(newValue.getValue() + v);
		}
		else
		{
			// For example a height value plus 4 becomes CompoundValue(height, Fixed 4), which
			// keeps following the height.
			newValue = new CompoundValue(newValue, new FixedValue(v));
		}
		return newValue;
	}

	/**
	 * 将该值缩放一定的倍率，返回新值。
	 */
	public Value scale(float s)
	{
		// The receiver is wrapped rather than evaluated, so the scaled result keeps tracking it.
		return new ScaledValue(this, s);
	}

	public void saveToElement(Element element, SaveHelper helper)
	{
		// CalcValue holds the number as evaluated at save time; the loaders here read their own
		// attributes and children instead.
		XMLUtil.setAttribute(element, "CalcValue", getValue());
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * 转换为系统设置的单位。
	 */
	public UnitValue toSysUnitValue()
	{
		// getValue is taken as a point amount and converted from points to the system unit.
		return UnitValue.ptValue(getValue()).toSysUnitValue();
	}
}
