/*
 * Text field style with its own skin border and no right background inset.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Insets;

public class BrowseTextFieldStyle extends TextComponentStyle {
    public BrowseTextFieldStyle() {
        styleName = "BrowseTextFieldStyle";
        // The base constructor has already called the overridden createBorder, so only the insets
        // change here, with the right inset 0 instead of 3.
        backgroundInsets = new Insets(3, 3, 3, 0);
    }

    @Override
    protected SkinSetBorder createBorder() {
        return new SkinSetBorder.UIResource(new SkinSet("browse_textfield", "png", 495, 5, 5, 4, 0, new State[]{State.NORMAL, State.FOCUSED, State.DISABLED}));
    }
}
