/*
 * Toolbar separator style that replaces both skins with toolbar_separator images. It also changes
 * preferred sizing so that the skin gives the length and a fixed 10 pixels gives the thickness.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ToolBarSeparatorStyle extends SeparatorStyle {
	public ToolBarSeparatorStyle() {
		super();
		styleName = TOOLBAR_SEPARATOR_STYLE;
	}
	
	protected SkinSet createHorSkinSet() {
        return new SkinSet("toolbar_separator_hor", "png", 16, 0, 0, 0, 0, 0, new State[]{State.NORMAL});
	}
 
    protected SkinSet createVerSkinSet() {
    	return new SkinSet("toolbar_separator_ver", "png", 16, 0, 0, 0, 0, 0, new State[]{State.NORMAL});
    }

	/**
	 * Unlike the base, which returns zero along the separator, this returns the skin's own extent
	 * there. For example, a vertical skin set 16 high gives 10 by 16.
	 */
	public Dimension getPreferredSize(JSeparator sep) {
        if (sep.getOrientation() == SwingConstants.HORIZONTAL) {
            SkinSet skins = getHorSkinSet();
			return new Dimension(skins.getWidth(), 10);
		} 
		else {
            SkinSet skins = getVerSkinSet();
			return new Dimension(10, skins.getHeight());
		}
	}
	
}
