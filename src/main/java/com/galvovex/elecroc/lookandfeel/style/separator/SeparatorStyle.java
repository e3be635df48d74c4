/*
 * Draws JSeparator components with a horizontal or a vertical SkinSet, picked by the separator's
 * orientation, and sizes them from the same skins. Each SkinSet is made by a protected factory
 * method the first time its getter is called, then cached in a field. Subclasses therefore change
 * the images by overriding createHorSkinSet or createVerSkinSet. paintSeparator and
 * getPreferredSize both go through the getters, and registerStyles binds the five style names to
 * this class and its subclasses.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SeparatorStyle extends Style {
	public static final String DEFAULT_SEPARATOR_STYLE = "DefaultSeparatorStyle";
	public static final String GRID_SEPARATOR_STYLE = "GridSeparatorStyle";
	public static final String TOOLBAR_SEPARATOR_STYLE = "ToolBarSeparatorStyle";
	public static final String MENU_SEPARATOR_STYLE = "MenuSeparatorStyle";
    public static final String TOOLBOX_SEPARATOR_STYLE = "ToolBoxSeparatorStyle";
    
    /**
     * Cache fields filled by getHorSkinSet and getVerSkinSet; they stay null until first use, so
     * read them through those getters.
     */
    protected SkinSet horSkinSet;
    protected SkinSet verSkinSet;
		
	public static final void registerStyles() {
		StyleManager.registerStyle(DEFAULT_SEPARATOR_STYLE, SeparatorStyle.class);
		StyleManager.registerStyle(MENU_SEPARATOR_STYLE, MenuSeparatorStyle.class);
		StyleManager.registerStyle(GRID_SEPARATOR_STYLE, GridSeparatorStyle.class);
		StyleManager.registerStyle(TOOLBAR_SEPARATOR_STYLE, ToolBarSeparatorStyle.class);
        StyleManager.registerStyle(TOOLBOX_SEPARATOR_STYLE, ToolBoxSeparatorStyle.class);
	}
	
	public SeparatorStyle() {
		this.styleName = DEFAULT_SEPARATOR_STYLE;
	}
	
	/**
	 * The factory runs only while the field is null; after a non-null result, the same SkinSet is
	 * returned on every call.
	 */
	public SkinSet getHorSkinSet() {
	    if (horSkinSet == null) {
	        horSkinSet = createHorSkinSet();    
	    }
        return horSkinSet;
	}
	
	public SkinSet getVerSkinSet() {
        if (verSkinSet == null) {
            verSkinSet = createVerSkinSet();    
        }
        return verSkinSet;
    }
	
    /**
     * Horizontal separators stretch the skin along their width and centre it vertically. Any other
     * orientation is treated as vertical: stretched in height and centred across the width.
     */
    public void paintSeparator(Graphics g, JSeparator sep, State state) {
    	if (sep.getOrientation() == SwingConstants.HORIZONTAL) {
            SkinSet skins = getHorSkinSet();
            skins.draw(state, sep, g, false, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
        } 
        else {
            SkinSet skins = getVerSkinSet();
            skins.draw(state, sep, g, false, Skin.HorStretchMode.CENTER, Skin.VerStretchMode.STRETCH);
        }
    }	
    
	/**
	 * Default images, with NORMAL as the only listed state.
	 */
	protected SkinSet createHorSkinSet() {
        return new SkinSet("separator_hor", "png", 56, 0, 0, 44, 0, 60, new State[]{State.NORMAL});
	}
 
    protected SkinSet createVerSkinSet() {
    	return new SkinSet("separator_ver", "png", 146, 0, 44, 0, 60, 0, new State[]{State.NORMAL});
    }

	/**
	 * Preferred size of the separator: the skin's thickness across it, 
	 * zero along it.
	 */
	public Dimension getPreferredSize(JSeparator sep) {
        // For example, a horizontal separator whose skin set reports a height of 4 gets a
        // preferred size of 0 by 4, which leaves its length to the layout.
        if (sep.getOrientation() == SwingConstants.HORIZONTAL) {
            SkinSet skins = getHorSkinSet();
			return new Dimension(0, skins.getHeight());
		} 
		else {
            SkinSet skins = getVerSkinSet();
			return new Dimension(skins.getWidth(), 0);
		}
	}

}
