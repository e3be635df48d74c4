/*
 * Handles drag and drop for the front/back group list. Dragging selected groups out wraps them in
 * a `FrontBackTransferable` and shows the shared drag icon window. Dropping resource pages from
 * the match resource list onto a group list imports them and tags the match list with a client
 * property. When a drag from the group list ends with its `DROPTARGET_MATCH` property true, the
 * dragged groups are removed from that list, and the property is then reset.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * 正反面组列表的拖拽数据处理
 * 
 * 
 */
public class FrontBackTransferHandler extends TransferHandler {

	/* ====== 成员属性 ===== */

	private MatchResourceView.MatchResourceList sourceComponent = null;

	/**
	 * This client property key is read and reset in `exportDone`; a TRUE value on the dragged list
	 * makes the handler remove the dragged groups instead of running the default export handling.
	 */
	public static String DROPTARGET_MATCH = "DropTarget.IsMatchResourceList";

	public FrontBackTransferHandler(MatchResourceView.MatchResourceList sourceComponent) {
		this.sourceComponent = sourceComponent;
	}

	/* ===== 方法 ===== */

	@Override
	public int getSourceActions(JComponent c) {
		// Both copy and move are offered, so the drop target chooses the action.
		return TransferHandler.COPY_OR_MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Only a group list can export; an empty selection returns null, which cancels the drag.
		if (c instanceof FrontBackGroupList) {
			FrontBackGroup[] groups = ((FrontBackGroupList) c).getSelectedData();
			if (groups == null || groups.length < 1) {
				return null;
			}
			Transferable transferable = new FrontBackTransferable(groups);
			// The drag icon is shown as soon as the transferable exists and stays up until
			// `exportDone` hides it.
			showDragGlassPane(transferable);
			return transferable;
		}
		return null;
	}

	private void showDragGlassPane(Transferable transferable) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.showDragIcon(getVisualRepresentation(transferable));
	}

	@Override
	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof FrontBackTransferable) {
			return ((FrontBackTransferable) t).getDragIcon();
		}
		return null;
	}

	@Override
	public boolean canImport(final JComponent comp, final DataFlavor[] transferFlavors) {
		// Only group lists accept drops through this handler.
		if (comp instanceof FrontBackGroupList) {
			FrontBackGroupList target = (FrontBackGroupList) comp;
			return checkFrontBackGroupListCanImport(target, transferFlavors);
		}
		return false;
	}

	@Override
	public boolean importData(final JComponent comp, final Transferable transferable) {
		if (comp instanceof FrontBackGroupList) {
			FrontBackGroupList target = (FrontBackGroupList) comp;
			boolean b = importToFrontBackList(target, transferable);
			if (b) {
				// After a successful import, the match resource list is marked with
				// `DROPTARGET_FRONTBACK`; this handler never reads that key itself.
				sourceComponent.putClientProperty(MatchResourceListTransferHandler.DROPTARGET_FRONTBACK, Boolean.TRUE);
			}
			return b;
		} else {
			return false;
		}
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// The drag icon is hidden on every drag end, whether or not the drop succeeded.
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();
		Boolean isMatch = (Boolean) source.getClientProperty(DROPTARGET_MATCH);
		boolean b = isMatch != null && isMatch;

		// The dragged groups are removed only when the drop flag was set; any other outcome goes
		// to the default handling.
		if (source instanceof FrontBackGroupList && b) {// 从成对正反面组移除
			removeFromFrontBackList((FrontBackGroupList) source, data);
		} else {
			super.exportDone(source, data, action);
		}

		// The flag is cleared so that a later drag of the same list, ending somewhere else, does
		// not remove groups.
		source.putClientProperty(DROPTARGET_MATCH, Boolean.FALSE);
	}

	private boolean checkFrontBackGroupListCanImport(FrontBackGroupList target, DataFlavor[] transferFlavors) {
		for (DataFlavor transferFlavor : transferFlavors) {
			// The flavor is compared by identity, so only that exact constant matches. The
			// decision rests on the match list's current selection rather than on the
			// transferable: one selected resource gives false, two or more give true.
			if (transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR) {

				JobResource[] ress = sourceComponent.getSelectedData();
				if (ress != null && ress.length >= 2) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	private boolean importToFrontBackList(FrontBackGroupList target, Transferable transferable) {
		try {
			if (!transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)) {
				return false;
			}
			JobResource[] data = (JobResource[]) transferable
					.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);

			// At least two resources are required, which matches the threshold in `canImport`.
			if (data == null || data.length <= 1) {
				return false;
			}
			target.importData(data);
			return true;
		} catch (UnsupportedFlavorException e) {
			// Flavor and I/O failures are logged and reported as no import.
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void removeFromFrontBackList(FrontBackGroupList source, Transferable data) {
		try {
			// 移除成对资源文件
			if (data.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR)) {
				FrontBackGroup[] groups = (FrontBackGroup[]) data
						.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
				// Removal happens only when the transfer holds at least one group.
				if (data != null && groups.length >= 1) {
					source.removeData(groups);
				}
			}
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
