/*
 * A combo box that starts locked and ignores setSelectedItem, and so also setSelectedIndex, which
 * goes through setSelectedItem, until lock(false) is called. It never takes focus on request and
 * sets a client property that turns its popup off.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JComboBox;

/**
 * 可锁定JComboBox
 * <p/>
 * 当锁定后,操作该ComboBox Item不变更
 */
public class LockableComboBox extends JComboBox implements ILockable {
    private boolean locked = true;

    //默认只读
    @Override
    public void setSelectedItem(Object anObject) {
        if (!locked) {
            super.setSelectedItem(anObject);
        }
    }

    @Override
    public void requestFocus() { //防止获得焦点
    }

    public void lock(boolean lock) {
        this.locked = lock;
        //锁定时禁止弹出下拉列表
        this.putClientProperty("elecroc.disableComboBoxPopup", lock);
    }

    public boolean isLocked() {
        return this.locked;
    }

}
