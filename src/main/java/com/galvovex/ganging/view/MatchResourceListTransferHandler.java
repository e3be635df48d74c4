/*
 * Handles drag and drop on the match-resource list. Incoming job-resource pages go through the
 * inherited JobResourceTransferHandler logic. Incoming front/back groups are imported directly,
 * and the FrontBackGroupList they came from is flagged through a client property. When a drag out
 * of a match list ends with the DROPTARGET_FRONTBACK flag set, the dragged resources are removed
 * in pairs; otherwise the superclass finishes the export.
 */
package com.galvovex.ganging.view;

import java.util.Arrays;
import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;

public class MatchResourceListTransferHandler extends JobResourceTransferHandler {
	/**
	 * Client-property key read on the source component in exportDone and reset to FALSE there
	 * after every export.
	 */
	public static String			DROPTARGET_FRONTBACK = "DropTarget.IsFrontBack";

	/**
	 * The front/back group list that gets the DROPTARGET_MATCH flag after a successful group
	 * import.
	 */
	private FrontBackGroupList 		sourceComponent;
	
    public MatchResourceListTransferHandler(FrontBackGroupList sourceComponent) {
         this.sourceComponent = sourceComponent;
    }
	
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Flavors are matched by identity with the two shared constants, and any one match accepts
		// the drop.
		for (DataFlavor transferFlavor : transferFlavors) {
			if(transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR)
				return true;
			
			if(transferFlavor == FrontBackTransferable.FRONTBACK_DATA_FLAVOR)
				return true;
		}
		
		return false;
	}
	
	public boolean importData(JComponent comp, Transferable transferable) {
		// Only MatchResourceList targets accept drops. The job-resource flavor is checked first,
		// so a transferable offering both flavors takes the superclass path.
		if(comp instanceof MatchResourceView.MatchResourceList) {
			if (transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)) {
				return super.importData(comp, transferable);
			
			} else if (transferable.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR)) {
				MatchResourceView.MatchResourceList target = (MatchResourceView.MatchResourceList)comp;				
				boolean b = importToResourceList(target, transferable);
				if(b){
					// The flag is set only when the import succeeded.
					sourceComponent.putClientProperty(FrontBackTransferHandler.DROPTARGET_MATCH, Boolean.TRUE);
				}
				
				return b;
			}
		}
		
		return false;
	}

	protected void exportDone(JComponent source, Transferable data, int action) {

		// Hide the drag icon:
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();

		// A missing property counts as false.
		Boolean isFrontBack = (Boolean)source.getClientProperty(DROPTARGET_FRONTBACK);
		boolean b = (isFrontBack == null) ? false : isFrontBack.booleanValue();
		
		if (source instanceof MatchResourceView.MatchResourceList && b) {

			JobResource[] resources = getRemoveResources(data);
			if (resources != null) {
				((MatchResourceView.MatchResourceList) source).removeData(resources);
			}
		} else {
			super.exportDone(source, data, action);
		}
		// Reset so the next export starts without the flag.
		source.putClientProperty(DROPTARGET_FRONTBACK, Boolean.FALSE);
	}

	/* import中的辅助方法 */
	private boolean importToResourceList(MatchResourceView.MatchResourceList target, Transferable transferable) {
		try {
			if (!transferable.isDataFlavorSupported(FrontBackTransferable.FRONTBACK_DATA_FLAVOR)) {
				return false;
			}

			FrontBackGroup[] data = (FrontBackGroup[]) transferable.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
			// A null or empty group array imports nothing, returns false and leaves the source
			// unflagged.
			if (data == null || data.length < 1) {
				return false;
			}

			target.importData(data);
			return true;

		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/* exportDone的辅助方法 */
	private JobResource[] getRemoveResources(Transferable data) {
		try {
			if (!data.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)) {
				return null;
			}

			JobResource[] ress = (JobResource[]) data.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
			// With fewer than two resources nothing is removed, and null is returned.
			if (ress == null || ress.length < 2) {
				return null;
			}

			final JobResource[] resources;
			// Keeps an even count: for example, five dragged resources yield the first four, and
			// six are returned as they are.
			if(ress.length % 2 == 0) {
				resources = ress;
			} else {
				// 总数为奇数时，去掉最后一个。
				resources = Arrays.copyOf(ress, ress.length - 1);
			}
			return resources;

		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
