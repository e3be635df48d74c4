/*
 * A toggle-button style that uses the "button" skin with eight states, adding SELECTED,
 * SELECTED_DISABLED, SELECTED_PRESSED and SELECTED_ROLLOVER so a selected toggle is drawn apart.
 * It sets the same 2/14 margin as ButtonStyle and passes 8 instead of 9 to its focus skin.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.plaf.InsetsUIResource;

public class DefaultToggleButtonStyle extends ButtonStyle {
	public DefaultToggleButtonStyle() {
		styleName = DEFAULT_TOGGLE_BUTTON_STYLE;
		margin = new InsetsUIResource(2, 14, 2, 14);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("button", "png", 8, 8, 8, 8, new State[] {
				State.NORMAL, State.DISABLED, State.PRESSED, State.ROLLOVER,
				State.SELECTED, State.SELECTED_DISABLED,
				State.SELECTED_PRESSED, State.SELECTED_ROLLOVER });
	}

	@Override
	protected SkinSet createFocusSkinSet() {
		return new SkinSet("buttonfocus", "png", 8, 8, 8, 8,
				new State[] { State.NORMAL });
	}
}
