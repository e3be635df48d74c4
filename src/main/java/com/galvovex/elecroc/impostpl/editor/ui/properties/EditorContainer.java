/*
 * Panel that lays out property editors with a BoxLayout along the chosen axis and tells its scroll
 * pane how to scroll. A unit step is 16 pixels and a block step is a full visible width or height.
 * The panel tracks the viewport's cross dimension only while that is at least the preferred size.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * 属性编辑器的容器：竖排时编辑器自上而下排列并随视口宽度伸展，
 * 横排时编辑器自左向右排列并随视口高度伸展。
 */
class EditorContainer extends JPanel implements Scrollable {

    private static final long serialVersionUID = 1L;

    private boolean horizontal;

    public EditorContainer(boolean horizontal) {
        setOpaque(false);
        setHorizontal(horizontal);
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        // A BoxLayout is bound to one axis, so switching orientation needs a new layout, and
        // revalidate then redoes the layout.
        setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        revalidate();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A block step moves one visible page along the layout axis, for example 300 pixels in a
        // 300-pixel-high vertical view.
        return horizontal ? visibleRect.width : visibleRect.height;
    }

    /**
     * A viewport narrower (or, laid out horizontally, lower) than the editors' preferred size
     * scrolls rather than squeezing them below it.
     */
    public boolean getScrollableTracksViewportWidth() {
        // Reads the parent's width, so the panel must already sit in a viewport. A 250-wide
        // viewport with editors preferring 200 is tracked and stretches them, while a 150-wide one
        // is not tracked and gets a horizontal scroll bar.
        return !horizontal && getParent().getWidth() >= getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        // Mirror of the width rule, applied only when the editors are laid out horizontally.
        return horizontal && getParent().getHeight() >= getPreferredSize().height;
    }
}
