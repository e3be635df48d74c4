/*
 * Evaluates to the X offset of a referenced SheetElement, read afresh on every getValue call so it
 * follows the element when it moves. The element is saved as the single child element after the
 * base attribute and loaded back from the first child; copying points the target at the helper's
 * copy of the element.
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
 * 版面元素的X位置值。
 */
public class SheetElementXOffsetValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "ElementXOffsetValue";

	private SheetElement sheetElement;

	public SheetElementXOffsetValue()
	{

	}

	public SheetElementXOffsetValue(SheetElement sheetElement)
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
		return sheetElement.getXOffset();
	}

	@Override
	public String toString()
	{
		return "SheetElementXOffsetValue [sheetElement=" + sheetElement + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
		SheetElementXOffsetValue copyTarget = (SheetElementXOffsetValue)target;
		// The target must be a SheetElementXOffsetValue, otherwise the cast throws
		// ClassCastException.
		copyTarget.sheetElement = (SheetElement)helper.copy(sheetElement);
	}

}
