/*
 * Names the two split directions and gives each the resize cursor shown over its dividers:
 * east-west for horizontal, north-south for vertical.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Cursor;

public enum Orientation {
    
    HORIZONTAL,
    VERTICAL;
    
    public Cursor getCursor() {
        return this == HORIZONTAL ? 
            Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : 
            Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    }
    
}
