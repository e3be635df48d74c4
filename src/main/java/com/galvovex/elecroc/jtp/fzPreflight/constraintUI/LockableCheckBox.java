/*
 * A check box whose selection cannot change while it is locked. Its model ignores every
 * setSelected call until lock(false), so clicks and programmatic changes alike leave the state as
 * it is.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

/**
 * 可锁CheckBox
 * <p/>
 * 当锁定后,操作该CheckBox不影响"是否被选择"状态
 */
public class LockableCheckBox extends JCheckBox implements ILockable {
    private boolean locked = false;

    public LockableCheckBox() {
        super();
        cm = new CheckBoxModel();
        setModel(cm);
        setOpaque(false);
    }

    private class CheckBoxModel extends JToggleButton.ToggleButtonModel {
        @Override
        public void setSelected(boolean b) {
            if (!locked) {
                super.setSelected(b);
            }
        }
    }

    private CheckBoxModel cm;

    public boolean isLocked() {
        return locked;
    }

    public void lock(boolean lock) {
        locked = lock;
    }

}
