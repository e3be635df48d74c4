/*
 * Renders list cells as a label that shows an item's text, tooltip and image icon when the value
 * is an IconTextItem, and falls back to the default rendering otherwise.
 */
package com.galvovex.swing.list;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class IconTextListCellRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 4478705464532143040L;

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value,
            final int index, final boolean isSelected, final boolean cellHasFocus)
    {
        // The superclass call first resets colours, icon and text from the value, so a cell whose
        // item has no icon does not keep the icon of the cell painted before it.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof IconTextItem) {
            final IconTextItem i = (IconTextItem)value;
            if (null != i.getText()) {
                setText(i.getText());
                // The foreground is forced to black, so selected cells also show black text on the
                // selection background.
                setForeground(Color.black);
                setToolTipText(i.getTooltip());
            }
            if (null != i.getIcon()) {
                // The item holds an Image, which is wrapped in a new ImageIcon each time the cell
                // is painted.
                setIcon(new ImageIcon(i.getIcon()));
            }
        }
        return this;
    }
}
