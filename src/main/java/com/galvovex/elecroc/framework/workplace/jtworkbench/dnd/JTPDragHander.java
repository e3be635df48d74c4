/*
 * Starts copy drags from a JList of JTPObject entries and never accepts drops. createTransferable
 * wraps the selected entry in a JTPObjectTransferable and, except on macOS, shows its icon in the
 * shared DragIconWindow. exportDone hides that window again.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * JTP模板列表中的拖动处理类
 *
 */
public class JTPDragHander extends PatchedTransferHandler {

	@Override
	public int getSourceActions(JComponent c) {
		// Only copying is offered, so a drop never removes the entry from the list.
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JList) {
			// The selected value is cast to JTPObject, so the list must hold only JTPObject
			// entries. With nothing selected, no drag starts.
			JTPObject jtpObj = (JTPObject) ((JList) c).getSelectedValue();
			if (jtpObj != null) {
				JTPObjectTransferable transferable = new JTPObjectTransferable(jtpObj);
				// mac下不显示拖动视图
				if (!SystemParam.getInstance().isMacOS()) {
					showDragGlassPane(c, transferable);
				}
				return transferable;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private void showDragGlassPane(JComponent c, Transferable transferable) {
		DragIconWindow iconWindow = DragIconWindow.getInstance(c);
		if (iconWindow != null) {
			iconWindow.showDragIcon(getVisualRepresentation(transferable));
		}
	}

	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof JTPObjectTransferable) {
			return ((JTPObjectTransferable) t).getDragIcon();
		} else {
			return null;
		}
	}

	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	/**
	 * Swing calls this after the drag ends, whether it was dropped or cancelled, so the icon shown
	 * in createTransferable does not outlive the drag.
	 */
	protected void exportDone(JComponent source, Transferable data, int action) {
		// 拖放结束会取消拖动视图
		DragIconWindow iconWindow = DragIconWindow.getInstance(source);
		if (iconWindow != null) {
			iconWindow.hideDragIcon();
		}
	}

}
