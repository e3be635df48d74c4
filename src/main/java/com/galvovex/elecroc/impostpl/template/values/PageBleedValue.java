/*
 * Reads the bleed of one side of a referenced Page each time getValue is called, so the result
 * follows later changes to that page's bleeds. The side code is saved as the Side attribute and
 * the page as the single child element, and loading restores both from those same places; copying
 * gives the target the helper's copy of the page.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 页的出血大小值。
 */
public class PageBleedValue extends Value
{

	/**
	 * 节点名称。
	 */
	public static final String TAG_NAME = "PageBleedValue";

	private Page page;

	/**
	 * 取值的边。可以取1~4的整数，其中：1-上；2-左；3-下；4-右。
	 */
	private int side;

	public PageBleedValue()
	{

	}

	/**
	 * Any side other than 1, 2, 3 or 4 makes the constructor throw IllegalArgumentException.
	 */
	public PageBleedValue(Page page, int side)
	{
		this.page = page;
		this.side = side;
		if (side != 1 && side != 2 && side != 3 && side != 4)
			throw new IllegalArgumentException();
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		// A missing Side attribute defaults to 1, the top; a loaded code is not range-checked
		// here.
		this.side = XMLUtil.parseIntValue(element, "Side", 1);
		this.page = (Page)helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		XMLUtil.setAttribute(element, "Side", this.side);
		element.appendChild(helper.createElement(this.page));
	}

	@Override
	public float getValue()
	{
		// Each side code selects the matching bleed Value of the page and evaluates it; for
		// example side 3 returns the page's bottom bleed.
		switch (side)
		{
		case 1:
			return page.getTopBleed().getValue();
		case 2:
			return page.getLeftBleed().getValue();
		case 3:
			return page.getBottomBleed().getValue();
		case 4:
			return page.getRightBleed().getValue();
		default:
			// Reached only when side holds a code outside 1 to 4, which yields 0 instead of an
			// exception.
			return 0;
		}
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{
		PageBleedValue copyTarget = (PageBleedValue)target;
		// The target now reads its bleed from the helper's copy of the page.
		copyTarget.page = (Page)helper.copy(this.page);
	}
}
