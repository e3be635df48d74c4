/*
 * State-change event of type SHEET_STRUCTURE_CHANGE that holds the affected parent sheet elements.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <code>SheetStructureChangeEvent</code> is fired when the structure of a sheet changes.
 */
public class SheetStructureChangeEvent extends StateChangeEvent {
	private static final long serialVersionUID = 1918809275724110775L;
	private Set<SheetElement> parentElementSet;
	
	public SheetStructureChangeEvent(Object source, Collection<? extends SheetElement> parentElements) {
		super(source, EventType.SHEET_STRUCTURE_CHANGE);
		// Copied into a new HashSet, so repeated elements appear once and the caller's collection
		// can be changed afterwards without affecting the event.
		this.parentElementSet = new HashSet<SheetElement>(parentElements);
	}
	
	public Set<SheetElement> getParentElementSet() {
		return Collections.unmodifiableSet(this.parentElementSet);
	}

}
