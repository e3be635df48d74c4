/*
 * Holds the colors a table uses for selected rows and for grid lines. The selection colors are
 * copied from the StyleManager defaults when an instance is built.
 */
package com.galvovex.elecroc.lookandfeel.style.table;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * <b>Стиль таблиц</b><br>
 */
public class TableStyle extends Style {
    public static final String DEFAULT_TABLE_STYLE = "DefaultTableStyle";

    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_TABLE_STYLE, TableStyle.class);
    }

    protected Color selectionForeground;
    protected Color selectionBackground;
    protected Color gridColor;

    public TableStyle() {
        styleName = DEFAULT_TABLE_STYLE;
        selectionBackground = StyleManager.getDefaultSelectionBackground();
        selectionForeground = StyleManager.getDefaultSelectionForeground();
        // Wrapping the grid color in ColorUIResource marks it as supplied by the look and feel, so
        // Swing may replace it when the UI is reinstalled, unlike a color set by application code.
        gridColor = new ColorUIResource(new Color(205, 211, 220));
    }

    public Color getGridColor() {
        return gridColor;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }
}
