/*
 * Resource view holding only the output side: the output resource list beside an image preview.
 * setData fills the list from ResourceDataManager's output data for the context. The popup menu
 * gets six items after the superclass builds it. Only the output menu state does any work, since
 * the input state method is empty.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;

public class ComposerResView extends PreviewableResView {
	protected HorMultiSplitPane splitPane;

	public ComposerResView(ResourceViewContext ctx) {
		super(ctx);
	}

	public void initComponent() {
		imgPane = new ImagePanel();
		splitPane = new HorMultiSplitPane();
		splitPane.add(osp, 1F, 0);
		splitPane.add(imgPane, 1F, 1);
		this.add(splitPane, BorderLayout.CENTER);
		// orc is built after its scroll pane osp is already placed in the split pane, and its
		// component then becomes that pane's view.
		orc = new ResourceList(true);
		osp.setViewportView(orc.getComponent());
	}
	
	public void setData(){		
		// Without a context the list is given null rather than keeping old data.
		if (context != null)
			orc.setData(ResourceDataManager.getOutputData(context));
		else
			orc.setData(null);
	}

	protected void extendsPopupMenu() {
		createPopupMenuItem_preview();
	}

	private void addPopupMenu() {
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(refreshMI);
	}

	protected void createPopupMenu() {
		super.createPopupMenu();
		addPopupMenu();
	}

	/**
	 * This view has no input list, so there is no input menu state to set.
	 */
	protected void setInputContextMenuState() {
	}

	protected void setOutputContextMenuState() {
		// Enabling depends on whether any resource is selected rather than on the selection count,
		// and setCommonMenuState is not called; only copy checks orc's selection count.
		boolean b = selJobResource != null;
		// PDFM hides info, mark and preview; PDFPage hides download, submit, copy and delete; a
		// share node hides sort, page replacement, delete and empty at the end.
		boolean isVisible = (selJobResource != null && selJobResource.getType()!=JobResourceType.PDFM);
		boolean ifLeaf = (selJobResource != null && selJobResource.getType()!=JobResourceType.PDFPage);
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		infoMenuItem.setEnabled(b);
		previewMenuItem.setEnabled(b);
		deleteMenuItem.setEnabled(b);
		
		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isVisible);
		previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
            pageRplMenu.setVisible(canRepl);
		downMI.setVisible(ifLeaf);
		submitMenuItem.setVisible(ifLeaf);
		copyMenuItem.setVisible(ifLeaf);
		deleteMenuItem.setVisible(ifLeaf);
		copyMenuItem.setEnabled(orc.getSelectedResources().size() > 0);
		
		boolean	isNotShareRefNode=context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {	
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);

		}
	}
}
