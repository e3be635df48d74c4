/*
 * Text pane style with no border and an opaque background; the skin border built by the base
 * constructor is discarded.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

/**
 * <b>Стиль для TextPane</b><br>
 */
public class TextPaneStyle extends TextComponentStyle {
    public TextPaneStyle() {
        styleName = DEFAULT_TEXT_PANE_STYLE;
        border = null;
        opaque = true;
    }
}
