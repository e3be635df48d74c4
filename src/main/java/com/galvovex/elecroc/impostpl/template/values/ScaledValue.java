/*
 * Multiplies a wrapped value by a fixed factor, recomputing from the wrapped value on every
 * getValue call so the product follows it. The factor is saved as the Scale attribute and the
 * wrapped value as the first child element; loading reads both back from there, and copying gives
 * the target a helper copy of the wrapped value.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 缩放值。将一个值缩放一定的倍率。
 */
public class ScaledValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "ScaledValue";

	private Value value;
	private float scale;

	public ScaledValue()
	{

	}

	public ScaledValue(Value value, float scale)
	{
		this.value = value;
		this.scale = scale;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		// A missing Scale attribute means a factor of 1, leaving the wrapped value unchanged.
		scale = XMLUtil.parseFloatValue(element, "Scale", 1.0f);
		value = (Value)helper.loadFromElement(XMLUtil.getFirstChildElement(element));
		// A null wrapped value only prints the current stack trace; loading carries on, and a
		// later getValue throws NullPointerException.
		if (value == null)
		{
			Thread.dumpStack();
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		XMLUtil.setAttribute(element, "Scale", this.scale);
		element.appendChild(helper.createElement(value));
	}

	@Override
	public float getValue()
	{
		// For example a wrapped 100 with scale 0.5 gives 50.
		return value.getValue() * scale;
	}

	@Override
	public String toString()
	{
		return "PercentageValue [scale=" + scale + ", value=" + value + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
		ScaledValue copyTarget = (ScaledValue)target;
		copyTarget.value = (Value)helper.copy(value);
		// The same stack-trace report is printed when the helper returns no copy; the target keeps
		// the null.
		if (copyTarget.value == null)
		{
			Thread.dumpStack();
		}
	}

}
