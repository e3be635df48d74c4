/*
 * Swing action that asks the user to confirm and, only on OK, tells its MediaView to delete media;
 * the constructor sets the label, icon and tooltip that any button or menu item built from this
 * action shows.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.MediaView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteMediaAction extends AbstractAction {

    private MediaView mediaView;

    public DeleteMediaAction(MediaView mediaView) {
        this.mediaView = mediaView;
        putValue(NAME, R.COMMAND_DEL);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_DEL);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // Parenting the dialog to the window the event came from keeps the modal prompt over that
        // window.
        Window win = UIUtil.windowForEvent(e);
        int result = JOptionPane.showConfirmDialog(win, R.GANGING_PLATEDEL_CONFIRM, R.COMMAND_DEL,
            JOptionPane.OK_CANCEL_OPTION);
        // Cancel, or closing the dialog, returns a value other than OK_OPTION, so no media is
        // deleted.
        if (result == JOptionPane.OK_OPTION) {
            mediaView.deleteMedia();
        }
    }

}
