/*
 * Title bar style for views: it paints view_titlebar_bg.png behind the toolbar with the plain draw
 * call and keeps the inherited 2-pixel empty border, since its constructor sets no border.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JToolBar;

public class ViewTitleBarStyle extends ToolBarStyle {
    private Skin bgSkin;

    public ViewTitleBarStyle() {
        styleName = VIEW_TITLE_BAR_STYLE;
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        if (bgSkin == null) {
            this.bgSkin = new Skin("view_titlebar_bg.png", 5, 6, 1, 6);
        }
        this.bgSkin.draw(toolBar, g, true);
    }

}
