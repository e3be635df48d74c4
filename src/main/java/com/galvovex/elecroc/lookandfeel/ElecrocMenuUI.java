/*
 * Skins JMenu the same way as menu items, using "DefaultMenuStyle". The basic install loads
 * colours and icons from UIManager, and installStyle swaps any unset or UIResource value for the
 * style's. The style paints the background behind the menu title, and the state comes from the
 * helper shared with check boxes and radio buttons.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuUI;

public class ElecrocMenuUI extends BasicMenuUI implements UIWithStyle<MenuStyle> {

    public static ComponentUI createUI(JComponent x) {
        return new ElecrocMenuUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Runs the basic install first so the selection, disabled and accelerator colours and the
        // arrow and check icons are filled in before StyleManager sees the menu.
        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }

    @Override
    public MenuStyle getStyle(JComponent c) {
        return (MenuStyle) StyleManager.getStyle(c, "DefaultMenuStyle");
    }

    @Override
    public State getComponentState(JComponent c) {
        // JMenu extends JMenuItem and so AbstractButton; the cast fails for any other component.
        return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
    }

    public void installStyle(JComponent c) {
        MenuStyle style = getStyle(c);
        style.installOnComponent(c);
        //
        // 不用资源，而是从style中获取
        //
        if (selectionBackground == null
                || selectionBackground instanceof UIResource) {
            selectionBackground = style.getSelectionBackground();
        }
        if (selectionForeground == null
                || selectionForeground instanceof UIResource) {
            selectionForeground = style.getSelectionForeground();
        }
        if (disabledForeground == null
                || disabledForeground instanceof UIResource) {
            disabledForeground = style.getDisabledForground();
        }
        if (acceleratorForeground == null
                || acceleratorForeground instanceof UIResource) {
            acceleratorForeground = style.getAcceleratorForeground();
        }
        if (acceleratorSelectionForeground == null
                || acceleratorSelectionForeground instanceof UIResource) {
            acceleratorSelectionForeground = style
                    .getAcceleratorSelectionForeground();
        }
        if (arrowIcon == null || arrowIcon instanceof UIResource) {
            arrowIcon = style.getArrowIcon();
        }
        if (checkIcon == null || checkIcon instanceof UIResource) {
            checkIcon = style.getCheckIcon();
        }

    }

    @Override
    public void paint(Graphics g, JComponent c) {

        // Sets up the graphics before the basic painting draws the menu text and arrow.
        ElecrocLookAndFeel.configureGraphics(g);

        super.paint(g, c);
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        // The MenuStyle is held as a MenuItemStyle; this compiles only because MenuStyle is a
        // MenuItemStyle, so menus and items share the same background painting call.
        MenuItemStyle style = getStyle(menuItem);
        style.paintBackground(g, menuItem, bgColor);
    }

}
