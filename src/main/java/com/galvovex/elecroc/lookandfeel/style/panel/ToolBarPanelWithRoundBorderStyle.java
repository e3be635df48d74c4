/*
 * Toolbar background style whose only change from PanelStyle is its skin set. It is registered
 * under its literal name and drawn with both stretch modes at STRETCH and no inset fill.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class ToolBarPanelWithRoundBorderStyle extends PanelStyle {
	
	public ToolBarPanelWithRoundBorderStyle() {
		this.styleName = "ToolBarPanelWithRoundBorderStyle";
	}
	
	protected SkinSet createBackgroundSkinSet() {
    	return new SkinSet("toolbar_with_roundcorner", "png", 511, 0, 5, 8, 24, 7, new State[]{State.NORMAL});
    }
}
