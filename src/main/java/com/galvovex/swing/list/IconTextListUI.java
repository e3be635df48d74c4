/*
 * Replaces BasicListUI's mouse handler so that a press or drag outside the area covered by the
 * list's cells clears the selection instead of selecting a nearby item.
 */
package com.galvovex.swing.list;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * 这个 ui 允许在各个带图标的按钮项之前或之后空白区域点击取消选择.
 */
public class IconTextListUI extends BasicListUI
{
    /**
     * Static factory in the form UIManager uses for ComponentUI classes; IconTextList itself
     * installs an instance directly.
     */
    public static ComponentUI createUI(final JComponent list)
    {
        return new IconTextListUI();
    }

    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new NCMouseIputHandler();
    }

    class NCMouseIputHandler extends MouseInputHandler
    {
        @Override
        public void mousePressed(final MouseEvent e)
        {
            // getCellBounds over the full range gives the union of all cell rectangles; for an
            // empty list it is null and the default handling runs.
            final Rectangle rect = list.getCellBounds(0, list.getModel().getSize() - 1);
            if (null != rect && !rect.contains(e.getPoint())) {
                list.clearSelection();
                // Returning here skips the superclass handling for this press.
                return;
            }
            super.mousePressed(e);
        }

        @Override
        public void mouseDragged(final MouseEvent e)
        {
            // Same test during a drag, so dragging past the cells drops the selection.
            final Rectangle rect = list.getCellBounds(0, list.getModel().getSize() - 1);
            if (null != rect && !rect.contains(e.getPoint())) {
                list.clearSelection();
                return;
            }
            super.mouseDragged(e);
        }
    }
}
