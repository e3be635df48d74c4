/*
 * Menu bar style that fills the whole bar with the menubar_bg skin set in its NORMAL state.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;

import javax.swing.JMenuBar;

public class MenuBarWithBackgroundStyle extends MenuBarStyle {
	protected SkinSet bgSkinSet;

	public MenuBarWithBackgroundStyle() {
		this.styleName = MENUBAR_WITH_BACKGROUND_STYLE;
	}

	public void paintBackground(Graphics g, JMenuBar menuBar) {
		// The skin set is built on the first paint and reused afterwards.
		if (this.bgSkinSet == null)
			this.bgSkinSet = new SkinSet("menubar_bg", "png", 1, 1, 1, 1, new State[]{State.NORMAL});

		this.bgSkinSet.draw(State.NORMAL, menuBar, g);
	}

}
