/*
 * Base toolbar style and registry of every toolbar style name, each name mapping to a subclass
 * whose constructor sets that name. The default style leaves the background unpainted and adds 2
 * pixels of empty padding on each side. Subclasses override paintToolBarBackground to draw a skin
 * image and usually replace the border. No shown subclass overrides isToolBarFloatable.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

/**
 * <b>Стиль для панели ToolBar</b><br>
 */
public class ToolBarStyle extends Style {
    public static final String DEFAULT_TOOLBAR_STYLE = "DefaultToolBarStyle";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_1 = "ToolBarWithBackgroundStyle1";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_2 = "ToolBarWithBackgroundStyle2";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_3 = "ToolBarWithBackgroundStyle3";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_4 = "ToolBarWithBackgroundStyle4";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_5 = "ToolBarWithBackgroundStyle5";
    public static final String TOOLBAR_WITH_BACKGROUND_STYLE_6 = "ToolBarWithBackgroundStyle6";
    public static final String VIEW_TITLE_BAR_STYLE = "ViewTitleBarStyle";

    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_TOOLBAR_STYLE, ToolBarStyle.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_1, ToolBarWithBackgroundStyle1.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_2, ToolBarWithBackgroundStyle2.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_3, ToolBarWithBackgroundStyle3.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_4, ToolBarWithBackgroundStyle4.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_5, ToolBarWithBackgroundStyle5.class);
        StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_6, ToolBarWithBackgroundStyle6.class);
        StyleManager.registerStyle(VIEW_TITLE_BAR_STYLE, ViewTitleBarStyle.class);
    }

    public ToolBarStyle() {
        styleName = DEFAULT_TOOLBAR_STYLE;
        // Subclasses that do not set their own border, such as ViewTitleBarStyle, keep this
        // 2-pixel empty border because it is assigned in this super constructor.
        border = new BorderUIResource(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    /**
     * Отрисовать бекграунд тулбара
     *
     * @param g       графический контекст
     * @param toolBar JToolBar
     */
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // если не нужно никого рисовать, то метод оставляем пустым
    }

    /**
     * Определяет возможно ли туллбар перемещать
     *
     * @return boolean
     */
    public boolean isToolBarFloatable() {
        // Every toolbar using this style is reported as not floatable; a subclass can override
        // this method to return true.
        return false;
    }
}
