/*
 * Flips a PageClipEditMode in and out of add mode each time the action fires.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** 切换是否处于添加裁剪框模式 */
class SwitchModeAction extends AbstractAction {
    private PageClipEditMode editMode;

    public SwitchModeAction(PageClipEditMode editMode) {
        super("", ResourceLoader.getImageIcon("/images/common/addClip.png"));
        this.editMode = editMode;
        putValue(Action.SHORT_DESCRIPTION, R.COMMAND_CROP_ADD);
        // SELECTED_KEY is set only once, from the mode at construction; actionPerformed flips the
        // mode and does not touch it.
        putValue(Action.SELECTED_KEY, Boolean.valueOf(editMode.isInAddMode()));
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        editMode.setInAddMode(!editMode.isInAddMode());
    }
}
