/*
 * Wraps another list cell renderer. For rows a subclass picks, it returns a panel holding the
 * delegate's component with a separator below it. Other rows get the delegate's component
 * unchanged.
 */
package com.galvovex.elecroc.common.widget.combobox;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * 在下拉列表的某些元素之后画分隔线的渲染器，元素本身仍由原渲染器绘制。
 */
public abstract class ComboSeparatorsRenderer implements ListCellRenderer
{
    private ListCellRenderer delegate;

    /**
     * One panel and one separator are reused for every row that gets a separator.
     */
    private JPanel separatorPanel = new JPanel(new BorderLayout());

    private JSeparator separator = new JSeparator();

    public ComboSeparatorsRenderer(ListCellRenderer delegate)
    {
        this.delegate = delegate;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // Index -1 is the combo box's own display cell, which never shows a separator.
        if (index != -1 && addSeparatorAfter(list, value, index))
        {
            // The panel still holds the previous row's component, so it is emptied before the new
            // one is added.
            separatorPanel.removeAll();
            separatorPanel.add(comp, BorderLayout.CENTER);
            separatorPanel.add(separator, BorderLayout.SOUTH);
            return separatorPanel;
        }
        return comp;
    }

    /**
     * @return 是否在该元素之后画分隔线
     */
    protected abstract boolean addSeparatorAfter(JList list, Object value, int index);
}
