/*
 * Tree delegate that registers with StyleManager and takes its visuals from the style.
 * installStyle applies the style, then sets the hash line color, expand and collapse icons, child
 * indents and row height from it.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.tree.TreeStyle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * 树组件的界面代理。
 */
public class ElecrocTreeUI extends BasicTreeUI implements UIWithStyle<TreeStyle> {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocTreeUI();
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

    public State getComponentState(JComponent c) {
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public TreeStyle getStyle(JComponent c) {
        return (TreeStyle) StyleManager.getStyle(c, "DefaultTreeStyle");
    }

    public void installStyle(JComponent c) {
        TreeStyle style = getStyle(c);
        style.installOnComponent(c);

        // The hash color is replaced only when none or a UIResource is set, whereas icons and
        // indents below are overwritten with the style's values unconditionally.
        if (getHashColor() == null || getHashColor() instanceof UIResource) {
            setHashColor(style.getHashColor());
        }
        setExpandedIcon(style.getExpandedIcon());
        setCollapsedIcon(style.getCollapsedIcon());
        setLeftChildIndent(style.getLeftChildIndent());
        setRightChildIndent(style.getRightChildIndent());
        // installProperty sets rowHeight only when the client has not set it explicitly, unlike
        // the setters above.
        LookAndFeel.installProperty(tree, "rowHeight", style.getRowHeight());
    }
}
