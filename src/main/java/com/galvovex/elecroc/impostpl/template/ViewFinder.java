/*
 * Finds the element view under a point while walking the sheet tree as a visitor. Each element
 * that passes the optional filter is tested on the front, then the back, as side allows. A view
 * counts as a hit when it is non-null, visible and its selection bounds contain the point. On a
 * hit, the view is stored for getView and visitSheetElement returns false; every other path
 * returns true.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;

import java.awt.geom.Point2D;

/**
 * 根据坐标去查找SheetElementView
 * 
 */
class ViewFinder extends SkipGroupElementsVisitor
{
	/** 当前坐标 */
	private Point2D point;

	/** 当前的显示面 */
	private Side side;

	/** 当前工作方式 */
	private WorkStyle workStyle;

	/** 当前结果 */
	private ElementView view;

	/** SheetElement过滤器 */
	private SheetElementFilter filter;

	/**
	 * filter may be null, in which case every element is accepted.
	 */
	public ViewFinder(Point2D point, Side side, WorkStyle workStyle, SheetElementFilter filter)
	{
		this.point = point;
		this.side = side;
		this.workStyle = workStyle;
		this.filter = filter;
	}

	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement)
	{
		if (accept(sheetElement))
		{
			// With FRONT_AND_BACK, a front hit returns before the back view is checked, so the
			// front side wins.
			if ((side == Side.FRONT) || (side == Side.FRONT_AND_BACK))
			{
				ElementView frontView = sheetElement.getElementView(Side.FRONT);
				if ((frontView != null) && frontView.isVisible() && frontView.getSelectionBounds().contains(point))
				{
					view = frontView;
					return false;
				}
			}
			if ((side == Side.BACK) || (side == Side.FRONT_AND_BACK))
			{
				// 当为翻转或者回转时，背面一些工作线不可操作，这里做过滤
				if ((workStyle == WorkStyle.WORK_AND_TUMBLE) || (workStyle == WorkStyle.WORK_AND_TURN))
				{
					// Under WORK_AND_TUMBLE or WORK_AND_TURN, the back views of CenterMark,
					// GuideLine and CentralMark are never hits; their front views were still
					// tested above.
					if (sheetElement instanceof CenterMark || sheetElement instanceof GuideLine
							|| sheetElement instanceof CentralMark)
					{
						return true;
					}
				}
				ElementView backView = sheetElement.getElementView(Side.BACK);
				if ((backView != null) && backView.isVisible() && backView.getSelectionBounds().contains(point))
				{
					view = backView;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 取得查到的视图。
	 * 
	 * @return ElementView
	 */

	public ElementView getView()
	{
		// Null until a hit has been found.
		return view;
	}

	private boolean accept(SheetElement element)
	{
		if (filter == null)
		{
			return true;
		}
		else
		{
			return filter.accept(element);
		}
	}
}
