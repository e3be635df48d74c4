/*
 * Toolbar style with no padding that paints toolbar_bg5.png stretched horizontally and anchored to
 * the top through the NORTH vertical mode.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

public class ToolBarWithBackgroundStyle5 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle5() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_5;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // Lazily built on the first paint; later paints through this instance reuse the same Skin
        // object.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg5.png", 0, 0, 0, 113);
        }
        bgSkin.draw(toolBar, g, true, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);
    }

}
