/*
 * Lets a table of surfaces act as a drag source that only copies and refuses every drop. A drag
 * reads the selected rows through the table's SurfaceTableModel and wraps the first selected
 * Surface in a SurfaceTransferable. Any other component or table model yields no transfer.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.view.model.SurfaceTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class SurfaceDragHandler extends TransferHandler {


	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}


	@Override
	protected Transferable createTransferable(JComponent c) {
		Surface[] surfaces = getSelectedSurfaces(c);
		// A null result means the component is not a JTable or its model is not a
		// SurfaceTableModel, and an empty array means no rows are selected; returning null starts
		// no drag.
		if (surfaces == null || surfaces.length == 0) {
			return null;
		}
		// Only the first selected surface is carried, even when several rows are selected.
		return new SurfaceTransferable(surfaces[0]);
	}


	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}


	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}


	/**
	 * 获取选中的Surface对象数组
	 */
	private Surface[] getSelectedSurfaces(JComponent c) {
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			Surface[] surfaces = new Surface[rows.length];
			if (table.getModel() instanceof SurfaceTableModel) {
				SurfaceTableModel model = (SurfaceTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					// The selected row indices are passed to the model as they are, so each array
					// slot holds the surface of the matching selected row.
					surfaces[i] = model.get(rows[i]);
				}
				return surfaces;
			}
		}
		return null;
	}
}
