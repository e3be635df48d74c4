/*
 * Orders elements by their index under the shared parent that Util.getSharedParentElement finds.
 * It throws IllegalArgumentException when there is no such parent.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.Util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 用于比较元素在相同的父元素中的位置的比较器
 */
public class ElementIndexComparator implements Comparator<SheetElement> {

	private boolean isDescent = false;

	public ElementIndexComparator() {

	}

	public ElementIndexComparator(boolean isDescent) {
		this.isDescent = isDescent;
	}

	public int compare(SheetElement element1, SheetElement element2) {
		SheetElement parentElement = Util.getSharedParentElement(Arrays.asList(element1, element2));
		if (parentElement == null)
			throw new IllegalArgumentException();
		// Indices 2 and 5 give -3, so the first element sorts earlier; descending mode returns 3.
		int r = parentElement.indexOfChildren(element1) - parentElement.indexOfChildren(element2);
		if (isDescent)
			return -r;
		else
			return r;
	}
}
