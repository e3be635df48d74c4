/*
 * Carries one SheetElement through drag and drop under a JVM-local object flavor, so the drop
 * target receives the same instance that was selected.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// 版面控件拖动可转换数据
public class SheetElementTransferable implements Transferable {
	public static final DataFlavor SHEET_ELEMENT_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ SheetElement.class.getName(), "SheetElement");

	private SheetElement sheetElement = null;

	public SheetElementTransferable(SheetElement sheetElement) {
		this.sheetElement = sheetElement;
	}

	/**
	 * Only SHEET_ELEMENT_DATA_FLAVOR is served; any other flavor throws UnsupportedFlavorException
	 * instead of returning null.
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (SHEET_ELEMENT_DATA_FLAVOR.equals(flavor)) {
			return sheetElement;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	/**
	 * Builds a fresh single-element array on each call.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { SHEET_ELEMENT_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SHEET_ELEMENT_DATA_FLAVOR.equals(flavor);
	}
}
