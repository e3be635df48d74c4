/*
 * Undoable edit that owns a list of Snapshotable targets and takes their snapshots itself, with
 * one SnapshotType for all of them. Initial snapshots are taken at construction and by addTarget;
 * end snapshots are taken by createEndSnapshots, which must run before redo. undo and redo pair
 * the i-th snapshot with the i-th target. The SnapshotType also decides which
 * SheetElementChangeInfo list is returned, and SheetUndoManager uses those lists to fire change
 * events.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * SnapshotableUndoableEdit是基于Snapshot机制实现的可撤销事件对象。该对象持有
 * 一个Snapshotable对象集合，用于保存对应对象的初始状态和结束状态，以在Undo, 
 * Redo过程中恢复对应对象的状态。
 */
public class SnapshotableUndoableEdit extends AbstractUndoableEdit implements SheetElementChangeInfo {

    /**
     * UndoableEdit名称
     */
    private String presentationName;

    /**
     * 在当前UndoableEdit中的对象集合
     */
    private List<Snapshotable> targets;

    /**
     * 对象操作开始时的Snapshot
     */
    private List<Snapshot> initialSnapshotList;

    /**
     * 对象操作结束时的Snapshot
     */
    private List<Snapshot> endSnapshotList;
    
    /**
     * 当前SnapshotUndoableEdit创建的Snapshot类型
     */
    private SnapshotType snapshotType;
    
	/**
	 * <ctor>
	 * @param targets UndoableEdit中的对象集合
	 * @param snapshotType 创建的Snapshot类型
	 */
    public SnapshotableUndoableEdit(List<? extends Snapshotable> targets, SnapshotType snapshotType) {
        // Copies the given list, so targets added later through addTarget do not touch the
        // caller's list.
        this.targets = new LinkedList<Snapshotable>(targets);
        this.snapshotType = snapshotType;
        createInitialSnapshots();
    }
    
    /**
     * 创建处理对象操作结束后的Snapshot列表，该方法应调用在对象操作流程的结束阶
     * 段
     */
    public void createEndSnapshots() {
        // Replaces any earlier end list; a target added after this call has no end snapshot, and
        // redo would then run out of snapshots.
        endSnapshotList = new LinkedList<Snapshot>();
        for(Snapshotable target : targets)
            endSnapshotList.add(target.createSnapshot(snapshotType));
    }
    
    /**
     * 创建处理对象初始状态的Snapshot列表，该方法应调用在实例初始化阶段
     */
    private void createInitialSnapshots() {
        initialSnapshotList = new LinkedList<Snapshot>();
        for(Snapshotable target : targets)
            initialSnapshotList.add(target.createSnapshot(snapshotType));
    }

	/**
	 * 应当在对操作对象进行添加时调用，创建被操作对象初始的Snapshot。通常应当在
	 * 处理流程的开始阶段调用UndoManager的beginUndoableOperation方法，该方法会在
	 * UndoManager内部创建一个SnapshotableUndoableEdit作为临时变量，之后可以通过
	 * 调用UndoManager的addOperationTargets方法将需要操作的对象交给该Edit处理。
	 * @param target 操作对象
	 */
    public void addTarget(Snapshotable target) {
        targets.add(target);
        // Appending to both lists keeps the index pairing; the snapshot reflects the target's
        // state at this call.
        initialSnapshotList.add(target.createSnapshot(snapshotType));
    }
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    @Override
    public void undo() throws CannotUndoException {
        /*根据初始Snapshot，设置UndoableEdit中对象的状态*/
        super.undo();
        // super.undo throws CannotUndoException when undo is not allowed, before any target is
        // touched.
        Iterator<Snapshot> iter = initialSnapshotList.iterator();
        for(Object target : targets)
            iter.next().restore(target);
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    @Override
    public void redo() throws CannotRedoException {
        /*根据结束Snapshot，设置UndoableEdit中对象的状态*/
        super.redo();
        // endSnapshotList stays null until createEndSnapshots runs.
        Iterator<Snapshot> iter = endSnapshotList.iterator();
        for(Object target : targets)
            iter.next().restore(target);
    }
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    @Override
    public String getPresentationName() {
        return presentationName;
    }

	/**
	 * Setter method for presentationName
     * @param presentationName the presentationName to set
     */
	public void setPresentationName(String presentationName)
	{
		this.presentationName = presentationName;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.undo.SheetElementChangeInfo#getPropertiesChangedElements()
	 */
	@Override
	public List<SheetElement> getPropertiesChangedElements() {
		// Returns null, not an empty list, when the type is STRUCTURE. Only SheetElement targets
		// are listed: with type PROPERTIES and targets [element X, a non-SheetElement P] the
		// result is [X].
		if(snapshotType != SnapshotType.PROPERTIES && 
				snapshotType != SnapshotType.PROPERTIES_AND_STRUCTRUE)
			return null;		
		List<SheetElement> elementList = new LinkedList<SheetElement>();
		for(Snapshotable target : targets)
			if(target instanceof SheetElement)
				elementList.add((SheetElement)target);
		return elementList;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.undo.SheetElementChangeInfo#getStructureChangedElements()
	 */
	@Override
	public List<SheetElement> getStructureChangedElements() {
		// Returns null when the type is PROPERTIES; for STRUCTURE and PROPERTIES_AND_STRUCTRUE
		// every SheetElement target is listed.
		if(snapshotType != SnapshotType.STRUCTURE 
				&& snapshotType != SnapshotType.PROPERTIES_AND_STRUCTRUE)
			return null;		
		List<SheetElement> elementList = new LinkedList<SheetElement>();
		for(Snapshotable target : targets)
			if(target instanceof SheetElement)
				elementList.add((SheetElement)target);
		return elementList;
	}
	
}
