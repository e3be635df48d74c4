/*
 * Lets a table of assemblies act as a copy-only drag source. When a drag starts, it collects the
 * Assembly objects of the selected rows from the table's AssemblyTableModel, wraps them in an
 * AssemblyTransferable and shows that transferable's icon in the shared drag icon window.
 * exportDone hides the icon when the drag ends. Imports are always refused, so this handler never
 * accepts drops.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.view.model.AssemblyTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 这里处理拼版拖放的传输工具
 */
public class AssemblyDragHandler extends TransferHandler {

	/*
	 * (non-Javadoc)
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
	public int getSourceActions(javax.swing.JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		Assembly[] assemblies = getSelectedAssemblys(c);
		// A null result means no drag starts: either the component is not a JTable with an
		// AssemblyTableModel, or no row is selected and the array is empty.
		if (assemblies == null || assemblies.length == 0) {
			return null;
		}
		
		Transferable t = new AssemblyTransferable(assemblies);
		showDragGlassPane(t);			
		return t;
	}

	/**
	 * 显示拖拽图标
	 * 
	 * @param trnsfData
	 */
	private void showDragGlassPane(Transferable trnsfData) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.showDragIcon(getVisualRepresentation(trnsfData));
	}

	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof AssemblyTransferable) {
			return ((AssemblyTransferable) t).getDragIcon();
		}
		return null;
	}

	@Override
	public boolean canImport(javax.swing.JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		
		return false;
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();
	}

	private Assembly[] getSelectedAssemblys(JComponent c) {
		Assembly[] assemblies;
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			assemblies = new Assembly[rows.length];
			// Each selected row index is looked up through the model's get method; with any other
			// model class the method returns null.
			if (table.getModel() instanceof AssemblyTableModel) {
				AssemblyTableModel model = (AssemblyTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					assemblies[i] = model.get(rows[i]);
				}
				return assemblies;
			}
		}
		return null;
	}

}
