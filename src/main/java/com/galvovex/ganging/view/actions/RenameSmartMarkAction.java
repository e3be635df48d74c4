/*
 * Swing action tied to a MarkView, carrying a rename label, a rename icon and a tooltip specific
 * to smart marks that any button or menu item built from it will display.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.MarkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameSmartMarkAction extends AbstractAction {

    private MarkView markView;

    public RenameSmartMarkAction(MarkView markView) {
        this.markView = markView;
        putValue(NAME, R.WORD_RENAME);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_SMARTMARK_RENAME);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {

    }

}
