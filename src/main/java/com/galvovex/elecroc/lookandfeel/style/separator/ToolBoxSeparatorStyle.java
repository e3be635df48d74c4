/*
 * Toolbox separator style with only a vertical skin, toolbox_separator. The horizontal factory
 * yields no SkinSet, and horizontal separators get a zero preferred size.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ToolBoxSeparatorStyle extends SeparatorStyle {
    
    public ToolBoxSeparatorStyle() {
        super();
        styleName = TOOLBOX_SEPARATOR_STYLE;
    }

    
    protected SkinSet createHorSkinSet() {
        return null;
    }
     
    protected SkinSet createVerSkinSet() {
        return new SkinSet("toolbox_separator", "png", 16, 0, 0, 0, 0, 0, new State[]{State.NORMAL});
    }

    
    /**
     * Vertical separators are 6 pixels wide and as tall as the skin set. Every other orientation
     * gets 0 by 0 without touching a skin set.
     */
    public Dimension getPreferredSize(JSeparator sep) {
        if (sep.getOrientation() == SwingConstants.VERTICAL) {
            SkinSet skins = getVerSkinSet();
            return new Dimension(6, skins.getHeight());
        } 
        else {
            return new Dimension(0, 0);
        }
    }

}
