/*
 * Table header cell background that skips the skin set path. On first use, paint builds a single
 * Skin from table_header_bg.png, caches it in columnSkin, and draws it with true as the third
 * argument on every paint.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;

import javax.swing.JPanel;

public class TableHeaderCellRendererBackgroundStyle extends PanelStyle {

    protected Skin columnSkin;

    public TableHeaderCellRendererBackgroundStyle() {
        this.styleName = DEFAULT_TABLE_HEADER_CELL_RENDERER_BACKGROUND_STYLE;
    }

    public void paint(Graphics g, JPanel c, State state) {
        if (this.columnSkin == null) {
            this.columnSkin = new Skin("table_header_bg.png", 0, 1, 4, 1);
        }
        this.columnSkin.draw(c, g, true);
    }
}
