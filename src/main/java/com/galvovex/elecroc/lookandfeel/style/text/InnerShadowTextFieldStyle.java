/*
 * Text field style that differs from the base only in the skin set its border uses.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class InnerShadowTextFieldStyle extends TextComponentStyle {
    public InnerShadowTextFieldStyle() {
        styleName = INNER_SHADOW_TEXT_FIELD_STYLE;
    }

    /**
     * Called from the base constructor, so this skin replaces the default one for every instance.
     */
    @Override
    protected SkinSetBorder createBorder() {
        return new SkinSetBorder.UIResource(new SkinSet("inner_shadow_textfield", "png", 495, 7, 7, 3, 3, new State[]{State.NORMAL, State.FOCUSED, State.DISABLED}));
    }
}
