/*
 * Separator style that swaps the base skins for the grid_separator_hor and grid_separator_ver
 * images. Each is built by the lazy getters of SeparatorStyle on first request.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class GridSeparatorStyle extends SeparatorStyle {
	
	public GridSeparatorStyle() {
		super();
		styleName = "GridSeparatorStyle";

	}
	
	/**
	 * As in the base style, only the NORMAL state has an image.
	 */
	protected SkinSet createHorSkinSet() {
        return new SkinSet("grid_separator_hor", "png", 16, 16, 0, 0, 0, 0, new State[]{State.NORMAL});
	}
 
    protected SkinSet createVerSkinSet() {
    	return new SkinSet("grid_separator_ver", "png", 16, 16, 0, 0, 0, 0, new State[]{State.NORMAL});
    }

}
