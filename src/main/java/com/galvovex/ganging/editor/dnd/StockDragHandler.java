/*
 * Lets a JTable backed by a StockTableModel act as a copy-only drag source, with the first
 * selected row's Stock wrapped in a StockTransferable. Both import methods return false, so a
 * component using this handler never accepts a drop.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.view.model.StockTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

// 纸张数据拖放处理器：仅从库中拖动纸张
public class StockDragHandler extends TransferHandler {
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * Returning null when nothing usable is selected means no drag starts.
	 */
	protected Transferable createTransferable(JComponent c) {
		Stock[] stocks = getSelectedStocks(c);

		if (stocks == null || stocks.length == 0) {
			return null;
		}

		return new StockTransferable(stocks[0]);
	}

	public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	/**
	 * Null for a component that is not a JTable or whose model is not a StockTableModel; the
	 * selected row indices are passed to the model's get unchanged.
	 */
	private Stock[] getSelectedStocks(JComponent c) {
		if (!(c instanceof JTable)) {
			return null;
		}

		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		Stock[] stocks = new Stock[rows.length];

		if (table.getModel() instanceof StockTableModel) {
			StockTableModel model = (StockTableModel) table.getModel();

			for (int i = 0; i < rows.length; i++) {
				stocks[i] = model.get(rows[i]);
			}
		} else {
			return null;
		}

		return stocks;
	}
}
