/*
 * Palette background style keyed by the same literal name that registerStyles uses. Its skin is
 * drawn without filling the inset area, because isFillInsetsArea here always returns false.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class JTPPaletteBackgroundStyle extends PanelStyle {
    public JTPPaletteBackgroundStyle() {
        this.styleName = "JTPPaletteBackgroundStyle";
    }

    protected SkinSet createBackgroundSkinSet() {
        return new SkinSet("jtp_palette_bg", "png", 0, 0, 0, 0, new State[]{State.NORMAL});
    }

    public boolean isFillInsetsArea() {
        return false;
    }
}
