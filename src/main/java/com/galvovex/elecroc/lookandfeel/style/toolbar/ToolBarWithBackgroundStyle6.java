/*
 * Toolbar style with no padding that paints toolbar_bg6.png stretched horizontally and anchored to
 * the top through the NORTH vertical mode.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

public class ToolBarWithBackgroundStyle6 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle6() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_6;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // Unlike styles 4 and 5, this Skin receives 103 as its second number rather than its last;
        // it is built once, on the first paint.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg6.png", 0, 103, 0, 0);
        }
        bgSkin.draw(toolBar, g, true, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);
    }

}
