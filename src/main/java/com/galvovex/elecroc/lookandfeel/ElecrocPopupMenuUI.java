/*
 * Skins JPopupMenu with "DefaultPopupMenuStyle". Each popup gets its own UI instance and the style
 * is installed on it. Painting is handed to the style, which draws the background, while the menu
 * items paint themselves as child components.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.PopupMenuStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class ElecrocPopupMenuUI extends BasicPopupMenuUI implements
        UIWithStyle<PopupMenuStyle> {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocPopupMenuUI();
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
    public PopupMenuStyle getStyle(JComponent c) {
        return (PopupMenuStyle) StyleManager
                .getStyle(c, "DefaultPopupMenuStyle");
    }

    public void installStyle(JComponent c) {
        PopupMenuStyle style = getStyle(c);
        style.installOnComponent(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Replaces the basic paint entirely. The cast means the component must be a JPopupMenu.
        PopupMenuStyle style = getStyle(c);
        style.paintBackground(g, (JPopupMenu) c);
    }

}
