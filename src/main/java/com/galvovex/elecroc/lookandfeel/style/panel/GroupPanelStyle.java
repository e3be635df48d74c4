/*
 * Group panel style with a fixed empty border of 5 pixels top and bottom and 10 pixels left and
 * right. Its background also covers the inset area, and its preferred height is never below the
 * background image's height.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;

public class GroupPanelStyle extends PanelStyle {

    public GroupPanelStyle() {
        this.styleName = GROUP_PANEL_STYLE;
        this.border = new BorderUIResource.EmptyBorderUIResource(5, 10, 5, 10);
    }

    protected SkinSet createBackgroundSkinSet() {
        return new SkinSet("group_pane_bg", "png", 2, 2, 2, 2, new State[]{State.NORMAL});
    }

    public boolean isFillInsetsArea() {
        return true;
    }

    public Dimension getPreferredSize(JComponent c) {
    	LayoutManager layout = c.getLayout();
    	Dimension size;
    	if (layout != null) {
    		size = layout.preferredLayoutSize(c);
    	} else {
    		// Without a layout manager the width falls back to 100 and the height to 0, so the
    		// next step sets the height.
    		size = new Dimension(100, 0);
    	}
    	// Raises a layout height that is shorter than the background image up to the image height,
    	// while keeping the width.
    	size.height = Math.max(size.height, getBackgroundSkinSet().getHeight());
    	return size;
    }
}
