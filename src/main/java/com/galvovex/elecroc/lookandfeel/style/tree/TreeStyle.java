/*
 * Holds the settings for drawing a tree: hash line color, expand and collapse icons, left and
 * right child indents, and row height. registerStyles records this class with StyleManager under
 * the default tree style name, which the constructor also sets as styleName. Icons are built
 * lazily through overridable factory methods.
 */
package com.galvovex.elecroc.lookandfeel.style.tree;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.plaf.ColorUIResource;

public class TreeStyle extends Style {
    @SuppressWarnings("unchecked")
	public static void registerStyles() {
        // DEFAULT_TREE_STYLE is a compile-time constant, so it already holds its value here even
        // though it is declared below.
        StyleManager.registerStyle(DEFAULT_TREE_STYLE, TreeStyle.class);
    }

    public static final String DEFAULT_TREE_STYLE = "DefaultTreeStyle";

    /**
     * ColorUIResource marks the color as coming from the look and feel, so Swing may replace it
     * when the UI is reinstalled.
     */
    protected Color hashColor = new ColorUIResource(0x66,0x66,0x66);

    protected Icon expandedIcon;
    protected Icon collapsedIcon;

    protected int leftChildIndent = 5;
    protected int rightChildIndent = 10;

    protected int rowHeight = 19;


    public TreeStyle() {
        styleName =  DEFAULT_TREE_STYLE;
    }

    public Color getHashColor() {
        return hashColor;
    }

    public Icon getExpandedIcon() {
        // The icon is created on the first call and cached, so later calls return the same object.
        if (expandedIcon == null) {
            expandedIcon = createExpandedIcon();
        }
        return expandedIcon;
    }

    public Icon getCollapsedIcon() {
        if (collapsedIcon == null) {
            collapsedIcon = createCollapsedIcon();
        }
        return collapsedIcon;
    }

    /**
     * Subclasses override this to supply another icon without changing getExpandedIcon.
     */
    protected Icon createExpandedIcon() {
        return new IconSet.IconSetUIResource("tree_expanded", "png", State.NORMAL, State.DISABLED);
    }

    protected Icon createCollapsedIcon() {
        return new IconSet.IconSetUIResource("tree_collapsed", "png", State.NORMAL, State.DISABLED);
    }


    public int getLeftChildIndent() {
        return leftChildIndent;
    }

    public int getRightChildIndent() {
        return rightChildIndent;
    }


    public int getRowHeight() {
        return rowHeight;
    }
}
