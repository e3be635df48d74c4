/*
 * Extends Swing's default list model with a bulk append that adds an array's items one by one at
 * the end.
 */
package com.galvovex.swing.list;

import javax.swing.DefaultListModel;

/**
 * IconTextList的数据模型，可一次追加多项。
 */
public class IconTextListModel extends DefaultListModel
{
    private static final long serialVersionUID = 6315623196127380719L;

    /**
     * 按顺序追加到列表末尾；null不做任何事。
     */
    public void addElements(final Object[] objs)
    {
        if (null != objs) {
            for (final Object o : objs) {
                addElement(o);
            }
        }
    }
}
