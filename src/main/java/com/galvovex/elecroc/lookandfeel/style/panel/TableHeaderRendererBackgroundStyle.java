/*
 * Header background style that uses the same table_header_bg image and the same four numbers as
 * the cell renderer style, but through a NORMAL-only SkinSet that fills the inset area.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class TableHeaderRendererBackgroundStyle extends PanelStyle {

	public TableHeaderRendererBackgroundStyle() {
		this.styleName = "TableHeaderRendererBackgroundStyle";
	}
	
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("table_header_bg", "png", 0, 1, 4, 1, new State[] { State.NORMAL });
	}
	
	public boolean isFillInsetsArea() {
		return true;
	}
}
