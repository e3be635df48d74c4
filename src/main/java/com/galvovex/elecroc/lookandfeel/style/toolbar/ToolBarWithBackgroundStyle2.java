/*
 * Toolbar style that paints the toolbar_bg2.png skin behind the toolbar, with 1 pixel of padding
 * on three sides and 6 pixels at the bottom.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

public class ToolBarWithBackgroundStyle2 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle2() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_2;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(1, 1, 6, 1));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // Created on the first paint and reused by every later paint through this style instance.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg2.png", 1, 1, 2, 1);
        }
        bgSkin.draw(toolBar, g, true);
    }
}
