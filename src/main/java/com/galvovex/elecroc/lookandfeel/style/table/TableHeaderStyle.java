/*
 * Defines the table header style and registers it in StyleManager under its name constant. The
 * constructor sets styleName to the same constant, so an instance reports the name it is
 * registered under.
 */
package com.galvovex.elecroc.lookandfeel.style.table;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

public class TableHeaderStyle extends Style {
    public static final String DEFAULT_TABLE_HEADER_STYLE = "DefaultTableHeaderStyle";

    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_TABLE_HEADER_STYLE, TableHeaderStyle.class);
    }

    protected SkinSet bgSkinSet;

    public TableHeaderStyle() {
        styleName = DEFAULT_TABLE_HEADER_STYLE;
    }
}
