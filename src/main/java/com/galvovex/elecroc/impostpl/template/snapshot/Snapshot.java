/*
 * Base of a snapshot chain in which each snapshot may point to a parent. restore applies the chain
 * from the outermost ancestor inward, so a child's state is written last and overrides what its
 * ancestors set. The offset and size getters walk up the same chain until they reach a snapshot
 * type that carries the value.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 快照基类：快照可以看成是某个对象的备份，可以通过快照将对应对象恢复到记录快照
 * 时的状态。
 */
public abstract class Snapshot {

    /**
     * 当前快照的上一个快照。
     */
    protected Snapshot parent;
    
    /**
     * <ctor>
     */
    public Snapshot() {
        this(null);
    }

    /**
     * <ctor>
     * @param parent 父快照
     */
    public Snapshot(Snapshot parent) {
        this.parent = parent;
    }
    
    /**
     * 根据当前快照以及当前快照的父快照向指定的备份对象应用备份
     * @param object 需要恢复备份的对象
     */
    public void restore(Object object) {
        // Recursing before restoreState means that for a chain child, parent, root, the root is
        // restored first, then the parent, then the child.
        if(parent != null)
            parent.restore(object);
        restoreState(object);
    }
    
    /**
     * 根据当前快照保存的状态实现对指定对象状态的恢复
     * @param object 需要恢复的对象
     */
    protected abstract void restoreState(Object object);
	
    /**
     * @return 当前快照对应元素的X轴偏移量,null表示元素偏移量无效
     */
    public Value getSnapshotXOffset() {
        // Checks this snapshot first, then its ancestors; the result is null when no
        // SheetElementSnapshot appears anywhere in the chain.
        if(this instanceof SheetElement.SheetElementSnapshot)
            return ((SheetElement.SheetElementSnapshot)this).getXOffset();
        
        if(parent != null)
            return parent.getSnapshotXOffset();
        
        return null;
    }
    
    /**
     * @return 当前快照对应元素的Y轴偏移量,null表示元素偏移量无效
     */
    public Value getSnapshotYOffset() {
        if(this instanceof SheetElement.SheetElementSnapshot)
            return ((SheetElement.SheetElementSnapshot)this).getYOffset();
        
        if(parent != null)
            return parent.getSnapshotYOffset();
        
        return null;
    }
    
    /**
     * @return 当前快照所对应元素的宽度，单位pt，-1表示无效
     */
    public float getSnapshotWidth() {
        // For example, a plain snapshot whose parent is a SizeSnapshot of width 100 returns 100;
        // with no SizeSnapshot anywhere in the chain the result is -1.
        if(this instanceof SizeSnapshot)
            return ((SizeSnapshot)this).getWidth();
        
        if(parent != null)
            return parent.getSnapshotWidth();
        else
        	return -1;
    }
    
    /**
     * @return 当前快照所对应元素的高度，单位pt，-1表示无效
     */
    public float getSnapshotHeight() {
        if(this instanceof SizeSnapshot)
            return ((SizeSnapshot)this).getHeight();
        
        if(parent != null)
            return parent.getSnapshotHeight();
        else
        	return -1;
    }

}
