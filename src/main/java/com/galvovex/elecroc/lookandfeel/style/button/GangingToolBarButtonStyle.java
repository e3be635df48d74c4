/*
 * A toolbar button style whose minimum content size is -1 by -1 and whose skin margins are 6 on
 * every side.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import java.awt.Dimension;
import java.awt.Insets;

public class GangingToolBarButtonStyle extends ToolBarButtonStyle {
	public GangingToolBarButtonStyle() {
		styleName = GANGING_TOOLBAR_BUTTON_STYLE;
		contentAreaMinSize = new Dimension(-1, -1);
		skinMargin = new Insets(6, 6, 6, 6);
	}
}
