/*
 * Holds two child values and evaluates to their sum, recomputed from both children on every
 * getValue call so that dynamic children keep tracking their sources. Saving writes value1 then
 * value2 as child elements after the base attribute, and loading reads them back by position, so
 * the two must stay in that order; copying gives the target helper copies of both children.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 复合值。例如，当需要以某宽度值作为翻页距离时，可以将其写成“宽度值+边宽”的形式。
 */
public class CompoundValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "CompoundValue";

	/**
	 * The two operands; if either is null, getValue throws NullPointerException.
	 */
	private Value value1, value2;

	public CompoundValue()
	{

	}

	public CompoundValue(Value value1, Value value2)
	{
		this.value1 = value1;
		this.value2 = value2;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		// Only the first two child elements are used, matching the order saveToElement writes
		// them; fewer than two makes get throw IndexOutOfBoundsException.
		List<Element> values = XMLUtil.getChildElements(element);
		this.value1 = (Value)helper.loadFromElement(values.get(0));
		this.value2 = (Value)helper.loadFromElement(values.get(1));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		element.appendChild(helper.createElement(value1));
		element.appendChild(helper.createElement(value2));
	}

	@Override
	public float getValue()
	{
		// For example a width value of 200 plus a fixed 5 gives 205, and it becomes 210 once the
		// width reads 205.
		return value1.getValue() + value2.getValue();
	}

	@Override
	public String toString()
	{
		return "CompoundValue [value1=" + value1 + ", value2=" + value2 + "]";
	}

	public Value getValue1()
	{
		return value1;
	}

	public Value getValue2()
	{
		return value2;
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
		// The target must be a CompoundValue, otherwise this cast throws ClassCastException.
		CompoundValue copyTarget = (CompoundValue)target;
		copyTarget.value1 = (Value)helper.copy(value1);
		copyTarget.value2 = (Value)helper.copy(value2);
	}

}
