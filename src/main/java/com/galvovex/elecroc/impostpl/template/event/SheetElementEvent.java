/*
 * Base event for sheet element notifications, narrowing the inherited source to SheetElement so
 * that subclasses and listeners can use it without casting.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.EventObject;

/**
 * <code>SheetElementEvent</code>
 * <p>Sheet元素事件
 *
 */
public class SheetElementEvent extends EventObject {

    public SheetElementEvent(SheetElement source) {
        super(source);
    }

    /**
     * The cast holds when the source was set through this constructor, which only accepts a
     * SheetElement.
     */
    @Override
    public SheetElement getSource() {
        return (SheetElement) super.getSource();
    }

}
