/*
 * Toolbar style that paints a skin image behind the toolbar, with an empty border whose four
 * insets are the same numbers given to its Skin.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

/**
 * Стандартный фон топбара
 */
public class ToolBarWithBackgroundStyle1 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle1() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_1;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(2, 2, 5, 1));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // The skin is built on the first paint and then kept in the field, so later paints reuse
        // the same Skin object.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg1.png", 2, 2, 5, 1);
        }
        bgSkin.draw(toolBar, g, true);
    }
}
