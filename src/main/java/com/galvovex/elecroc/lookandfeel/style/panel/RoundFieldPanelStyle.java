/*
 * Round field background style with an empty border of 1, 10, 1 and 4 pixels (top, left, bottom,
 * right). It has images for NORMAL and DISABLED, centers the skin vertically instead of stretching
 * it, and fills across the inset area.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.plaf.BorderUIResource;

public class RoundFieldPanelStyle extends PanelStyle {
	
	public RoundFieldPanelStyle() {
		this.styleName = ROUND_FIELD_PANEL_STYLE;
		this.border = new BorderUIResource.EmptyBorderUIResource(1, 10, 1, 4);
	}
	
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("round_field_bg", "png", 9, 14, 9, 13, new State[]{State.NORMAL, State.DISABLED });
	}
	
	public Skin.VerStretchMode getVerStretchMode() {
		return Skin.VerStretchMode.CENTER;
	}
	
	public boolean isFillInsetsArea() {
		return true;
	}
}
