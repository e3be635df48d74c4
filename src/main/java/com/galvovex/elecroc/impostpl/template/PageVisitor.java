/*
 * Lets subclasses handle pages only. visitSheetElement passes each Page to visitPage once per
 * side: FRONT only for single-sided work, FRONT then BACK for every other work style. It returns
 * true for every element, page or not, and startSheetElement always continues into children.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

/**
 * 页面的访问器,只访问页面,不关注其他的SheetElement
 * 会先访问正面,再访问反面
 */
public abstract class PageVisitor implements SheetElementVisitor {

	protected abstract void visitPage(Page page, Side side);

	@Override
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement) {
		if (sheetElement instanceof Page) {
			Page page = (Page) sheetElement;
			if (sheetElement.getWorkStyle() == WorkStyle.SINGLE_SIDED) {
				visitPage(page, Side.FRONT);
			} else {
				visitPage(page, Side.FRONT);
				visitPage(page, Side.BACK);
			}
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		return VisitControl.CONTINUE;
	}

	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {
	}
}
