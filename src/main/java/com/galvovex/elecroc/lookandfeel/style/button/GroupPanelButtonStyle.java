/*
 * A group-panel button style with a text offset of 1 on y, a minimum content area of 80 by 18, and
 * a "grouppanelbutton" skin that has only the NORMAL state.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

public class GroupPanelButtonStyle extends ButtonStyle {

	public GroupPanelButtonStyle() {
		styleName = GROUPPANEL_BUTTON_STYLE;
		textShiftOffsetY = 1;
		this.contentAreaMinSize = new Dimension(80, 18);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("grouppanelbutton", "png", 14, 6, 14, 6,
				new State[] { State.NORMAL });
	}
}
