package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

/**
 * 此接口的实现类用于遍历所有的SheetItem节点。<br>
 */
public interface SheetItemVisitor {

    /**
     * 访问一个SheetItem节点，返回true时可结束遍历，返回false时继续遍历。<br>
     *
     */
    public boolean visitSheetItem(SheetItem sheetItem);

}
