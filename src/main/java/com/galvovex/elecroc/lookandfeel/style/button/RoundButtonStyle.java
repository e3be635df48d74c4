/*
 * Configures a rounded button look. The constructor replaces inherited text offset, minimum size
 * and vertical stretch settings, and two factory overrides build the background and focus skin
 * sets from the "roundbutton" and "roundbuttonfocus" PNG images.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;

/**
 * 圆角按钮的风格
 *
 */
public class RoundButtonStyle extends ButtonStyle {

	public RoundButtonStyle() {
		// The assignments below run after the ButtonStyle constructor, so they replace whatever
		// values it set.
		super();
		styleName = "RoundButtonStyle";
		textShiftOffsetY=1;
		contentAreaMinSize = new Dimension(80, -1);
		verStretchMode = Skin.VerStretchMode.CENTER;
	}
	
	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("roundbutton","png",15,25,15,16,
				new State[]{State.NORMAL, State.ROLLOVER, State.DISABLED, State.PRESSED});
	}
	@Override
    protected SkinSet createFocusSkinSet() {
        return new SkinSet("roundbuttonfocus","png",15,15,15,15,
        		new State[]{State.NORMAL, State.PRESSED});
    }
}
