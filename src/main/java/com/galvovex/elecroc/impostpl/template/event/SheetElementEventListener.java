/*
 * Callback for sheet element events; add and remove events arrive as subtypes.
 */
package com.galvovex.elecroc.impostpl.template.event;

import java.util.EventListener;

public interface SheetElementEventListener extends EventListener {
    public abstract void sheetElementEvent(SheetElementEvent sheetElementEvent);
}
