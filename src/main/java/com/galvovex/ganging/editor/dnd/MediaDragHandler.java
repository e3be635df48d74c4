/*
 * Lets a JTable backed by a MediaTableModel act as a copy-only drag source, with the first
 * selected row's Media wrapped in a MediaTransferable. Both import methods return false, so a
 * component using this handler never accepts a drop.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.view.model.MediaTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

// 纸张数据拖放处理器：仅从库中拖动纸张
public class MediaDragHandler extends TransferHandler {
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * Returning null when nothing usable is selected means no drag starts.
	 */
	protected Transferable createTransferable(JComponent c) {
		Media[] medias = getSelectedMedias(c);

		if (medias == null || medias.length == 0) {
			return null;
		}

		return new MediaTransferable(medias[0]);
	}

	public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	/**
	 * Null for a component that is not a JTable or whose model is not a MediaTableModel; the
	 * selected row indices are passed to the model's get unchanged.
	 */
	private Media[] getSelectedMedias(JComponent c) {
		if (!(c instanceof JTable)) {
			return null;
		}

		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		Media[] medias = new Media[rows.length];

		if (table.getModel() instanceof MediaTableModel) {
			MediaTableModel model = (MediaTableModel) table.getModel();

			for (int i = 0; i < rows.length; i++) {
				medias[i] = model.get(rows[i]);
			}
		} else {
			return null;
		}

		return medias;
	}
}
