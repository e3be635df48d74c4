/*
 * Grid background variant registered under GRID_PANEL_WITH_BOTTOM_ROUND_CORNER_STYLE. Its skin set
 * is built on the first getBackgroundSkinSet call and then reused by the inherited paint.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class GridPanelWithBottomRoundBorderStyle extends PanelStyle {

    public GridPanelWithBottomRoundBorderStyle() {
        this.styleName = GRID_PANEL_WITH_BOTTOM_ROUND_CORNER_STYLE;
    }

    protected SkinSet createBackgroundSkinSet() {
        return new SkinSet("grid_with_bottom_roundcorner", "png", 511, 56, 1, 6, 6, 6, new State[]{State.NORMAL});
    }
}
