/*
 * Chooses the combo box item for a typed key by growing a lowercase prefix across keystrokes. It
 * returns the index of the first item whose text starts with that prefix, searching in wrap-around
 * order from the current selection.
 */
package com.galvovex.elecroc.common.widget.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * 增量查找的按键选择管理器：连续输入的字符组成前缀，选中第一个以该前缀开头（不分大小写）的元素；
 * 两次按键间隔超过{@link #RESET_DELAY}毫秒后重新开始。
 */
public class IncKeySelectionManager implements JComboBox.KeySelectionManager
{
    public static final long RESET_DELAY = 1000;

    private String prefix = "";

    private long lastKeyTime = 0;

    public int selectionForKey(char aKey, ComboBoxModel model)
    {
        long now = System.currentTimeMillis();
        // A gap of more than one second starts a new prefix; the first key always does, because
        // lastKeyTime starts at 0.
        if (now - lastKeyTime > RESET_DELAY)
        {
            prefix = "";
        }
        lastKeyTime = now;
        prefix += Character.toLowerCase(aKey);

        int size = model.getSize();
        // Searching starts at the current selection, so repeating one letter with the same
        // prefix stays on the first matching item.
        int start = 0;
        Object selected = model.getSelectedItem();
        if (selected != null)
        {
            for (int i = 0; i < size; i++)
            {
                if (selected == model.getElementAt(i))
                {
                    start = i;
                    break;
                }
            }
        }
        for (int i = 0; i < size; i++)
        {
            // The modulo wraps the search: with 5 items and the selection at 3, the order is 3, 4,
            // 0, 1, 2.
            int index = (start + i) % size;
            Object element = model.getElementAt(index);
            if (element != null && element.toString().toLowerCase().startsWith(prefix))
            {
                return index;
            }
        }
        // -1 means no item matches, which includes an empty model.
        return -1;
    }
}
