/*
 * A Value whose number is the page height of a referenced Impose, read fresh on every getValue
 * call, so it follows later size changes. The Impose is stored as the first child element and read
 * back from it. copyTo gives the target its own copy of the Impose through the CopyHelper.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 排版页面高度 (<code>Value</code> 的一个实现类)
 * 
 */
public class ImposePageHeight extends Value
{

	public static final String TAG_NAME = "ImposePageHeight";

	private Impose impose;

	/**
	 * 默认构造函数
	 */
	public ImposePageHeight()
	{
	}

	/**
	 * 构造一个 <code>ImposePageHeight</code> 对象
	 * 
	 * @param impose
	 *            排版
	 */
	public ImposePageHeight(Impose impose)
	{
		this.impose = impose;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element el, LoadHelper helper)
	{
		// Only the first child element is read. Any attributes on el itself are ignored on load.
		impose = (Impose) helper.loadFromElement(XMLUtil
				.getFirstChildElement(el));
	}

	public void saveToElement(Element el, SaveHelper helper)
	{
		super.saveToElement(el, helper);
		// The Impose is written as a child element, which is where loadFromElement looks for it.
		el.appendChild(helper.createElement(impose));
	}

	public float getValue()
	{
		// Needs impose to be set, either through the constructor or by loading. The no-argument
		// constructor leaves it null.
		return impose.getPageHeight();
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{

		ImposePageHeight dest = (ImposePageHeight) target;

		// The helper makes the copy, so the target points at a copied Impose, not this object's
		// Impose.
		dest.impose = (Impose) helper.copy(this.impose);
	}
}
