/*
 * Editor pane style: it drops the skin border built by the base constructor and paints an opaque
 * background.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

/**
 * <b>Стиль для EditorPane</b><br>
 */
public class EditorPaneStyle extends TextComponentStyle {
    public EditorPaneStyle() {
        styleName = DEFAULT_EDITOR_PANE_STYLE;
        border = null;
        opaque = true;
    }
}
