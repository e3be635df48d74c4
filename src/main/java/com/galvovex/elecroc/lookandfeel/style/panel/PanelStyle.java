/*
 * Base panel style: it registers each panel style class with StyleManager under a name, and it
 * paints a panel by drawing a lazily built background skin set for the given state. Subclasses
 * supply the image by overriding createBackgroundSkinSet. They may also override the stretch-mode
 * and fill-inset getters, which paint reads on each call instead of reading the fields. When no
 * skin set is supplied, paint draws nothing.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelStyle extends Style {
    public static final String DEFAULT_PANEL_STYLE = "DefaultPanelStyle";

    public static final String GRID_PANEL_STYLE = "GridPanelStyle";

    public static final String GRID_PANEL_WITH_ROUND_CORNER_STYLE = "GridPanelWithRoundCornerStyle";

    public static final String GRID_PANEL_WITH_BOTTOM_ROUND_CORNER_STYLE = "GridPanelWithBottomRoundCornerStyle";

    public static final String DEFAULT_TABLE_HEADER_CELL_RENDERER_BACKGROUND_STYLE = "DefaultTableHeaderCellBackgroundStyle";

    public static final String ROUND_FIELD_PANEL_STYLE = "RoundFieldPanelStyle";

    public static final String GROUP_PANEL_STYLE = "GroupPanelStyle";

    public static final String STATUSBAR_PANEL_STYLE = "StatusBarPanelStyle";

    /**
     * Maps each style name to its class. Four entries use string literals rather than constants,
     * and the matching subclasses repeat those same literals as their styleName.
     */
    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_PANEL_STYLE, PanelStyle.class);
        StyleManager.registerStyle(GRID_PANEL_STYLE, GridPanelStyle.class);
        StyleManager.registerStyle(GRID_PANEL_WITH_ROUND_CORNER_STYLE, GridPanelWithRoundBorderStyle.class);
        StyleManager.registerStyle(GRID_PANEL_WITH_BOTTOM_ROUND_CORNER_STYLE, GridPanelWithBottomRoundBorderStyle.class);
        StyleManager.registerStyle(DEFAULT_TABLE_HEADER_CELL_RENDERER_BACKGROUND_STYLE, TableHeaderCellRendererBackgroundStyle.class);

        StyleManager.registerStyle(ROUND_FIELD_PANEL_STYLE, RoundFieldPanelStyle.class);
        StyleManager.registerStyle(GROUP_PANEL_STYLE, GroupPanelStyle.class);

        StyleManager.registerStyle(STATUSBAR_PANEL_STYLE, StatusBarPanelStyle.class);
        StyleManager.registerStyle("JTPIndicatorStyle", JTPIndicatorStyle.class);

        StyleManager.registerStyle("TableHeaderRendererBackgroundStyle", TableHeaderRendererBackgroundStyle.class);
        StyleManager.registerStyle("JTPPaletteBackgroundStyle", JTPPaletteBackgroundStyle.class);
        StyleManager.registerStyle("ToolBarPanelWithRoundBorderStyle", ToolBarPanelWithRoundBorderStyle.class);
    }

    /**
     * Cache for the result of createBackgroundSkinSet. While the factory returns null, as it does
     * in this base class, each lookup calls the factory again.
     */
    protected SkinSet backgroundSkinSet = null;

    protected Skin.HorStretchMode horStretchMode = Skin.HorStretchMode.STRETCH;

    protected Skin.VerStretchMode verStretchMode = Skin.VerStretchMode.STRETCH;

    /**
     * Read only through isFillInsetsArea. Several subclasses override that getter with a constant
     * instead of setting this field.
     */
    protected boolean fillInsetsArea = false;

    public PanelStyle() {
        this.styleName = DEFAULT_PANEL_STYLE;
    }

    public Skin.HorStretchMode getHorStretchMode() {
        return this.horStretchMode;
    }

    public Skin.VerStretchMode getVerStretchMode() {
        return this.verStretchMode;
    }

    /**
     * Builds the skin set on the first call and returns the same instance on every later call, as
     * long as it is non-null.
     */
    public SkinSet getBackgroundSkinSet() {
        if (this.backgroundSkinSet == null) {
            this.backgroundSkinSet = createBackgroundSkinSet();
        }
        return this.backgroundSkinSet;
    }

    /**
     * Factory hook for subclasses. A null result makes paint skip drawing entirely.
     */
    protected SkinSet createBackgroundSkinSet() {
        return null;
    }

    public boolean isFillInsetsArea() {
        return this.fillInsetsArea;
    }

    /**
     * Calls the getters rather than reading the fields, so that overrides such as the CENTER
     * vertical mode in RoundFieldPanelStyle take effect. The state is passed on to the skin set
     * unchanged.
     */
    public void paint(Graphics g, JPanel c, State state) {
        SkinSet skinSet = getBackgroundSkinSet();
        if (skinSet != null) {
            Skin.HorStretchMode horStretchMode = getHorStretchMode();
            Skin.VerStretchMode verStretchMode = getVerStretchMode();
            boolean fillInsetsArea = isFillInsetsArea();
            skinSet.draw(state, c, g, fillInsetsArea, horStretchMode, verStretchMode);
        }
    }

    /**
     * Returns null by default. Among these styles, only GroupPanelStyle overrides it with a
     * computed size.
     */
    public Dimension getPreferredSize(JComponent c) {
    	return null;
    }
}
