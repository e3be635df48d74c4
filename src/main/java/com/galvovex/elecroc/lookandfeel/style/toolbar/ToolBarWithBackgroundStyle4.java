/*
 * Toolbar style with no padding that paints toolbar_bg4.png stretched across the width and
 * anchored to the top edge by the NORTH vertical mode.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

public class ToolBarWithBackgroundStyle4 extends ToolBarStyle {
    protected Skin bgSkin;

    public ToolBarWithBackgroundStyle4() {
        styleName = TOOLBAR_WITH_BACKGROUND_STYLE_4;
        border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    @Override
    public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
        // Built on the first paint and kept in the field, so the skin is constructed once per
        // style instance.
        if (bgSkin == null) {
            bgSkin = new Skin("toolbar_bg4.png", 0, 0, 0, 103);
        }
        bgSkin.draw(toolBar, g, true, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);
    }

}
