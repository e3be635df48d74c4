/*
 * Status bar background style registered as STATUSBAR_PANEL_STYLE. It changes only the skin set
 * and keeps the base STRETCH modes and no inset fill.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class StatusBarPanelStyle extends PanelStyle {

	public StatusBarPanelStyle() {
		this.styleName = STATUSBAR_PANEL_STYLE;
	}
	
	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("statusbar_bj", "png", 511, 0, 0, 0, 0, 0, new State[] { State.NORMAL });
	}
}
