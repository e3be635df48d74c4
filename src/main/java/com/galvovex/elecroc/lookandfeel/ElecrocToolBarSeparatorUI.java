/*
 * Separator delegate for tool-bar separators. The inherited preferred size is replaced along one
 * axis by the separator's own size, and the maximum size stretches along the other axis.
 * ToolBarSeparatorStyle is the default style name.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;

/**
 * 工具栏分隔条的界面代理。
 */
public class ElecrocToolBarSeparatorUI extends ElecrocSeparatorUI {

    public static ComponentUI createUI(JComponent c) {
        return new ElecrocToolBarSeparatorUI();
    }

    /**
     * A horizontal separator takes only its width from the separator size and a vertical one only
     * its height; the other dimension keeps the inherited value. For example, inherited 2x10 with
     * separator size 8x8 and horizontal orientation gives 8x10. A null separator size leaves the
     * inherited size as is, and the cast requires a JToolBar.Separator.
     */
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        JToolBar.Separator sep = (JToolBar.Separator) c;
        Dimension separatorSize = sep.getSeparatorSize();
        if (separatorSize != null) {
            if (sep.getOrientation() == JSeparator.HORIZONTAL) {
                size.width = separatorSize.width;
            }
            else {
                size.height = separatorSize.height;
            }
        }
        return size;
    }

    /**
     * A vertical separator keeps its preferred width and may grow to Short.MAX_VALUE in height; a
     * horizontal one keeps its height and may grow to that width.
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension pref = getPreferredSize(c);
        if (((javax.swing.JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
            return new Dimension(pref.width, Short.MAX_VALUE);
        }
        else {
            return new Dimension(Short.MAX_VALUE, pref.height);
        }
    }

    public SeparatorStyle getStyle(JComponent c) {
        return (SeparatorStyle) StyleManager.getStyle(c, "ToolBarSeparatorStyle");
    }
}
