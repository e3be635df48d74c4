/*
 * Extends the Swing UndoManager with a begin/finish protocol for snapshot-based edits on a
 * GangingModel. beginUndoableOperation creates one pending SnapshotableUndoableEdit that records
 * initial snapshots of its targets, and addOperationTargets adds more targets.
 * finishUndoableOperation records end snapshots, names the edit and passes it to addEdit. addEdit,
 * undo and redo notify the model of property and structure changes, mark it dirty and fire an
 * UNDO_REDO state change. Only one operation may be pending at a time.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.common.R;
import java.util.Arrays;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;

import java.util.Collection;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * SheetUndoManager用于管理针对当前记录单的创建、修改事件引起的可撤销事件的保存，
 * 以支持可撤销事件的撤销、重做(Redo)操作。
 */
public class SheetUndoManager extends UndoManager {

    /**
     * GangingModel对象子SheetUndoManager中的反向引用
     */
    private GangingModel gangingModel;

    /**
     * 当前正在进行的UndoableEdit
     */
    private SnapshotableUndoableEdit ongoingEdit;
    
    /**
     * <ctor>
     * @param gangingModel GangingModel对象
     */
    public SheetUndoManager(GangingModel gangingModel) {
        this.gangingModel = gangingModel;
    }

    /**
     * 开始一个新的可撤销操作
     * @param targets 可撤销操作所涉及的对象可以是多个
     */
    public void beginUndoableOperation(Snapshotable... targets) {
    	// Arrays.asList wraps the varargs array, and the edit copies it into its own list.
    	beginUndoableOperation(Arrays.asList(targets));
    }
    
    /**
     * 开始一个新的可撤销操作
     * @param targetList 可撤销操作所涉及的对象可以是多个
     */
    public void beginUndoableOperation(List<? extends Snapshotable> targetList) {
    	// The overloads without a type use SnapshotType.PROPERTIES.
    	beginUndoableOperation(SnapshotType.PROPERTIES, targetList);
    }

    /**
     * 开始一个新的可撤销操作
     * @param snapshotType Snapshot类型
     * @param targets 可撤销操作所涉及的对象可以是多个
     */
    public void beginUndoableOperation(SnapshotType snapshotType, Snapshotable... targets) {
    	beginUndoableOperation(snapshotType, Arrays.asList(targets));
    }
    
    /**
     * 开始一个新的可撤销操作
     * @param snapshotType Snapshot类型
     * @param targetList 可撤销操作所涉及的对象可以是多个
     */
    public void beginUndoableOperation(SnapshotType snapshotType, List<? extends Snapshotable> targetList) {
        // A second begin before finish or cancel throws IllegalArgumentException with the message
        // R.GANGING_NOEND and leaves the pending edit untouched.
        if(ongoingEdit != null)
            throw new IllegalArgumentException(R.GANGING_NOEND);
        // Initial snapshots are taken here, so targets must be registered before they are
        // modified.
        ongoingEdit = new SnapshotableUndoableEdit(targetList, snapshotType);
    }
    
    /**
     * 向当前正在操作的Edit中添加可撤销操作所涉及的元素。需要注意，新添加的元素
     * Snapshot只是在当前时刻操作的初始状态。需要在调用该方法之前调用
     * beginUndoableOperation方法
     * @param elements 追加的对象集合
     */
    public void addOperationTargets(Collection<? extends Snapshotable> elements) {
        for(Snapshotable element : elements)
            ongoingEdit.addTarget(element);
    }

    /**
     * 向当前正在操作的Edit中添加可撤销操作所涉及的元素。需要注意，新添加的元素
     * Snapshot只是在当前时刻操作的初始状态。需要在调用该方法之前调用
     * beginUndoableOperation方法
     * @param elements 追加的对象列表
     */
    public void addOperationTargets(Snapshotable... elements) {
        for(Snapshotable element : elements)
            ongoingEdit.addTarget(element);
    }

    /**
     * 结束当前Edit的过程
     * @param presentationName Edit名称
     */
    public void finishUndoableOperation(String presentationName) {
        // End snapshots are taken before addEdit, because addEdit fires events at once and the
        // edit's redo depends on this list.
        ongoingEdit.createEndSnapshots();
        ongoingEdit.setPresentationName(presentationName);
        addEdit(ongoingEdit);
        // Clearing the field lets the next beginUndoableOperation proceed.
        ongoingEdit = null;
    }

    /**
     * 取消当前的正在进行的Edit过程
     */
    public void cancelUndoableOperation() {
        // The edit is dropped without restoring its initial snapshots, so changes already made to
        // the targets stay in place and nothing is recorded.
        ongoingEdit = null;
    }
    
    /**
     * @see javax.swing.undo.UndoManager#canUndo()
     */
    @Override
    public synchronized boolean canUndo() {
        return super.canUndo();
    }

    /**
     * @see javax.swing.undo.UndoManager#addEdit(javax.swing.undo.UndoableEdit)
     */
    @Override
    public synchronized boolean addEdit(UndoableEdit edit) {
        // A null edit is rejected before any event fires or the dirty flag is set.
        if(edit == null)
            return false;
        /*向UndoManager中添加Edit对象，并触发状态变更事件*/
        boolean result = super.addEdit(edit);
        // Events and the dirty flag follow even when super.addEdit returns false.
        if(edit instanceof SheetElementChangeInfo)
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
        return result;
    }

    /**
     * @see javax.swing.undo.UndoManager#undo()
     */
    @Override
    public synchronized void undo() throws CannotUndoException {
        // The edit is fetched before super.undo because undoing moves the manager's position,
        // after which editToBeUndone would name a different edit. If there is nothing to undo,
        // super.undo throws before any event fires.
        UndoableEdit edit = editToBeUndone();
        super.undo();
        if(edit instanceof SheetElementChangeInfo)
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }

    /**
     * @see javax.swing.undo.UndoManager#redo()
     */
    @Override
    public synchronized void redo() throws CannotRedoException {
        // Fetched before super.redo for the same reason as in undo.
        UndoableEdit edit = editToBeRedone();
        super.redo();
        if(edit instanceof SheetElementChangeInfo)
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }

    /**
     * @see javax.swing.undo.UndoManager#discardAllEdits()
     */
    @Override
    public synchronized void discardAllEdits() {
        // Unlike addEdit, undo and redo, this does not mark the model dirty.
        super.discardAllEdits();
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }
    
    /**
     * 在完成Undo, Redo操作时，触发针对对应SheetElement的事件
     * @param elementChangeInfo 包装SheetElement变化信息的接口
     */
    private void fireSheetElementEvents(SheetElementChangeInfo elementChangeInfo) {
        List<SheetElement> propertiesChangedElements = elementChangeInfo.getPropertiesChangedElements();
        List<SheetElement> structureChangedElements = elementChangeInfo.getStructureChangedElements();
        // A null or empty list fires nothing; a SnapshotableUndoableEdit of type STRUCTURE returns
        // null for properties, so only the structure event fires. Here the property event is fired
        // before the structure event.
        if(propertiesChangedElements != null && !propertiesChangedElements.isEmpty())
            gangingModel.fireStateChanged(new SheetElementChangeEvent(gangingModel, propertiesChangedElements));
        if(structureChangedElements != null && !structureChangedElements.isEmpty())
            gangingModel.fireStateChanged(new SheetStructureChangeEvent(gangingModel, structureChangedElements));
    }
    
}
