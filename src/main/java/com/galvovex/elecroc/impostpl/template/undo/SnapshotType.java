package com.galvovex.elecroc.impostpl.template.undo;

/**
 *  SnapshotType用于描述Snapshot的类型。
 */
public enum SnapshotType {

	//仅触发属性变更事件
    PROPERTIES,
    //仅触发结构变更事件
    STRUCTURE,
    //同时触发属性、结构变更事件
    PROPERTIES_AND_STRUCTRUE
    
}
