/*
 * Serves as the drag source for the shared-node list. It wraps the selected JtpNode in a
 * ShareNodeTransferable, shows that transferable's icon in a DragIconWindow except on macOS, and
 * hides the window again in exportDone. Both import hooks refuse everything, so the list can be
 * dragged from but never dropped on.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * 共享节点列表中的拖动处理类
 *
 */
public class shareNodeDragHandler extends PatchedTransferHandler {

	@Override
	public int getSourceActions(JComponent c) {
		// Shared nodes are offered as copy only.
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Only a JList source gives a transferable; any other component returns null and no drag
		// starts.
		if (c instanceof JList) {
			// The list holds the shared JtpNodes. With no selection no drag starts.
			JtpNode node = (JtpNode) ((JList) c).getSelectedValue();
			if (node != null) {
				ShareNodeTransferable transferable = new ShareNodeTransferable(node);
				// mac下不显示拖动视图
				if (!SystemParam.getInstance().isMacOS()) {
					DragIconWindow iconWindow = DragIconWindow.getInstance(c);
					// When no icon window is available the drag still proceeds, just without the
					// floating icon.
					if (iconWindow != null) {
						iconWindow.showDragIcon(getVisualRepresentation(transferable));
					}
				}
				return transferable;
			}
		}
		return null;
	}

	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof ShareNodeTransferable) {
			return ((ShareNodeTransferable) t).getDragIcon();
		} else {
			return null;
		}
	}

	/**
	 * Returning false for every flavour keeps drops on the list from being accepted.
	 */
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		// 拖放结束会取消拖动视图
		DragIconWindow iconWindow = DragIconWindow.getInstance(source);
		// exportDone runs once the export ends, whether the drop succeeded or was cancelled, so
		// the icon never stays on screen.
		if (iconWindow != null) {
			iconWindow.hideDragIcon();
		}
	}
}
