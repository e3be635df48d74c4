package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

/**
 * Snapshot支持接口
 */
public interface Snapshotable {

    /**
     * 创建当前对象快照
     * @param snapshotType 快照类型 
     * @return Snapshot对象
     */
    public Snapshot createSnapshot(SnapshotType snapshotType);
}
