/*
 * Wraps one Stock for drag and drop under a single JVM-local flavor, so the receiver gets the same
 * object reference rather than a serialized copy.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// 纸张可转换数据
public class StockTransferable implements Transferable {
	public static final DataFlavor STOCK_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ Stock.class.getName(), "Stock");

	private Stock stock = null;

	public StockTransferable(Stock stock) {
		this.stock = stock;
	}

	/**
	 * Any flavor other than STOCK_DATA_FLAVOR raises UnsupportedFlavorException; otherwise the
	 * stored Stock is returned, which may be null.
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (STOCK_DATA_FLAVOR.equals(flavor)) {
			return stock;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { STOCK_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return STOCK_DATA_FLAVOR.equals(flavor);
	}
}
