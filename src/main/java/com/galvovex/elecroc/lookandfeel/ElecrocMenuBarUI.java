/*
 * Skins JMenuBar: the "MenuBarWithBackgroundStyle" style is installed on the bar and paints its
 * whole background. The menus on the bar are child components and are painted separately.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuBarStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class ElecrocMenuBarUI extends BasicMenuBarUI implements
        UIWithStyle<MenuBarStyle> {

    public static ComponentUI createUI(JComponent x) {
        return new ElecrocMenuBarUI();
    }

    @Override
    public void installUI(JComponent c) {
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
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    @Override
    public MenuBarStyle getStyle(JComponent c) {
        return (MenuBarStyle) StyleManager.getStyle(c,
                "MenuBarWithBackgroundStyle");
    }

    public void installStyle(JComponent c) {
        MenuBarStyle style = getStyle(c);
        style.installOnComponent(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Paints only the style's background. menuBar is the bar stored by the basic installUI,
        // the same component as c.
        MenuBarStyle style = getStyle(c);
        style.paintBackground(g, menuBar);
    }
}
