/*
 * Undoable edit assembled from three parallel lists: target objects, their initial snapshots and
 * their end snapshots, which add keeps aligned. undo restores each object from the initial list
 * and redo from the end list, both in insertion order. The property-changed and structure-changed
 * element lists are filled only by callers through the add methods and are handed out as copies,
 * so SheetUndoManager can fire change events after undo or redo.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * SnapshotUndoableEdit是通过Snapshot机制实现的可撤销事件对象。该对象包含一个
 * UndoableEdit处理的对象列表，保存了对应对象在操作开始和结束两个时间点的状态。
 * 如果需要创建SnapshotUndoableEdit，需要执行如下流程:
 * 1.调用new SnapshotUndoableEdit创建UndoableEdit对象;
 * 2.创建需要操作的对象的初始Snapshot;
 * 3.完成对操作对象的修改;
 * 4.完成处理后，创建对象的结束Snapshot，并将对象及两个Snapshot添加到UndoableEdit
 *   (undoEdit.add(object, initialSnapshot, endSnapshot));
 */
public class SnapshotUndoableEdit extends AbstractUndoableEdit implements SheetElementChangeInfo {

    /**
     * UndoableEdit名称
     */
    private String undoName;

    /**
     * 在含有UndoableEdit中的对象集合
     */
    private List<Object> objects;

    /**
     * 对象操作开始时的Snapshot，与对象一一对应
     */
    private List<Snapshot> initialSnapshotList;

    /**
     * 对象操作结束时的Snapshot，与对象一一对应
     */
    private List<Snapshot> endSnapshotList;
    
    /**
     * 属性发生变化的SheetElement集合
     */
    private List<SheetElement> propChangedElements;
    
    /**
     * 结构发生变化的SheetElement集合
     */
    private List<SheetElement> structureChangedElements;
    
    /**
     * <ctor>
     * @param undoName UndoableEdit名称
     */
    public SnapshotUndoableEdit(String undoName) {
        this.undoName = undoName;
        this.objects = new LinkedList<Object>();
        this.initialSnapshotList = new LinkedList<Snapshot>();
        this.endSnapshotList = new LinkedList<Snapshot>();
        propChangedElements = new LinkedList<SheetElement>();
        structureChangedElements = new LinkedList<SheetElement>();
    }

	/**
	 * <ctor>
	 * @param undoName UndoableEdit名称
	 * @param objects UndoableEdit中的对象集合
	 * @param initialSnapshotList 初始Snapshot集合
	 * @param endSnapshotList 结束Snapshot集合
	 */
    public SnapshotUndoableEdit(String undoName, List<? extends Object> objects,
                                List<Snapshot> initialSnapshotList,
                                List<Snapshot> endSnapshotList) {
        this.undoName = undoName;
        // Copies the given lists, so later changes to the caller's lists do not affect this edit;
        // the three lists must have equal length and matching order.
        this.objects = new LinkedList<Object>(objects);
        this.initialSnapshotList = new LinkedList<Snapshot>(initialSnapshotList);
        this.endSnapshotList = new LinkedList<Snapshot>(endSnapshotList);
        propChangedElements = new LinkedList<SheetElement>();
        structureChangedElements = new LinkedList<SheetElement>();
    }
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    @Override
    public void undo() throws CannotUndoException {
        /*根据初始Snapshot，设置UndoableEdit中对象的状态*/
        super.undo();
        // super.undo runs first and throws CannotUndoException when the edit cannot be undone, so
        // nothing is restored in that case. The i-th snapshot is applied to the i-th object: for
        // objects [A, B] and initial snapshots [a0, b0], a0 restores A, then b0 restores B. A
        // snapshot list shorter than the object list ends in NoSuchElementException.
        Iterator<Snapshot> iter = initialSnapshotList.iterator();
        for(Object object : objects)
            iter.next().restore(object);
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    @Override
    public void redo() throws CannotRedoException {
        /*根据结束Snapshot，设置UndoableEdit中对象的状态*/
        super.redo();
        // Same pairing as undo, using the end snapshots after super.redo has checked that a redo
        // is allowed.
        Iterator<Snapshot> iter = endSnapshotList.iterator();
        for(Object object : objects)
            iter.next().restore(object);
    }
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    @Override
    public String getPresentationName() {
        // Returns the name given at construction, in place of the name AbstractUndoableEdit would
        // build.
        return undoName;
    }

    /**
     * 向UndoableEdit中添加处理对象
     * @param object 处理对象
     * @param initialSnapshot 处理对象初始状态Snapshot
     * @param endSnapshot 处理对象结束状态Snapshot
     */
    public void add(Object object, Snapshot initialSnapshot, Snapshot endSnapshot) {
        // The three lists grow together, which keeps the index pairing that undo and redo depend
        // on.
        objects.add(object);
        initialSnapshotList.add(initialSnapshot);
        endSnapshotList.add(endSnapshot);
    }
    
    /**
     * 向UndoableEdit中添加属性发生变化的SheetElement对象
     * @param sheetElement 属性发生变化的SheetElement对象
     */
    public void addPropertiesChangedElement(SheetElement sheetElement) {
        // Duplicates are kept, so adding the same element twice reports it twice.
        propChangedElements.add(sheetElement);
    }
    
    /**
     * 向UndoableEdit中添加结构发生变化的SheetElement对象
     * @param sheetElement 结构发生变化的SheetElement对象
     */
    public void addStructrueChangedElement(SheetElement sheetElement) {
        structureChangedElements.add(sheetElement);
    }
    
    /**
     * 获取UndoableEdit涉及的发生了属性性变化的SheetElement集合
     * @return 发生了属性性变化的SheetElement集合，返回空集合表示没有发生
     *      属性性变化
     */
    public List<SheetElement> getPropertiesChangedElements() {
        // Returns a new list on each call, so callers cannot alter the stored list; it is empty
        // rather than null when nothing was added.
        return new LinkedList<SheetElement>(propChangedElements);
    }
    
    /**
     * 获取UndoableEdit涉及的发生了结构性变化的SheetElement集合
     * @return 发生了结构性变化的SheetElement集合，返回空集合表示没有发生
     *      结构性变化
     */
    public List<SheetElement> getStructureChangedElements() {
        return new LinkedList<SheetElement>(structureChangedElements);
    }

}
