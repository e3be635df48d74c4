/*
 * Base style for text components, used directly for single-line fields. It holds their colors,
 * background insets, password echo character and a skin border. The constructor builds the border
 * through createBorder, which subclasses either override to pick another skin set or follow by
 * setting border to null. registerStyles binds each text style name to its class in StyleManager.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * <b>Базовый стиль для текстовых элементов (по-умолчанию для однострочных текстовых полей)</b><br>
 */
public class TextComponentStyle extends Style {
    public static final String DEFAULT_TEXT_FIELD_STYLE = "DefaultTextStyle";
    public static final String BROWSE_TEXT_FIELD_STYLE = "BrowseTextFieldStyle";
    public static final String INNER_SHADOW_TEXT_FIELD_STYLE = "InnerShadowTextFieldStyle";
    public static final String DEFAULT_TEXT_AREA_STYLE = "DefaultTextAreaStyle";
    public static final String DEFAULT_EDITOR_PANE_STYLE = "DefaultEditorPaneStyle";
    public static final String DEFAULT_TEXT_PANE_STYLE = "DefaultTextPaneStyle";

    /**
     * Each call pairs a name constant with the class whose constructor sets that same name;
     * BrowseTextFieldStyle uses a literal equal to BROWSE_TEXT_FIELD_STYLE, so the two must be
     * kept equal.
     */
    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_TEXT_FIELD_STYLE, TextComponentStyle.class);
        StyleManager.registerStyle(INNER_SHADOW_TEXT_FIELD_STYLE, InnerShadowTextFieldStyle.class);
        StyleManager.registerStyle(DEFAULT_TEXT_AREA_STYLE, TextAreaStyle.class);
        StyleManager.registerStyle(DEFAULT_EDITOR_PANE_STYLE, EditorPaneStyle.class);
        StyleManager.registerStyle(DEFAULT_TEXT_PANE_STYLE, TextPaneStyle.class);
        StyleManager.registerStyle(BROWSE_TEXT_FIELD_STYLE, BrowseTextFieldStyle.class);
    }

    protected Color disabledBackground = new ColorUIResource(244, 244, 244);
    protected Color readOnlyBackground = new ColorUIResource(251, 251, 251);
    /**
     * Colors taken from StyleManager are read once as each instance is built, before the
     * constructor body runs.
     */
    protected Color readOnlyForeground = StyleManager.getDefaultInactiveForeground();
    protected Color caretForeground = Color.BLACK;
    protected Color selectionForeground = StyleManager.getDefaultSelectionForeground();
    protected Color selectionBackground = StyleManager.getDefaultSelectionBackground();
    protected Insets backgroundInsets = new Insets(3, 3, 3, 3);

    protected char passwordEchoChar = '\u25CF';

    /**
     * Overridable hook called from the constructor, so an override runs before the subclass's own
     * fields are initialised and before its constructor body runs.
     */
    protected SkinSetBorder createBorder() {
        return new SkinSetBorder.UIResource(new SkinSet("textfield", "png", 495, 4, 4, 4, 4, new State[]{State.NORMAL, State.FOCUSED, State.DISABLED}));
    }

    public TextComponentStyle() {
        styleName = DEFAULT_TEXT_FIELD_STYLE;
        border = createBorder();

        // When the current UIManager defaults define PasswordField.echoChar, that value replaces
        // the field initializer's character; a null lookup leaves the initializer's character in
        // place.
        Character echoChar = (Character) UIManager.get("PasswordField.echoChar");
        if (echoChar != null)
            passwordEchoChar = echoChar;
    }

    public Color getDisabledBackground() {
        return disabledBackground;
    }

    public Color getReadOnlyBackground() {
        return readOnlyBackground;
    }

    public Color getReadOnlyForeground() {
        return readOnlyForeground;
    }

    public Color getCaretForeground() {
        return caretForeground;
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    /**
     * Returns a copy, so a caller that changes the returned insets does not alter the value stored
     * in this style.
     */
    public Insets getBackgroundInsets() {
        return (Insets) backgroundInsets.clone();
    }

    public char getPasswordEchoChar() {
        return passwordEchoChar;
    }

}
