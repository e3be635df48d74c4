/*
 * State-change event of type SHEET_ELEMENT_CHANGE that carries the set of parent sheet elements
 * affected by the change.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SheetElementChangeEvent extends StateChangeEvent {
	private Set<SheetElement> parentElementSet;

	public SheetElementChangeEvent(Object source, Collection<? extends SheetElement> parentElementC) {
		super(source, EventType.SHEET_ELEMENT_CHANGE);
		// The elements are copied into a new HashSet, so duplicates collapse and later changes to
		// the caller's collection are not seen; a null collection throws.
		this.parentElementSet = new HashSet<SheetElement>(parentElementC);
	}
	
	public SheetElementChangeEvent(Object source, SheetElement ... parentElements){
		this(source, Arrays.asList(parentElements));
	}
	
	public Set<SheetElement> getParentElementSet(){
		// Returns a read-only view, so listeners cannot alter the set that other listeners will
		// receive.
		return Collections.unmodifiableSet(this.parentElementSet);
	}

}
