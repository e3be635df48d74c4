/*
 * Holds a Color with any value object; both are set only in the constructor and read through
 * getters.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;

//pairs a color with an associated value
public class ColorValue {
    private Color color;
    private Object value;

    public ColorValue(Color color, Object value) {
        this.color = color;
        this.value = value;
    }

    public Color getColor() {
        return color;
    }

    public Object getValue() {
        return value;
    }
}
