/*
 * Skins JMenuItem with "DefaultMenuItemStyle". The basic install loads colours and icons from
 * UIManager. installStyle then replaces each one that is unset or is still a UIResource default
 * with the style's value. The style also paints the item background, and the item's state comes
 * from the helper shared with check boxes and radio buttons.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class ElecrocMenuItemUI extends BasicMenuItemUI implements
        UIWithStyle<MenuItemStyle> {

    public static ComponentUI createUI(JComponent x) {
        return new ElecrocMenuItemUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The basic install comes first, so the colour and icon fields already hold their
        // UIManager defaults before StyleManager gets the component.
        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }

    @Override
    public State getComponentState(JComponent c) {
        // JMenuItem extends AbstractButton, so the cast holds for menu items and fails for any
        // other component.
        return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
    }

    @Override
    public MenuItemStyle getStyle(JComponent c) {
        return (MenuItemStyle) StyleManager.getStyle(c, "DefaultMenuItemStyle");
    }

    public void installStyle(JComponent c) {
        MenuItemStyle style = getStyle(c);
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
        // Prepares the graphics before the basic painting draws the text, accelerator and icons.
        ElecrocLookAndFeel.configureGraphics(g);
        super.paint(g, c);
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        MenuItemStyle style = getStyle(menuItem);
        style.paintBackground(g, menuItem, bgColor);
    }

}
