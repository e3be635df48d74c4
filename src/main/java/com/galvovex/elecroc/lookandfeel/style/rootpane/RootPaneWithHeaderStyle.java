/*
 * Draws the grid background of GridRootPaneStyle and then a header image stretched across the top
 * of the root pane. Panes narrower than 350 pixels get a smaller header image. Each of the two
 * header Skins is created on first use and kept for later paints.
 */
package com.galvovex.elecroc.lookandfeel.style.rootpane;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JRootPane;

public class RootPaneWithHeaderStyle extends GridRootPaneStyle {
	
	protected Skin smallHeaderSkin;
    protected Skin headerSkin;
    
    public RootPaneWithHeaderStyle() {
        super();
        styleName = "RootPaneWithHeaderStyle";
        opaque = true;
    }

	@Override
    public void paint(Graphics g, JRootPane rootPane) {
        // The grid is drawn first, so the header is painted over it.
        super.paint(g, rootPane);
        // Width is read on every paint, so resizing across the limit switches images. For example,
        // 349 uses dialog_header_small.png and 350 uses dialog_header.png.
        if (rootPane.getWidth() < 350) {
            if (smallHeaderSkin == null) {
                smallHeaderSkin = new Skin("dialog_header_small.png", 0, 0, 0, 0, 16, 0);
            }
            smallHeaderSkin.draw(rootPane, g, false, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);
        }
        else {
            if (headerSkin == null) {
                headerSkin = new Skin("dialog_header.png", 0, 0, 0, 0, 16, 0);
            }
            headerSkin.draw(rootPane, g, false, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.NORTH);
 
        }
    }

}
