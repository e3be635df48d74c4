package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

/**
 * 当前接口用于SheetUndoManager在进行undo, redo操作时，获取发生了属性变化或
 * 结构变化的SheetElement集合。
 */
public interface SheetElementChangeInfo {

    /**
     * 获取发生了属性变化的SheetElement集合
     * @return 属性发生变化的SheetElement集合，返回空集合表示没有发生属性变化
     */
    public List<SheetElement> getPropertiesChangedElements();

    /**
     * 获取发生了结构变化的SheetElement集合
     * @return 结构发生变化的SheetElement集合，返回空集合表明SheetElement结构未
     *      发生变化
     */
    public List<SheetElement> getStructureChangedElements();
    
}
