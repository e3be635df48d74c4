/*
 * Predicate deciding whether one sheet element matches, used by Sheet's point lookup.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

public interface SheetElementFilter {
	/**
	 * @param ele 判断ele是否符合条件
	 */
	public boolean accept(SheetElement ele);
}
