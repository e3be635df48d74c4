/*
 * A Value whose number is the page width of a referenced Impose, read fresh on every getValue
 * call. The Impose is saved as the first child element and loaded back from it. copyTo gives the
 * target its own copy of the Impose through the CopyHelper.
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
 * 排版页面宽度 (<code>Value</code> 的一个实现类)
 * 
 */
public class ImposePageWidth extends Value
{

	public static final String TAG_NAME = "ImposePageWidth";

	private Impose impose;

	/**
	 * 默认构造函数
	 */
	public ImposePageWidth()
	{
	}

	/**
	 * 构造一个 ImposePageWidth 对象
	 * 
	 * @param impose
	 *            排版
	 */
	public ImposePageWidth(Impose impose)
	{
		this.impose = impose;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element el, LoadHelper helper)
	{
		// Only the first child element is used to rebuild the Impose. Attributes on el are not
		// read.
		impose = (Impose) helper.loadFromElement(XMLUtil
				.getFirstChildElement(el));
	}

	public void saveToElement(Element el, SaveHelper helper)
	{
		super.saveToElement(el, helper);
		// Writes the Impose as a child, matching what loadFromElement reads.
		el.appendChild(helper.createElement(impose));
	}

	public float getValue()
	{
		// Needs impose to be non-null. It stays null after the no-argument constructor until
		// loadFromElement runs.
		return impose.getPageWidth();
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{

		ImposePageWidth dest = (ImposePageWidth) target;

		// The target gets a helper-made copy of the Impose, not a shared reference.
		dest.impose = (Impose) helper.copy(this.impose);
	}
}
