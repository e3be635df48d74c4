/*
 * Tool-bar delegate that registers with StyleManager and lets the style control floatability and
 * background painting. installStyle applies the style and sets floatable from it, and paint hands
 * the whole background to the style instead of the basic painting. Rollover and non-rollover
 * borders are the same margin border, so buttons keep one border whichever mode the tool bar is
 * in.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.toolbar.ToolBarStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * 工具栏的界面代理。
 */
public class ElecrocToolBarUI extends BasicToolBarUI implements UIWithStyle<ToolBarStyle> {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocToolBarUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        // 安装外观样式。
        StyleManager.installUI(c, this);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // 卸载外观样式。
        StyleManager.uninstallUI(c, this);
    }

    /**
     * Tool bars report only NORMAL or DISABLED, with no focus or rollover state.
     */
    public State getComponentState(JComponent c) {
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public ToolBarStyle getStyle(JComponent c) {
        return (ToolBarStyle) StyleManager.getStyle(c, "DefaultToolBarStyle");
    }

    public void installStyle(JComponent c) {
        ToolBarStyle style = getStyle(c);
        style.installOnComponent(c);
        // toolBar is the field BasicToolBarUI sets during installUI, so this relies on the
        // superclass install having run first.
        toolBar.setFloatable(style.isToolBarFloatable());
    }

    /**
     * Only the style's background is drawn here; child components are painted afterwards by the
     * usual Swing child painting.
     */
    public void paint(Graphics g, JComponent c) {
        ToolBarStyle style = getStyle(c);
        style.paintToolBarBackground(g, toolBar);
    }

    protected Border createRolloverBorder() {
        return ElecrocBorders.getRolloverMarginBorder();
    }

    protected Border createNonRolloverBorder() {
        return ElecrocBorders.getRolloverMarginBorder();
    }
}
