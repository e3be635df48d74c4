/*
 * A toolbar toggle style for the page editor with skin margins of 3 on the left and right only.
 * Its "pageeditorbar_button" skin has seven states: it includes SELECTED_DISABLED but not
 * DISABLED.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Insets;

public class PageEditorToolBarToggleButtonStyle extends
		ToolBarToggleButtonStyle {

	public PageEditorToolBarToggleButtonStyle() {
		this.styleName = PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE;
		this.skinMargin = new Insets(0, 3, 0, 3);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("pageeditorbar_button", "png", 2, 4, 2, 4,
				new State[] { State.NORMAL, State.PRESSED, State.ROLLOVER,
						State.SELECTED, State.SELECTED_DISABLED,
						State.SELECTED_PRESSED, State.SELECTED_ROLLOVER });
	}
}
