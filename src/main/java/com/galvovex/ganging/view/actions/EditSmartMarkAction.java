/*
 * Swing action tied to a MarkView that carries the shared edit label and edit icon and a tooltip
 * specific to smart marks; buttons and menu items built from it display these values.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.MarkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditSmartMarkAction extends AbstractAction {

    private MarkView markView;

    public EditSmartMarkAction(MarkView markView) {
        this.markView = markView;
        putValue(NAME, R.COMMAND_EDIT);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_SMARTMARK_EDIT);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {

    }

}
