/*
 * A toggle style for dock buttons, built with an explicit name and registered as one instance per
 * name. It turns paintFocusFirst off, uses skin margins of 2 at the top and 8 at the bottom, and
 * sets a minimum content area of 26 by 30.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

public class DockToggleButtonStyle extends ButtonStyle {
	public DockToggleButtonStyle(String styleName) {
		this.styleName = styleName;
		paintFocusFirst = false;
		skinMargin = new Insets(2, 0, 8, 0);
		contentAreaMinSize = new Dimension(26, 30);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		// Any name other than the top style, the center name included, gets the
		// "res_button_center" skin; neither set has a DISABLED state.
		if (ButtonStyle.DOCK_TOGGLE_BUTTON_TOP_STYLE.equals(styleName)) {
			return new SkinSet("res_button_top", "png", 44, 23, 5, 2,
					new State[] { State.NORMAL, State.PRESSED, State.ROLLOVER,
							State.SELECTED, State.SELECTED_PRESSED,
							State.SELECTED_ROLLOVER });
		} else {
			return new SkinSet("res_button_center", "png", 44, 23, 5, 2,
					new State[] { State.NORMAL, State.PRESSED, State.ROLLOVER,
							State.SELECTED, State.SELECTED_PRESSED,
							State.SELECTED_ROLLOVER });
		}
	}

}
