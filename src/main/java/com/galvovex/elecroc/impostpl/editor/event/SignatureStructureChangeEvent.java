/*
 * State-change event of type SIGNATURE_STRUCTURE_CHANGE that names a signature together with the
 * sheets involved in the change.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SignatureStructureChangeEvent extends StateChangeEvent {

	private static final long serialVersionUID = -3468628519053595919L;
	
	private Signature signature;
	private List<Sheet> sheets;
	
	
	public SignatureStructureChangeEvent(Object source, Signature signature, Collection<Sheet> sheets){
		super(source, EventType.SIGNATURE_STRUCTURE_CHANGE);
		this.signature = signature;
		// An ArrayList copy keeps the caller's order and any duplicates, unlike the set-based
		// sheet events.
		this.sheets = new ArrayList<Sheet>(sheets);
	}
	
	public SignatureStructureChangeEvent(Object source, Signature signature, Sheet ... sheets){
		this(source, signature, Arrays.asList(sheets));
	}
	
	public Signature getSignature() {
		return signature;
	}

	public List<Sheet> getSheets() {
		// Returns the event's own list without wrapping it, so a receiver that modifies it changes
		// what later listeners see.
		return sheets;
	}

}
