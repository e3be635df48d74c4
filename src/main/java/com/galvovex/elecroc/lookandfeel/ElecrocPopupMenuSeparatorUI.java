/*
 * Skins popup-menu separators with "MenuSeparatorStyle". Each separator gets its own UI instance.
 * The style draws the separator for its enabled or disabled state and decides its preferred size,
 * in place of the basic separator painting.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

public class ElecrocPopupMenuSeparatorUI extends BasicPopupMenuSeparatorUI
        implements UIWithStyle<SeparatorStyle> {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocPopupMenuSeparatorUI();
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
        if (c.isEnabled()) {
            return State.NORMAL;
        }
        return State.DISABLED;
    }

    @Override
    public SeparatorStyle getStyle(JComponent c) {
        return (SeparatorStyle) StyleManager.getStyle(c,
                "MenuSeparatorStyle");
    }

    @Override
    public void installStyle(JComponent c) {
        SeparatorStyle style = getStyle(c);
        style.installOnComponent(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        SeparatorStyle style = getStyle(c);
        // The cast requires a JSeparator; any other component fails here.
        JSeparator separator = (JSeparator) c;

        // The state is computed on each paint, so enabling or disabling the separator changes its
        // drawing at the next repaint.
        style.paintSeparator(g, separator, getComponentState(c));
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        SeparatorStyle style = getStyle(c);
        // The preferred size comes entirely from the style; the basic separator size is never
        // consulted.
        return style.getPreferredSize((JSeparator) c);
    }
}
