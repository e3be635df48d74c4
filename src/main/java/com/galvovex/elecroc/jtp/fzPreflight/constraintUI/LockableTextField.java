/*
 * A text field whose lock state is just the inverse of its editable flag, with no separate field.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JTextField;

/**
 * 可锁TextField
 * <p/>
 * 当锁定后,用户不可修改当前值
 */
public class LockableTextField extends JTextField implements ILockable {

    public boolean isLocked() {
        return !isEditable();
    }

    public void lock(boolean lock) {
        setEditable(!lock);
    }

}
