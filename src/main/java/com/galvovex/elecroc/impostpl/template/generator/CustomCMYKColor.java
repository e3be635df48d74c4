/*
 * CMYK color subtype that a distinct class separates from plain CMYKColor in equals.
 */
package com.galvovex.elecroc.impostpl.template.generator;

public class CustomCMYKColor extends CMYKColor {

    public CustomCMYKColor(float c, float m, float y, float k) {
        super(c, m, y, k);
    }

    public CustomCMYKColor(float all) {
        super(all);
    }

    @Override
    public String toString() {
        // Always prints the four channels; for a color built from one value the getters return -1.
        return "CustomCMYKColor [C=" + getC() + ", M=" + getM() + ", Y=" + getY() + ", K=" + getK() + "]";
    }
}
