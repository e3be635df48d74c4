/*
 * Swing action with a text label and no icon that forwards each activation straight to the
 * InputResourceView's distributeToOptimize method.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.InputResourceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DistributeToOptimizeAction extends AbstractAction {

    private InputResourceView view;

    public DistributeToOptimizeAction(InputResourceView view) {
        this.view = view;
        putValue(NAME, R.GANGING_PAGEMANAGE_ASSIGN);
        putValue(SMALL_ICON, null);
        // The tooltip copies the current NAME value, so NAME must already be set when this runs.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        view.distributeToOptimize();
    }

}
