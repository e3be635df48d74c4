/*
 * Swing action that uses the shared edit label and icon, with a plate-specific tooltip, and
 * forwards each activation to MediaView.editMedia without asking the user first.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.MediaView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditMediaAction extends AbstractAction {

    private MediaView mediaView;

    public EditMediaAction(MediaView mediaView) {
        this.mediaView = mediaView;
        putValue(NAME, R.COMMAND_EDIT);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_PLATES_EDIT);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        mediaView.editMedia();
    }

}
