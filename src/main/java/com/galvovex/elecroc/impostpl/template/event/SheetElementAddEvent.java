/*
 * Event object that pairs the sheet element reporting an addition with the element that was added,
 * so listeners can read both.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

public class SheetElementAddEvent extends SheetElementEvent{

    /**
     * The element that was added; the event source is the element it was added to or that reports
     * the change.
     */
    private SheetElement addedElement;

    public SheetElementAddEvent(SheetElement source, SheetElement addedElement) {
        super(source);
        this.addedElement = addedElement;
    }

    public SheetElement getAddedElement() {
        return addedElement;
    }

}
