/*
 * Text area style: it clears the border the base constructor built and makes the component opaque.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

/**
 * <b>Стиль для TextArea</b><br>
 */
public class TextAreaStyle extends TextComponentStyle {
    public TextAreaStyle() {
        styleName = DEFAULT_TEXT_AREA_STYLE;
        border = null;
        opaque = true;
    }
}
