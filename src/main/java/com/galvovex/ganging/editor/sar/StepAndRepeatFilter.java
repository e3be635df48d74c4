/*
 * Decides whether a candidate rectangle for a repeated copy stays clear of existing sheet
 * elements. The constructor walks the sheet tree once. It collects enabled pages, marks and
 * groups, as selected by the three "around existing" options in the parameters. It leaves out crop
 * marks, then strips the primary elements and their descendants. accept(Rectangle2D) then rejects
 * any rectangle that intersects a collected element's bounds on the active surface side. It allows
 * every rectangle when none of the options is set. The list is built only in the constructor, so
 * later sheet changes do not update it.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

public class StepAndRepeatFilter {

	/**
	 * 当前步进重复操作的主窗口
	 */
	private WorkSpacePane workspace;
	/**
	 * 主元素，未经重复的元素列表
	 */
	private List<SheetElement> primaryElementList;
	private StepAndRepeatParams params;
	/**
	 * Overwritten in the constructor with the active surface side; obstacle bounds are read on
	 * that side.
	 */
	private Side side = Side.FRONT;
	/**
	 * 最终筛选出来的元素，主元素自身已从这个列表中移除
	 */
	private LinkedList<SheetElement> filteredElement = new LinkedList<SheetElement>();

	public StepAndRepeatFilter(WorkSpacePane workspace,
			List<SheetElement> primaryElementList, StepAndRepeatParams params) {
		this.workspace = workspace;
		this.primaryElementList = primaryElementList;
		this.params = params;
		side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		init();
	}

	private void init() {
		// With none of the options set, the list stays empty and accept(Rectangle2D) returns true
		// without consulting it.
		if (!(params.isAroundExistPages() || params.isAroundExistMarks() || params
				.isAroundExistGroups())) {
			// 无需过滤，则不执行过滤操作
			return;
		}
		filteredElement.clear();
		workspace.getSheet().getRootSheetElement()
				.reverseVisit(new SheetElementVisitor() {

					public boolean visitSheetElement(SheetElement sheetElement) {
						if (accept(sheetElement)) {
							filteredElement.add(sheetElement);
						}
						return true;
					}

					public VisitControl startSheetElement(
							SheetElement sheetElement) {
						// A page is never searched inside, and a group is not searched inside when
						// groups are obstacles, so a group counts as one obstacle rather than as
						// its parts.
						if (sheetElement instanceof Page
								|| (params.isAroundExistGroups() && sheetElement instanceof AbstractSheetElementGroup)) {
							// 不搜索Page对象以及需考虑的组对象内部的对象
							return VisitControl.SKIP_CHILDREN;
						}
						return VisitControl.CONTINUE;
					}

					public void endSheetElement(SheetElement sheetElement) {
					}
				});
		// 过滤得出用于判断上下左右可放置拼版区域归宿的元素列表，需要将主元素本身及其子元素都去掉
		if (primaryElementList != null && !primaryElementList.isEmpty()
				&& !filteredElement.isEmpty()) {
			// This visitor never skips children, so every descendant of a primary element is
			// removed, whatever the first walk skipped.
			SheetElementVisitor removeVisitor = new SheetElementVisitor() {

				public VisitControl startSheetElement(SheetElement sheetElement) {
					return VisitControl.CONTINUE;
				}

				public boolean visitSheetElement(SheetElement sheetElement) {
					filteredElement.remove(sheetElement);
					return true;
				}

				public void endSheetElement(SheetElement sheetElement) {
				}
			};
			for (SheetElement sheetElement : primaryElementList) {
				sheetElement.reverseVisit(removeVisitor);
			}
			if (!primaryElementList.isEmpty()) {
				// 移除主元素
				filteredElement.removeAll(primaryElementList);
			}
		}
	}

	/**
	 * An element qualifies only when it is enabled and matches at least one active category; a
	 * CropMark is rejected whatever options are set.
	 */
	private boolean accept(SheetElement sheetElement) {
		boolean enabled = sheetElement.isEnabled();
		boolean pageCondition = params.isAroundExistPages()
				&& sheetElement instanceof Page;
		boolean markCondition = params.isAroundExistMarks()
				&& sheetElement instanceof Mark;
		boolean groupCondition = params.isAroundExistGroups()
				&& sheetElement instanceof AbstractSheetElementGroup;
		// 裁切线是要移除的
		boolean removeCondition = sheetElement instanceof CropMark;
		return enabled
				&& (pageCondition || markCondition || groupCondition)
				&& !removeCondition;
	}

	/**
	 * 判断指定的区域同过滤元素列表中的元素是否不存在交叉
	 */
	public boolean accept(Rectangle2D rectangle) {
		if (!(params.isAroundExistPages() || params.isAroundExistMarks() || params
				.isAroundExistGroups())) {
			// 无需过滤
			return true;
		}
		// Stops at the first intersecting obstacle; an empty list accepts the rectangle.
		boolean accept = true;
		Rectangle2D bounds;
		for (SheetElement sheetElement : filteredElement) {
			bounds = sheetElement.getElementView(side).getBounds();
			// Rectangle2D.intersects requires overlapping interiors, so a copy sharing only an
			// edge with an obstacle is still accepted.
			accept = !bounds.intersects(rectangle);
			if (!accept) {
				break;
			}
		}
		return accept;
	}
}
