/*
 * Event object that pairs the sheet element reporting a removal with the element that was removed,
 * mirroring the add event.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

public class SheetElementRemoveEvent extends SheetElementEvent {

    /**
     * The element taken out; it is held here because it is no longer reachable from the source.
     */
    private SheetElement removedElement;

    public SheetElementRemoveEvent(SheetElement source, SheetElement removedElement) {
        super(source);
        this.removedElement = removedElement;
    }

    public SheetElement getRemovedElement() {
        return removedElement;
    }

}
