/*
 * Panel style that paints one NORMAL-state grid image as its background and is registered under
 * GRID_PANEL_STYLE in PanelStyle.registerStyles.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class GridPanelStyle extends PanelStyle {

    public GridPanelStyle() {
        this.styleName = GRID_PANEL_STYLE;
    }

    protected SkinSet createBackgroundSkinSet() {
        return new SkinSet("grid", "png", 511, 16, 0, 0, 0, 0, new State[]{State.NORMAL});
    }
}
