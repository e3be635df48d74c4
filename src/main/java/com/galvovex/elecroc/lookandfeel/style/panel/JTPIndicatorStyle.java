/*
 * Indicator panel style whose border draws a skin image around the panel. Its paint ignores the
 * background skin set and fills only the area inside the insets with solid white.
 */
package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

public class JTPIndicatorStyle extends PanelStyle { 

    public JTPIndicatorStyle() {
        this.styleName = "JTPIndicatorStyle";
        this.border = new SkinSetBorder(new SkinSet("process_status_pane_bg", "png", 495, 15, 15, 15, 15, new State[]{State.NORMAL}));
    }

    public void paint(Graphics g, JPanel c, State state) {
    	Insets insets = c.getInsets();
    	g.setColor(Color.WHITE);
    	// Both insets are subtracted on each axis. For example, a 200x50 panel with 15-pixel
    	// insets on every side gets a 170x20 white fill at (15,15).
    	g.fillRect(insets.left, insets.top, c.getWidth() - insets.left - insets.right, c.getHeight() - insets.top - insets.bottom);
    }
}
