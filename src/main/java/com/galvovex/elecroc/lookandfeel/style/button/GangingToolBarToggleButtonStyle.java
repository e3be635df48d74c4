/*
 * A toolbar toggle-button style whose minimum content size is -1 by -1 and whose skin margins are
 * 6 on every side.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import java.awt.Dimension;
import java.awt.Insets;

public class GangingToolBarToggleButtonStyle extends ToolBarToggleButtonStyle {
	public GangingToolBarToggleButtonStyle() {
		styleName = GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE;
		contentAreaMinSize = new Dimension(-1, -1);
		skinMargin = new Insets(6, 6, 6, 6);
	}
}
