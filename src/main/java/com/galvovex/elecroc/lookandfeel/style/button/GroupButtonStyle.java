/*
 * A style for a joined row of buttons, with one instance per position; the name passed in picks
 * the left, middle or right background and focus skins. Every position uses a text offset of 1 on
 * y, a minimum content width of 60, and CENTER vertical stretching, so the skin keeps its height
 * instead of filling the button.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

public class GroupButtonStyle extends ButtonStyle {

	public GroupButtonStyle(String styleName) {
		this.styleName = styleName;
		textShiftOffsetY = 1;
		this.contentAreaMinSize = new Dimension(60, -1);
		verStretchMode = Skin.VerStretchMode.CENTER;
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		// Any name other than left or middle, the right name included, falls through to the
		// right-hand skin.
		if (ButtonStyle.GROUP_BUTTON_LEFT_STYLE.equals(styleName)) {
			return new SkinSet("groupbutton_left", "png", 4, 6, 5, 2,
					new State[] { State.NORMAL, State.ROLLOVER, State.PRESSED });
		} else if (ButtonStyle.GROUP_BUTTON_MIDDLE_STYLE.equals(styleName)) {
			return new SkinSet("groupbutton_middle", "png", 4, 2, 5, 1,
					new State[] { State.NORMAL, State.ROLLOVER, State.PRESSED });
		} else {
			return new SkinSet("groupbutton_right", "png", 4, 2, 5, 6,
					new State[] { State.NORMAL, State.ROLLOVER, State.PRESSED });
		}
	}

	@Override
	protected SkinSet createFocusSkinSet() {
		// The same rule as the background skins applies here, and each focus skin has only the
		// NORMAL state.
		if (ButtonStyle.GROUP_BUTTON_LEFT_STYLE.equals(styleName)) {
			return new SkinSet("groupbutton_focus_left", "png", 2, 7, 3, 1,
					new State[] { State.NORMAL });
		} else if (ButtonStyle.GROUP_BUTTON_MIDDLE_STYLE.equals(styleName)) {
			return new SkinSet("groupbutton_focus_middle", "png", 2, 0, 3, 1,
					new State[] { State.NORMAL });
		} else {
			return new SkinSet("groupbutton_focus_right", "png", 2, 0, 3, 7,
					new State[] { State.NORMAL });
		}
	}
}
