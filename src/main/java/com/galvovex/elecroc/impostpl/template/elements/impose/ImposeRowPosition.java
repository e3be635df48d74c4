/*
 * A Value giving the vertical coordinate of one edge or the middle of a row's gutter inside an
 * Impose. It is computed on each getValue call from the current gutter heights and page height.
 * Row index and position are saved as attributes, and the Impose as the first child element.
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
 * 排版单元行坐标 (<code>Value</code>的一个实现类)
 * 
 */
public class ImposeRowPosition extends Value
{
	public static final String TAG_NAME = "ImposeRowPosition";

	private Impose impose;

	/**
	 * Zero-based row. getValue reads the gutters at indices 0 to rowIndex, so all of them must
	 * exist.
	 */
	private int rowIndex;

	private GutterPosition position;

	/**
	 * 默认构造函数
	 */
	public ImposeRowPosition()
	{
	}

	/**
	 * 构造一个 ImposeRowPosition 对象
	 * 
	 * @param impose
	 *            排版
	 * @param rowIndex
	 *            行索引
	 * @param position
	 *            间隙位置（TOP、CENTER 或 BOTTOM）
	 */
	public ImposeRowPosition(Impose impose, int rowIndex, GutterPosition position)
	{
		this.impose = impose;
		this.rowIndex = rowIndex;
		this.position = position;
		// Any position other than TOP, CENTER or BOTTOM, including null, is rejected with
		// IllegalArgumentException.
		if (position != GutterPosition.TOP && position != GutterPosition.CENTER
				&& position != GutterPosition.BOTTOM)
			throw new IllegalArgumentException();
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element el, LoadHelper helper)
	{
		rowIndex = XMLUtil.parseIntValue(el, "RowIndex", 0);
		// Unlike the constructor, loading does not check which position it gets. The Position text
		// must match a constant name exactly.
		position = GutterPosition.valueOf(el.getAttribute("Position"));
		impose = (Impose) helper.loadFromElement(XMLUtil
				.getFirstChildElement(el));
	}

	public void saveToElement(Element el, SaveHelper helper)
	{
		super.saveToElement(el, helper);
		XMLUtil.setAttribute(el, "RowIndex", rowIndex);
		el.setAttribute("Position", position.name());
		el.appendChild(helper.createElement(impose));
	}

	public float getValue()
	{
		float pageHei = impose.getPageHeight();

		float y = 0;

		// Adds the full height of every gutter before this row. With gutters of height 6 and
		// rowIndex 2, this gives 12.
		for (int i = 0; i < rowIndex; i++)
		{
			RowGutter gutter = impose.rowGutters.get(i);
			y += gutter.getLocalHeight();
		}

		RowGutter thisGutter = impose.getRowGutter(rowIndex);
		// CENTER adds this gutter's bottom margin, TOP adds its whole height, and BOTTOM adds
		// nothing. With margins of 3 and 3, that is +3, +6 or +0.
		if (position == GutterPosition.CENTER)
		{
			y += thisGutter.getBottomMargin().getValue();
		} else if (position == GutterPosition.TOP)
		{
			y += thisGutter.getLocalHeight();
		}
		// Adds one page height per preceding row. With page height 100 and rowIndex 2, CENTER
		// gives 12 + 3 + 200 = 215.
		y += rowIndex * pageHei;

		return y;
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper)
	{

		ImposeRowPosition dest = (ImposeRowPosition) target;

		// The Impose is copied through the helper, so the target refers to a copied layout.
		dest.impose = (Impose) helper.copy(this.impose);
	}
}
