/*
 * Swing action that uses the shared copy label and icon, with a stock-specific tooltip, and
 * forwards every activation to StockView.duplicateStock without asking the user first.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.StockView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DuplicateStockAction extends AbstractAction {

    private StockView stockView;

    public DuplicateStockAction(StockView stockView) {
        this.stockView = stockView;
        putValue(NAME, R.COMMAND_COPY);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_PAPER_COPY);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        stockView.duplicateStock();
    }

}
