/*
 * Toolbar style with 20 pixels of side padding that paints its skin stretched across the width and
 * centered vertically.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

public class ToolBarWithBackgroundStyle3 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle3() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_3;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // Built once, on the first paint; this style instance then keeps it for all later paints.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg3.png", 1, 2, 5, 200);
        }
        bgSkin.draw(toolBar, g, true, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
    }

}
