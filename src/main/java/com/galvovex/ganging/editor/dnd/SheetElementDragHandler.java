/*
 * Lets a JList act as a copy-only drag source for its selected SheetElement; both import methods
 * refuse every drop.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

// 版面控件数据拖放处理
public class SheetElementDragHandler extends TransferHandler {
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * getSelectedValue gives the selected item at the lowest index, cast to SheetElement; no
	 * selection, or a component that is not a JList, yields null, and then no drag starts.
	 */
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JList) {
			JList sheetElementList = (JList) c;
			SheetElement sheetElement = (SheetElement) sheetElementList
					.getSelectedValue();

			if (sheetElement != null) {
				return new SheetElementTransferable(sheetElement);
			} else {
				return null;
			}
		}

		return null;
	}

	public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}
}
