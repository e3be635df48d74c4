/*
 * Swing action that confirms with the user before telling its StockView to delete stock. It
 * differs from the media delete action only in its prompt text, dialog title and tooltip.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.StockView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteStockAction extends AbstractAction {

    private static final long serialVersionUID = 4100667249524014472L;

    private StockView stockView;

    public DeleteStockAction(StockView stockView) {
        this.stockView = stockView;
        putValue(NAME, R.COMMAND_DEL);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_STOCK_DELETE);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // The event's window becomes the dialog parent, so the prompt appears over the window
        // where the command was triggered.
        Window win = UIUtil.windowForEvent(e);
        int result = JOptionPane.showConfirmDialog(win, R.GANGING_PAPERDEL_CONFIRM, R.GANGING_STOCK_DELETE,
            JOptionPane.OK_CANCEL_OPTION);
        // Only an explicit OK deletes; Cancel or closing the dialog leaves the stock untouched.
        if (result == JOptionPane.OK_OPTION) {
            stockView.deleteStock();
        }
    }
}
