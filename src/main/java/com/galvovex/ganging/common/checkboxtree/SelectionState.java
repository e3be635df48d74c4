/*
 * The three check states a CheckBoxCellRenderer can show.
 */
package com.galvovex.ganging.common.checkboxtree;

public enum SelectionState{
    SELECTED,
    UNSELECTED,
    PARTLY_SELECTED,
}
