/*
 * Menu separator style that replaces only the horizontal skin, with menu_hor_sep. Vertical
 * separators keep the base separator_ver skin.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.plaf.BorderUIResource;

public class MenuSeparatorStyle extends SeparatorStyle {
	
	public MenuSeparatorStyle() {
		super();
		this.styleName = MENU_SEPARATOR_STYLE;
        // The empty border leaves 3 pixels above and below and 5 at each side.
        this.border = new BorderUIResource.EmptyBorderUIResource(3, 5, 3, 5);
	}
	
	protected SkinSet createHorSkinSet() {
        return new SkinSet("menu_hor_sep", "png", 16, 0, 0, 0, 0, 0, new State[]{State.NORMAL});
	}
 
}
