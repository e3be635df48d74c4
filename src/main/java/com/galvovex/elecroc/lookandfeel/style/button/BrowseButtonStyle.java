/*
 * A button style registered as "BrowseButtonStyle" with zero margins and a minimum content width
 * of 45 (height left at -1). It draws its own four-state "browsebutton" background skin.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

import javax.swing.plaf.InsetsUIResource;

public class BrowseButtonStyle extends ButtonStyle {

	public BrowseButtonStyle() {
		styleName = "BrowseButtonStyle";
		margin = new InsetsUIResource(0, 0, 0, 0);
		contentAreaMinSize = new Dimension(45, -1);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("browsebutton", "png", 7, 3, 6, 8, new State[] {
				State.NORMAL, State.ROLLOVER, State.DISABLED, State.PRESSED });
	}

	@Override
	protected SkinSet createFocusSkinSet() {
		// The focus skin comes from the "browse_textfield_focus" image and has only the NORMAL
		// state.
		return new SkinSet("browse_textfield_focus", "png", 7, 0, 6, 8,
				new State[] { State.NORMAL });
	}

}
