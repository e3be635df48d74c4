/*
 * Evaluates to the local height of a referenced SheetElement, read afresh on every getValue call
 * so it follows later size changes of that element. The element is saved as the single child
 * element after the base attribute and loaded back from the first child; copying points the target
 * at the helper's copy of the element.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 版面元素的高度值。
 */
public class SheetElementHeightValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "ElementHeightValue";

	private SheetElement sheetElement;

	public SheetElementHeightValue()
	{

	}

	public SheetElementHeightValue(SheetElement sheetElement)
	{
		this.sheetElement = sheetElement;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		this.sheetElement = (SheetElement)helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		element.appendChild(helper.createElement(sheetElement));
	}

	@Override
	public float getValue()
	{
		// Throws NullPointerException if no element was set, as after the no-argument constructor
		// with no load.
		return sheetElement.getLocalHeight();
	}

	@Override
	public String toString()
	{
		return "SheetElementHeightValue [sheetElement=" + sheetElement + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
		SheetElementHeightValue copyTarget = (SheetElementHeightValue)target;
		// The target must be a SheetElementHeightValue, otherwise the cast throws
		// ClassCastException.
		copyTarget.sheetElement = (SheetElement)helper.copy(sheetElement);
	}

}
