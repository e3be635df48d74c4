package com.galvovex.elecroc.common.widget.combobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 列表元素的提示文本即其显示文本，用于显示下拉列表中过长而显示不全的元素。
 */
public class ToolTipCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // An empty text gets no tooltip at all, so no empty tip box pops up.
        String text = getText();
        // trim makes whitespace-only text count as empty. This also applies to the display cell at
        // index -1.
        setToolTipText(text == null || text.trim().length() == 0 ? null : text);
        return comp;
    }
}
