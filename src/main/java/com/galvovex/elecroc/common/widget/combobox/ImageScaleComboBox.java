/*
 * Combo box whose selection can be changed in code without notifying its action listeners. It
 * removes every registered ActionListener, sets the item through the superclass, then adds the
 * same listeners back.
 */
package com.galvovex.elecroc.common.widget.combobox;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * 用于图像缩放组合列表
 * 
 */
public class ImageScaleComboBox extends JComboBox
{
    // ---方法------------------------------------------------------------------

    /**
     * 设置列表元素，不会引发 ActionListener 的 actionPerformed() 方法调用
     * 
     * @param anObject
     *            列表元素
     */
    public void setSelectedItemWithoutAction(Object anObject)
    {
        // 移除与列表元素关联的ActionListener组件对象
        ActionListener[] actions = getActionListeners();
        for (int i = 0; i < actions.length; i++)
        {
            removeActionListener(actions[i]);
        }

        // 设置列表元素
        super.setSelectedItem(anObject);

        // 恢复与列表元素关联的ActionListener组件对象
        for (int i = 0; i < actions.length; i++)
        {
            // The listeners come back only after the selection change has finished, so that change
            // fires no actionPerformed to any of them.
            addActionListener(actions[i]);
        }
    }
}
