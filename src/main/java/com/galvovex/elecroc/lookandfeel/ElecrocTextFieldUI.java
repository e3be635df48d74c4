/*
 * Swing UI delegate for single-line text fields, built on the Metal text-field delegate and styled
 * through StyleManager. installUI runs the Metal setup, registers with StyleManager, adds a popup
 * menu and a focus listener, and maps select-word to the select-line action; uninstallUI removes
 * the style registration, menu and listener again. installStyle copies caret, selection and
 * disabled-text colors from the style wherever the field still holds null or a UIResource value,
 * then chooses the background through updateBackground. propertyChange reruns updateBackground
 * when editable or enabled changes. Focus changes trigger a repaint, and getComponentState reports
 * FOCUSED while the field has focus.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextComponentStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

/**
 * 文本框的界面代理。
 */
public class ElecrocTextFieldUI extends MetalTextFieldUI implements FocusListener, UIWithStyle<TextComponentStyle> {

    /**
     * Returns a new delegate for each component; the instance refers to its field through
     * getComponent and is added as that field's focus listener, so one instance serves one field.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ElecrocTextFieldUI();
    }

    /**
     * The cast to JTextField below means any other text component throws ClassCastException;
     * JPasswordField passes because it extends JTextField.
     */
    public void installUI(JComponent c) {
        super.installUI(c);

        // 首先安装样式。
        StyleManager.installUI(c, this);

        // 给文本框安装一个菜单。
        JTextField textfield = (JTextField) c;
        TextComponentPopupMenu.installToComponent(textfield);

        // 设置焦点事件监听器。
        textfield.addFocusListener(this);

        // 修正select-word事件的动作！
        if (textfield instanceof JTextField) {
            // The select-word entry is replaced by the select-line action, so a word-selection
            // request selects the whole field content; the map stays unchanged when either action
            // is missing.
            ActionMap map = textfield.getActionMap();
            Object selectWordKey = map.get("select-word");
            if (selectWordKey != null) {
                Action selectLine = map.get("select-line");
                if (selectLine != null) {
                    map.remove("select-word");
                    map.put("select-word", selectLine);
                }
            }
        }
    }

    /**
     * Removes the style registration, popup menu and focus listener that installUI added, after
     * the Metal delegate has run its own uninstall.
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // 首先卸载样式。
        StyleManager.uninstallUI(c, this);

        JTextField textfield = (JTextField) c;

        // 卸载右键菜单
        TextComponentPopupMenu.uninstallFromComponent(textfield);

        // 去掉焦点事件监听器。
        textfield.removeFocusListener(this);
    }

    /**
     * Passes DefaultTextStyle to StyleManager as the default style name; the result is cast, so a
     * style of another type throws ClassCastException.
     */
    public TextComponentStyle getStyle(JComponent c) {
        return (TextComponentStyle) StyleManager.getStyle(c, "DefaultTextStyle");
    }

    /**
     * Password fields get a PasswordView so their content is drawn as echo characters; every other
     * field uses the Metal view.
     */
    public View create(Element elem) {
        JTextComponent textfield = getComponent();
        if (textfield instanceof JPasswordField) {
            return new PasswordView(elem);
        }
        return super.create(elem);
    }

    /**
     * The background depends on both enabled and editable, so a change to either one picks the
     * background again.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
            updateBackground((JTextComponent) evt.getSource());
        }
    }

    /**
     * Chooses disabled, then read-only, then normal background, falling through whenever the style
     * returns null. For example, a disabled, non-editable field gets the disabled background if
     * the style defines one, otherwise the read-only one, otherwise the plain one. Only a
     * UIResource background is replaced, so a color the application set is kept, and the identity
     * check skips setBackground when that same Color object is already installed.
     */
    protected void updateBackground(JTextComponent c) {
        Color background = c.getBackground();
        if (background instanceof UIResource) {
            TextComponentStyle style = getStyle(c);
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

    /**
     * Each color is overwritten only when the field holds null or a UIResource value, so colors
     * set by the application survive. Disabled text takes the style's read-only foreground.
     */
    public void installStyle(JComponent c) {
        JTextComponent textfield = (JTextComponent) c;
        TextComponentStyle style = getStyle(c);
        style.installOnComponent(c);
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

        if (textfield instanceof JPasswordField) {
            // The Character is unboxed by setEchoChar, so a null echo character from the style
            // throws NullPointerException.
            Character echoChar = style.getPasswordEchoChar();
            ((JPasswordField) textfield).setEchoChar(echoChar);
        }

        // Runs after the style's installOnComponent, so the state-based choice is the last
        // background set.
        updateBackground(textfield);
    }

    public Dimension getPreferredSize(JComponent c) {
        return super.getPreferredSize(c);
    }

    /**
     * Disabled wins over focus: a disabled field reports DISABLED even while it holds focus.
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
     * The graphics are configured before any drawing, so both the custom background fill and the
     * Metal painting use that configuration.
     */
    protected void paintSafely(Graphics g) {
        ElecrocLookAndFeel.configureGraphics(g);
        
        //使用界面边框时先自行绘制背景
        JTextComponent c = getComponent();
        // With a UIResource border this delegate fills the background itself before the superclass
        // paints; with a border set by the application, background painting is left to the
        // superclass.
        if (c.getBorder() instanceof UIResource) {
            paintBackground0(g);
        }
        super.paintSafely(g);
    }

    /**
     * Fills the area inside the style's background insets, or the field's own insets when the
     * style gives none. For example, a 100x24 field with insets top 2, left 3, bottom 2, right 3
     * gets a 94x20 rectangle at (3,2).
     */
    protected void paintBackground0(Graphics g) {
        JTextComponent textfield = getComponent();
        TextComponentStyle style = getStyle(textfield);
        Insets insets = style.getBackgroundInsets();
        if (insets == null) {
            insets = textfield.getInsets();
        }
        g.setColor(textfield.getBackground());
        g.fillRect(insets.left, insets.top,
                textfield.getWidth() - insets.left - insets.right,
                textfield.getHeight() - insets.top - insets.bottom);
    }

    /**
     * Both focus handlers repaint, so the FOCUSED state from getComponentState shows as soon as
     * focus moves.
     */
    public void focusGained(FocusEvent e) {
        getComponent().repaint(); 
    }

    public void focusLost(FocusEvent e) {
        getComponent().repaint();        
    }
}
