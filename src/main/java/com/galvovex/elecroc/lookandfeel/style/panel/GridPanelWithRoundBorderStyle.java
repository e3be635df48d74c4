/*
 * Grid background variant registered under GRID_PANEL_WITH_ROUND_CORNER_STYLE. It declares only
 * the NORMAL state and keeps the base STRETCH modes and no inset fill.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class GridPanelWithRoundBorderStyle extends PanelStyle {
    public GridPanelWithRoundBorderStyle() {
        this.styleName = GRID_PANEL_WITH_ROUND_CORNER_STYLE;
    }

    protected SkinSet createBackgroundSkinSet() {
        return new SkinSet("grid_with_roundcorner", "png", 511, 56, 8, 6, 6, 6, new State[]{State.NORMAL});
    }
}
