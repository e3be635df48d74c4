/*
 * Starts copy-only drags of the selection in a ResourceContainer and accepts no drops.
 * createTransferable packs the selected resources and a counted size into a
 * JobResourceTransferable. Except on macOS, it also shows that transferable's icon in the
 * component's DragIconWindow, and exportDone hides that icon when the drag ends. calSize supplies
 * the number shown on the icon.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

public class JobResourceTransferHander extends PatchedTransferHandler {
	
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	protected Transferable createTransferable(JComponent c) {
		if(c instanceof ResourceContainer){
			ResourceContainer rc = (ResourceContainer) c;
			List<JobResource> selectedResources = rc.getSelectedResources();
			// An empty or null selection returns null, so no drag starts.
			if(selectedResources!=null && !selectedResources.isEmpty()) {
				int size = calSize(rc, selectedResources);
				JobResourceTransferable transferable = new JobResourceTransferable(selectedResources,size);
				if(!SystemParam.getInstance().isMacOS()) {
					showDragGlassPane(c, transferable);
				}
				return transferable;
			}else {
				return null;
			}
		}else {
			return null;
		}
	}

	/**
	 * In a ResourceTree, a PDFM resource counts as the size of its child nodes, and any other
	 * resource counts 1 unless its parent is also selected, which stops it being counted twice.
	 * For example, a PDFM with 3 child nodes selected together with one of its children gives 3 +
	 * 0 = 3. Other containers count each selected resource once.
	 */
	private int calSize(ResourceContainer rc, List<JobResource> selectedResources) {
		int ret = 0;
		for (JobResource jobResource : selectedResources) {
			if(rc instanceof ResourceTree) {
				if(jobResource.getType() == JobResourceType.PDFM) {
					ret+=((ResourceTree)rc).getChildNode(jobResource).size();
				}else {
					if(selectedResources.indexOf(jobResource.getParent())==-1)
						ret++;
				}
			}else {
				ret++;
			}
		}
		return ret;
	}

	private void showDragGlassPane(JComponent c, Transferable transferable) {
		DragIconWindow iconWindow = DragIconWindow.getInstance(c);
		if(iconWindow!=null) {
			iconWindow.showDragIcon(getVisualRepresentation(transferable));
		}
	}

	public Icon getVisualRepresentation(Transferable t) {
		if(t instanceof JobResourceTransferable) {
			return ((JobResourceTransferable)t).getDragIcon();
		}else {
			return null;
		}
	}

	/**
	 * Both import methods return false, so this handler refuses every drop and works only as a
	 * drag source.
	 */
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}
	
	/**
	 * This hides the icon even on macOS, where none was shown, and only when the component has a
	 * DragIconWindow.
	 */
	protected void exportDone(JComponent source, Transferable data, int action) {
		DragIconWindow iconWindow = DragIconWindow.getInstance(source);
		if(iconWindow!=null) {
			iconWindow.hideDragIcon();
		}
	}

}
