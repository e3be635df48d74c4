/*
 * Base for snapshots that record a size, so Snapshot.getSnapshotWidth and getSnapshotHeight stop
 * at this level of a parent chain.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

/**
 * 尺寸Snapshot基类
 */
public abstract class SizeSnapshot extends Snapshot {

    /**
     * <ctor>
     */
    public SizeSnapshot(Snapshot parent) {
        super(parent);
    }
    
    /**
     * @return 快照的宽度
     */
    public abstract float getWidth();

    /**
     * @return 快照的高度
     */
    public abstract float getHeight();
    
}
