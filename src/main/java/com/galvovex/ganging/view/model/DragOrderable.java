/*
 * Contract for lists that can be reordered by dragging. It adds three things to Orderable: a
 * switch that enables dragging, a reorder step that takes a re-sorted array, and a drop-mode
 * setter.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.java6.DropMode;

/**
 * 需要拖拽重算顺序的场合实现
 * 
 * @param <T>
 */
public interface DragOrderable<T> extends Orderable {
    /** 是否允许拖拽重算顺序 */
    public abstract boolean isDragReOrderEnabled();

    /** 拖拽后重新设置顺序 */
    public abstract void dragChangeOrder(T[] reSortedElements);

    public abstract void setListDropMode(DropMode insert);
}
