/*
 * Swing action that uses the shared edit label and icon, with a stock-specific tooltip, and
 * forwards each activation to StockView.editStock. Unlike the delete action, it shows no
 * confirmation dialog.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.StockView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditStockAction extends AbstractAction {

    private static final long serialVersionUID = -714614598221186990L;

    private StockView stockView;

    public EditStockAction(StockView stockView) {
        this.stockView = stockView;
        putValue(NAME, R.COMMAND_EDIT);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_PAPER_EDIT);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        stockView.editStock();
    }

}
