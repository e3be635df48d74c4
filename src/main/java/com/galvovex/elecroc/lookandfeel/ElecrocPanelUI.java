/*
 * Skins JPanel with "DefaultPanelStyle" through a single UI shared by all panels. The style paints
 * each panel for its enabled or disabled state and also supplies the panel's preferred size.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.panel.PanelStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class ElecrocPanelUI extends BasicPanelUI implements UIWithStyle<PanelStyle> {

    /**
     * Created on the first createUI call and reused after that, so the UI holds no per-panel state
     * and looks the style up on each call.
     */
    private static ElecrocPanelUI panelUI;

    public static ComponentUI createUI(JComponent c) {
        if (panelUI == null) {
            panelUI = new ElecrocPanelUI();
        }
        return panelUI;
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
    public void installStyle(JComponent c) {
        PanelStyle style = getStyle(c);
        style.installOnComponent(c);
    }

    public PanelStyle getStyle(JComponent c) {
        return (PanelStyle) StyleManager.getStyle(c, "DefaultPanelStyle");
    }

    @Override
    public State getComponentState(JComponent p) {
        if (p.isEnabled()) {
            return State.NORMAL;
        }
        return State.DISABLED;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JPanel p = (JPanel) c;
        PanelStyle style = getStyle(c);
        // The state is worked out again on each paint, so a disabled panel is drawn with DISABLED
        // at its next repaint.
        State state = getComponentState(p);
        style.paint(g, (JPanel) c, state);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        PanelStyle style = getStyle(c);
        // The style's size replaces the basic answer. JComponent falls back to the layout manager
        // only when this returns null.
        return style.getPreferredSize(c);
    }
}
