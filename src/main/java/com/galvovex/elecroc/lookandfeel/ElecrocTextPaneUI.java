/*
 * UI delegate for text panes, layered on the basic text-pane delegate and styled through
 * StyleManager with DefaultTextPaneStyle as the default name. installUI and uninstallUI register
 * and unregister the delegate with StyleManager after the superclass work. installStyle copies
 * caret, selection and disabled-text colors from the style where the pane still holds null or
 * UIResource values, then chooses the background. propertyChange repeats that choice when editable
 * or enabled changes, and painting applies the look-and-feel graphics configuration first.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextPaneStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.JTextComponent;

/**
 * 多行文本框的界面代理。
 */
public class ElecrocTextPaneUI extends BasicTextPaneUI implements UIWithStyle<TextPaneStyle> {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocTextPaneUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        // 首先安装样式。
        StyleManager.installUI(c, this);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // 首先卸载样式。
        StyleManager.uninstallUI(c, this);
    }

    /**
     * The cast throws ClassCastException when the resolved style is not a TextPaneStyle.
     */
    public TextPaneStyle getStyle(JComponent c) {
        return (TextPaneStyle) StyleManager.getStyle(c, "DefaultTextPaneStyle");
    }

    /**
     * The graphics are configured before the basic text painting runs.
     */
    protected void paintSafely(Graphics g) {
        ElecrocLookAndFeel.configureGraphics(g);
        super.paintSafely(g);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
            updateBackground((JTextComponent) evt.getSource());
        }
    }

    /**
     * Disabled takes precedence over focus.
     */
    public State getComponentState(JComponent c) {
        if (!c.isEnabled()) {
            return State.DISABLED;
        }
        else if (c.hasFocus()) {
            return State.FOCUSED;
        }
        return State.NORMAL;
    }

    /**
     * Unlike the text-field delegate, this does not call installOnComponent on the style; it sets
     * only the four text colors and then the background. Each color is replaced only when the pane
     * holds null or a UIResource value.
     */
    public void installStyle(JComponent c) {
        JTextComponent textfield = (JTextComponent) c;
        TextPaneStyle style = getStyle(c);
        Color color = textfield.getCaretColor();
        if (color == null || color instanceof UIResource) {
            textfield.setCaretColor(style.getCaretForeground());
        }
        Color s = textfield.getSelectionColor();
        if (s == null || s instanceof UIResource) {
            textfield.setSelectionColor(style.getSelectionBackground());
        }
        Color sfg = textfield.getSelectedTextColor();
        if (sfg == null || sfg instanceof UIResource) {
            textfield.setSelectedTextColor(style.getSelectionForeground());
        }
        Color dfg = textfield.getDisabledTextColor();
        if (dfg == null || dfg instanceof UIResource) {
            textfield.setDisabledTextColor(style.getReadOnlyForeground());
        }

        updateBackground(textfield);
    }

    /**
     * Chooses disabled, then read-only, then normal background, falling through when the style
     * returns null. For example, an enabled but non-editable pane gets the read-only background,
     * or the normal one if none is defined. Only a UIResource background is replaced, so an
     * application color survives enable and edit changes.
     */
    protected void updateBackground(JTextComponent c) {
        Color background = c.getBackground();
        if (background instanceof UIResource) {
            TextPaneStyle style = getStyle(c);
            Color newColor = null;
            if (!c.isEnabled()) {
                newColor = style.getDisabledBackground();
            }
            if (newColor == null && !c.isEditable()) {
                newColor = style.getReadOnlyBackground();
            }
            if (newColor == null) {
                newColor = style.getBackground();
            }
            if (newColor != null && newColor != background) {
                c.setBackground(newColor);
            }
        }
    }
}
