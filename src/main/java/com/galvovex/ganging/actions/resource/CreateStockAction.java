/*
 * Lets the user define a new paper stock in a dialog and saves it through the stock service.
 * Whether the action is enabled is decided once, at construction, from the licence's
 * resource-management check. Each run first switches the main view to the stock view, then opens
 * the dialog owned by the event's window. The stock is saved only when OK is pressed.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.stock.CreateStockDialog;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 创建纸张
 */
public class CreateStockAction extends AbstractAction {
	private static final long serialVersionUID = -6713248843567871718L;
	private GangingContext gangingContext;

	public CreateStockAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		// set the label
		putValue(NAME, R.COMMAND_PAPER_NEW);
		// set an icon
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/stock_create.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		// The enabled state is set here from the licence check and is not refreshed anywhere else
		// in this class.
		this.setEnabled(gangingContext.getServiceFactory().getLicenceService()
				.validate(LicenceService.TYPE.ResourceManage));
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		StockService stockService = gangingContext.getServiceFactory().getStockService();
		ViewManager viewManager = gangingContext.getViewManager();
		// The stock view is shown before the dialog opens, so it stays switched even if the user
		// cancels.
		viewManager.showView(ViewTypeEnum.Stock);

		Window owner = UIUtil.windowForEvent(e);
		CreateStockDialog dialog;
		// Dialog owners and all other windows, which are cast to Frame, use separate constructors;
		// both receive the stock service.
		if (owner instanceof Dialog)
			dialog = new CreateStockDialog((Dialog) owner, R.COMMAND_PAPER_NEW, stockService);
		else
			dialog = new CreateStockDialog((Frame) owner, R.COMMAND_PAPER_NEW, stockService);
		dialog.showMe();
		// Only a confirmed dialog yields a Stock to save; cancelling stores nothing.
		if (dialog.isOkPressed()) {
			Stock stock = dialog.getStock();
			stockService.save(stock);
		}
	}

}
