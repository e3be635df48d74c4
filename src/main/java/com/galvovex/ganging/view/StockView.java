/*
 * Lists stock resources from the stock service in a sortable table whose rows can be dragged out.
 * A toolbar offers new and delete, and a popup menu offers new, edit, duplicate, delete and
 * refresh. The view registers as a resource listener on the service and applies add, clear, remove
 * and update events to the table model. Edits, duplicates and deletes are handed to the service's
 * save and delete; the table changes only through those listener events. Selection changes and
 * popup opening recompute the enabled actions from the service's per-stock delete permission.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.resource.CreateStockAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.editor.dnd.StockDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.stock.CreateStockDialog;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.DeleteStockAction;
import com.galvovex.ganging.view.actions.DuplicateStockAction;
import com.galvovex.ganging.view.actions.EditStockAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshResourceAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.StockTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 纸张资源视图
 */
public class StockView extends AbstractGangingView implements
		ResourceListener<Stock> {

	private static final long serialVersionUID = 3883529726938103691L;

	private ViewToolBar toolBar;

	private JButton addButton;

	private JButton deleteButton;

	private GangingSortableTable<Stock> table;

	private StockTableModel model;

	private JScrollPane tableScrollPane;

	private OptionMenuAction popupMenuAction;

	private CreateStockAction createStockAction;

	private EditStockAction editStockAction;

	private DuplicateStockAction duplicateStockAction;

	private DeleteStockAction deleteStockAction;

	private RefreshResourceAction<Stock> refreshStockAction;

	private GangingContext gangingContext;

	private StockService stockService;
	private PreferencesService preferenceService;


	/**
	 * Order matters: the toolbar buttons come from the actions, the popup menu is installed on the
	 * table and scroll pane built by initComponents, and the listener is added last, once the
	 * model exists.
	 */
	public StockView(GangingContext gangingContext) {
		super(ViewTypeEnum.Stock, gangingContext);
		this.gangingContext = gangingContext;
		stockService = gangingContext.getServiceFactory().getStockService();
		preferenceService = gangingContext.getServiceFactory().getPreferencesService();
		initActions();
		initComponents();
		installPopupMenu();
		stockService.addResourceListener(this);
	}

	private void initComponents() {
		toolBar = new ViewToolBar();
		toolBar.add(Box.createHorizontalGlue());
		addButton = toolBar.add(createStockAction);
		deleteButton = toolBar.add(deleteStockAction);
		// Delete stays off until updateButtonStates sees a selection of deletable stocks.
		deleteButton.setEnabled(false);

		model = new StockTableModel();
		table = new GangingSortableTable<Stock>();
		table.setModel(model);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The drag handler together with setDragEnabled lets rows be dragged out of the table.
		table.setTransferHandler(new StockDragHandler());
		table.setDragEnabled(true);
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;

						updateButtonStates();
					}
				});

		table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if( SwingUtilities.isLeftMouseButton(e)) {
                	int row = table.rowAtPoint(e.getPoint());
                    // A double-click on a row (an even click count) opens the edit dialog for that
                    // stock; clicks below the last row give -1 and are ignored.
                    if( row!=-1 && (e.getClickCount()%2)==0) {
                    	Stock stock = model.get(row);
                    	editStock(stock);
                    }
                }
            }
        });

		// Column layout for this table is persisted under the "TableStock" preferences node.
		Preferences pref = preferenceService.userRootNode().node("TableStock");

		table.installColumnEventHandler(pref);
		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(tableScrollPane, BorderLayout.CENTER);
	}

	private void initActions() {
		createStockAction = new CreateStockAction(gangingContext);
		// The create action's label is overridden with the generic "new" command text.
		createStockAction.putValue(Action.NAME, R.COMMAND_NEW);
		editStockAction = new EditStockAction(this);
		duplicateStockAction = new DuplicateStockAction(this);
		deleteStockAction = new DeleteStockAction(this);
		refreshStockAction = new RefreshResourceAction<Stock>(stockService);
	}

	private void installPopupMenu() {
		Action[] actions = {createStockAction, editStockAction, duplicateStockAction, deleteStockAction, refreshStockAction };

		popupMenuAction = new OptionMenuAction(actions);

		// 安装在表格上
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);

		addAction(popupMenuAction);
	}

	public void addDockObserver(DockObserver dockObserver) {
		// The dock event carries no source, only the Stock view type, and is forwarded to the
		// given observer.
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Stock),
				dockObserver));
	}

	private class OptionMenuAction extends OptionPopupMenuAction {

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		protected boolean prePopup(ActionEvent e) {
			setContextMenuState();
			return true;
		}

		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	/**
	 * No selection turns edit, duplicate and delete off. A multiple selection leaves only delete
	 * on, and a single selection turns all three on. Then any selected stock that cannot be
	 * deleted turns edit and delete off, but duplicate stays as it is. For example, a single
	 * non-deletable stock leaves only duplicate enabled. The toolbar button is left to
	 * updateButtonStates.
	 */
	public void setContextMenuState() {
		Stock[] stocks = getSelectedStocks();
		if (stocks == null || stocks.length == 0) {
			editStockAction.setEnabled(false);
			duplicateStockAction.setEnabled(false);
			deleteStockAction.setEnabled(false);
			return;
		}

		if (stocks == null || stocks.length > 1) {
			editStockAction.setEnabled(false);
			duplicateStockAction.setEnabled(false);
			deleteStockAction.setEnabled(true);
		} else {
			editStockAction.setEnabled(true);
			duplicateStockAction.setEnabled(true);
			deleteStockAction.setEnabled(true);
		}

		// 检查各个纸张资源是否可删除。不可删除的话，则不可编辑和删除
		for (int i = 0; i < stocks.length; i++) {
			if (!stockService.getPermission(stocks[i]).canDelete()) {
				editStockAction.setEnabled(false);
				deleteStockAction.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Delete, for both the action and the toolbar button, is on only when at least one row is
	 * selected and every selected stock is deletable. Edit and duplicate are not touched here and
	 * are refreshed when the popup opens.
	 */
	private void updateButtonStates() {
		int[] rows = table.getSelectedRows();
		// 检查各个纸张资源是否可删除
		boolean enabled = rows.length >= 1;
		deleteStockAction.setEnabled(enabled);
		deleteButton.setEnabled(enabled);

		for (int i = 0; i < rows.length; i++) {
			if (!stockService.getPermission(model.get(rows[i])).canDelete()) {
				deleteStockAction.setEnabled(false);
				deleteButton.setEnabled(false);
				break;
			}
		}

	}

	/**
	 * Returns the first selected row's stock, or null when nothing is selected.
	 */
	private Stock getSelectedStock() {
		Stock stock = null;
		int row = table.getSelectedRow();
		if (row > -1) {
			stock = model.get(row);
		}
		return stock;
	}

	private Stock[] getSelectedStocks() {
		int[] rows = table.getSelectedRows();
		Stock[] stocks = new Stock[rows.length];
		for (int i = 0; i < rows.length; i++) {
			stocks[i] = model.get(rows[i]);
		}
		return stocks;
	}

	// 编辑纸张资源
	public void editStock() {
		editStock(getSelectedStock());
	}

	/**
	 * A null stock does nothing. The dialog is parented to this view's window, as a Dialog when
	 * the owner is one and as a Frame otherwise. On OK, six fields are copied from the dialog's
	 * result into the existing instance, so the object in the table is changed in place and then
	 * saved. Cancel leaves it untouched.
	 */
	private void editStock(Stock stock) {
		if (stock == null) {
			return;
		}
		Stock editedStock = null;
		// 弹出编辑纸张对话框
		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.GANGING_PAPER_EDIT + " - " + stock.getName();
		CreateStockDialog dialog = (owner instanceof Dialog) ? new CreateStockDialog(
				(Dialog) owner, title, stock, true, stockService)
				: new CreateStockDialog((Frame) owner, title, stock, true, stockService);
		dialog.showMe();

		if (dialog.isOkPressed()) {
			editedStock = dialog.getStock();
			stock.setName(editedStock.getName());
			stock.setManufacturer(editedStock.getManufacturer());
			stock.setStockColor(editedStock.getStockColor());
			stock.setThickness(editedStock.getThickness());
			stock.setWidth(editedStock.getWidth());
			stock.setHeight(editedStock.getHeight());
			stockService.save(stock);
		}
	}

	// 拷贝纸张资源
	public void duplicateStock() {
		Stock stock = getSelectedStock();
		if (stock == null)
			return;
		// Working on a clone leaves the selected stock unchanged; "A4" is proposed as "A4_Copy".
		stock = stock.clone();
		stock.setName(stock.getName() + "_Copy");
		// 弹出编辑纸张对话框
		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.GANGING_PAPER_COPY;
		CreateStockDialog dialog = (owner instanceof Dialog) ? new CreateStockDialog(
				(Dialog) owner, title, stock, false, stockService)
				: new CreateStockDialog((Frame) owner, title, stock,
						false, stockService);
		dialog.showMe();

		Stock stockTem;
		// On OK the stock returned by the dialog is passed to save; on cancel the clone is simply
		// discarded.
		if (dialog.isOkPressed()) {
			stockTem = dialog.getStock();
			stockService.save(stockTem);
		}
	}

	public void deleteStock() {
		// Every selected stock goes to the service in one call; an empty selection passes an empty
		// list.
		Stock[] stocks = getSelectedStocks();

		stockService.delete(Arrays.asList(stocks));
	}

	@Override
	public void resourceAdded(ResourceEvent<Stock> e) {
		int index = e.getIndex();
		// The event's index and resources are passed straight to the model.
		model.add(index, e.getResources());
	}

	@Override
	public void resourceCleared(ResourceEvent<Stock> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<Stock> e) {
		// Each removed stock is dropped from the model one at a time.
		for (Stock stock : e.getResources()) {
			model.remove(stock);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<Stock> e) {
		// Each changed stock is refreshed in the model one at a time.
		for (Stock stock : e.getResources()) {
			model.update(stock);
		}
	}

}
