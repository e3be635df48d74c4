/*
 * Swing action that uses the shared copy label and icon, with a plate-specific tooltip, and
 * forwards every activation to MediaView.duplicateMedia with no confirmation step.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.MediaView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DuplicateMediaAction extends AbstractAction {

    private MediaView mediaView;

    public DuplicateMediaAction(MediaView mediaView) {
        this.mediaView = mediaView;
        putValue(NAME, R.COMMAND_COPY);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_PLATES_COPY);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        mediaView.duplicateMedia();
    }

}
