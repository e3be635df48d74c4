/*
 * Base root-pane style that is opaque and paints nothing, plus the hook that binds three style
 * names in StyleManager to this class and its two subclasses. The subclasses override paint to
 * draw their skins.
 */
package com.galvovex.elecroc.lookandfeel.style.rootpane;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Graphics;

import javax.swing.JRootPane;

public class RootPaneStyle extends Style {
	public static final String DEFAULT_ROOTPANE_STYLE = "DefaultRootPaneStyle";	
	public static final String GRID_ROOTPANE_STYLE = "GridRootPaneStyle";
	public static final String ROOTPANE_WITH_HEADER_STYLE = "RootPaneWithHeaderStyle";	

	public RootPaneStyle() {
		styleName = "DefaultRootPaneStyle";
        opaque = true;
	}

	/**
	 * Draws nothing; GridRootPaneStyle and RootPaneWithHeaderStyle override it to draw skins.
	 */
	public void paint(Graphics g, JRootPane rootPane) {
		
	}

	/**
	 * Each name constant is mapped to a class, not an instance.
	 */
	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_ROOTPANE_STYLE, RootPaneStyle.class);
		StyleManager.registerStyle(GRID_ROOTPANE_STYLE, GridRootPaneStyle.class);
        StyleManager.registerStyle(ROOTPANE_WITH_HEADER_STYLE, RootPaneWithHeaderStyle.class);
	}

}
