/*
 * Paints a root pane by drawing the image grid.png through a Skin that is created on the first
 * paint call and reused afterwards.
 */
package com.galvovex.elecroc.lookandfeel.style.rootpane;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JRootPane;

public class GridRootPaneStyle extends RootPaneStyle {
	
	private Skin gridSkin;
	
	public GridRootPaneStyle() {
		super();
		styleName = "GridRootPaneStyle";
	}

	@Override
	public void paint(Graphics g, JRootPane rootPane) {
		// No Skin exists until a root pane is first painted; later calls reuse the same instance.
		if (gridSkin == null) {
            gridSkin = new Skin("grid.png", 0, 0, 0, 0, 16, 16);
		}
		gridSkin.draw(rootPane, g, false);
	}
	
}
