/*
 * State-change event for a Signature, carrying the kind of change, a private copy of the affected
 * sheets and a position index. The shorter constructors fill in -1 for the index and an empty
 * sheet list, and the source is narrowed to Signature for listeners.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignatureChangeEvent extends StateChangeEvent {

    private static final long serialVersionUID = -6737300714923561710L;

    /**
     * Kept here as well as in the superclass so the overridden getEventType can return it
     * directly.
     */
    private EventType eventType;
    private List<Sheet> sheets;
    private int index;

    public SignatureChangeEvent(Signature source, EventType eventType, List<Sheet> sheets, int index) {
        super(source, eventType);
        this.eventType = eventType;
        // The sheets are copied so that later changes to the caller's list do not alter the event
        // after it is fired.
        this.sheets = new ArrayList<Sheet>(sheets);
        this.index = index;
    }

    public SignatureChangeEvent(Signature source, EventType eventType, List<Sheet> sheets) {
        // -1 marks that no position in the signature applies to this change.
        this(source, eventType, sheets, -1);
    }

    public SignatureChangeEvent(Signature source, EventType eventType) {
        this(source, eventType, Collections.<Sheet>emptyList());
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public List<Sheet> getSheets() {
        // Returns a fresh copy each call, so a listener that edits the list cannot affect other
        // listeners.
        return new ArrayList<Sheet>(sheets);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Signature getSource() {
        return (Signature) super.getSource();
    }

}
