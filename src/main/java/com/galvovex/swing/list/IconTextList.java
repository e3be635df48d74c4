/*
 * Wraps a JList around an IconTextListModel, an icon-and-text renderer and a custom UI, and adds
 * index-based operations for appending, inserting, removing and reordering items. Every operation
 * goes through the single listModel field, and most of them then move the selection to the
 * affected position. The move methods shift each given index one step by taking an item out and
 * putting it back beside its neighbour. They return the new indices so the caller can keep the
 * selection in step.
 */
package com.galvovex.swing.list;

import javax.swing.JList;

public class IconTextList extends JList
{
    private static final long serialVersionUID = -2055291301008251625L;
    /**
     * Same object as the list's model, set once in the constructor; the methods below use it
     * directly instead of getModel(), so a later setModel call would leave them working on this
     * one.
     */
    private IconTextListModel listModel;

    public IconTextList()
    {
        // cell renderer
        setCellRenderer(new IconTextListCellRenderer());

        // list model
        setModel(listModel = new IconTextListModel());

        setVisibleRowCount(-1);
        setUI(new IconTextListUI());
    } // end default constructor

    public int getItemCount()
    {
        return listModel.size();
    }

    public Object getItem(final int index)
    {
        return listModel.elementAt(index);
    }

    public Object[] getAllItems()
    {
        // Copies the items into a fresh array in display order; an empty model gives an empty
        // array.
        final Object objs[] = new Object[listModel.getSize()];
        final int n = listModel.getSize();
        for (int i = 0; i < n; i++) {
            objs[i] = listModel.elementAt(i);
        }
        return objs;
    }

    /**
     * Replaces rather than appends: the model is cleared first, then the array is added in order.
     */
    public void setItems(final Object[] objs)
    {
        emptyList();
        addItems(objs);
    }

    /**
     * 追加
     * @param obj
     */
    public void addItem(final Object obj)
    {
        if (null != obj) {
            listModel.addElement(obj);
            setSelectedIndex(listModel.getSize());
        }
    }

    /**
     * 追加到列表末尾
     * @param objs
     */
    public void addItems(final Object[] objs)
    {
        listModel.addElements(objs);
        setSelectedIndex(listModel.getSize());
    }

    /**
     * 指定位置插入
     * @param obj
     * @param selectIndex
     */
    public void insertItem(final Object obj, final int selectIndex)
    {
        if (null != obj) {
            final int size = listModel.getSize();
            // Only positions already occupied are accepted, so this cannot append at the end; an
            // index that is negative or equal to the size is ignored.
            if (selectIndex >= 0 && selectIndex < size) {
                listModel.insertElementAt(obj, selectIndex);
                setSelectedIndex(selectIndex);
            }
        }
    }

    public void insertItems(final Object[] objs, int selectIndex)
    {
        if (null != objs) {
            for (final Object o : objs) {
                // selectIndex advances after each insert so the items keep their array order, e.g.
                // inserting [X, Y] at 1 into [A, B] gives [A, X, Y, B] and leaves selectIndex at
                // 3.
                listModel.insertElementAt(o, selectIndex++);
            }
            setSelectedIndex(selectIndex);
        }
    }

    public void removeItem(final int index)
    {
        if (index > -1 && index < listModel.size()) {
            // Remove an item at the index position
            listModel.removeElementAt(index);
        }
    }

    /**
     * Expects indexs in ascending order: each earlier removal shifts later items down by one,
     * which count corrects, e.g. {1, 3} on [A, B, C, D] removes B, then index 2, which is now D.
     */
    public void removeItems(final int[] indexs)
    {
        if (null != indexs && indexs.length > 0) {
            int count = 0;
            final int n = indexs.length;
            for (int i = 0; i < n; i++) {
                listModel.removeElementAt(indexs[i] - count);
                count++;
            }
        }
    }

    public void emptyList()
    {
        listModel.removeAllElements();
    }

    /**
     * Moves only when the first index is above 0, i.e. no chosen item is already at the top;
     * indexs must be ascending.
     */
    public void upMoveItems(final int[] indexs)
    {
        if (null != indexs) {
            // 上移操作仍有实际变化
            if (indexs[0] > 0) {
                upMoveItems2(indexs);
            }
        }
    }

    /**
     * 向上移动列表中indexs的项
     * @param indexs
     * @return 返回移动后的indexs, 用于覆盖selectedIndices
     */
    public int[] upMoveItems2(final int[] indexs)
    {
        final int size = indexs.length;
        final int[] newIndexs = new int[size];
        // Ascending order matters because each item swaps with the one above it, e.g. {1, 2} on
        // [A, B, C] gives [B, A, C], then [B, C, A], with new indices {0, 1}.
        for (int i = 0; i < size; i++) {
            swapItem(indexs[i] - 1, indexs[i]);
            newIndexs[i] = indexs[i] - 1;
        }
        setSelectedIndices(newIndexs);
        return newIndexs;
    }

    public void downMoveItems(final int[] indexs)
    {
        if (null != indexs) {
            final int size = indexs.length;
            // Moves only when the last index is above the bottom row, so no item is pushed past
            // the end.
            if (indexs[size - 1] < listModel.getSize() - 1) {
                downMoveItems2(indexs);
            }
        }
    }

    public int[] downMoveItems2(final int[] indexs)
    {
        final int size = indexs.length;
        final int[] newIndexs = new int[size];
        // Runs from the last index back so a lower item moves down before the one above it takes
        // its slot, e.g. {1, 2} on [A, B, C, D] gives [A, B, D, C], then [A, D, B, C], with new
        // indices {2, 3}.
        for (int i = size - 1; i >= 0; i--) {
            swapItem(indexs[i], indexs[i] + 1);
            newIndexs[i] = indexs[i] + 1;
        }
        setSelectedIndices(newIndexs);
        return newIndexs;
    }

    /**
     * Matches by each item's toString text, case-sensitive, stopping at the first hit; a null name
     * never matches.
     */
    public boolean containsName(final String name)
    {
        for (int i = 0; i < listModel.getSize(); i++) {
            if (listModel.getElementAt(i).toString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the item at index2 and reinserts it at index1; with index1 = index2 - 1 this swaps two
     * neighbours, e.g. (0, 1) on [A, B, C] gives [B, A, C].
     */
    private void swapItem(final int index1, final int index2)
    {
        final Object obj = listModel.getElementAt(index2);
        listModel.removeElementAt(index2);
        listModel.insertElementAt(obj, index1);
    }
}
