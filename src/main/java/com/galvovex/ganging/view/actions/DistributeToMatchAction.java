/*
 * Swing action with a text label and no icon that forwards each activation straight to the
 * InputResourceView's distributeToMatch method.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.InputResourceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DistributeToMatchAction extends AbstractAction {

    private InputResourceView view;

    public DistributeToMatchAction(InputResourceView view) {
        this.view = view;
        putValue(NAME, R.GANGING_PAGEMATCH_ASSIGN);
        putValue(SMALL_ICON, null);
        // The tooltip copies whatever NAME holds at this point, so NAME has to be set before this
        // line.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        view.distributeToMatch();
    }

}
