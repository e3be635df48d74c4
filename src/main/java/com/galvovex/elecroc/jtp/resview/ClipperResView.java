/*
 * Resource view with three side-by-side panes: the input resource list, the output resource list
 * and an image preview. Its popup menu is filled in a fixed order after the superclass builds it.
 * The input and output state methods then configure the items. Each first applies
 * setCommonMenuState, which reads whichever list inInputContainer selects. It then sets visibility
 * from the selected resource's type, the page-replace and PDF-compare licences, and whether the
 * job node is a share node.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class ClipperResView extends PreviewableResView {
	protected HorMultiSplitPane splitPane;

	public ClipperResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * irc and orc are created before their components go into the isp and osp scroll panes, and
	 * the three panes are added with the same 1F argument at positions 0, 1 and 2.
	 */
	public void initComponent() {
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();

		irc = new ResourceList();
		orc = new ResourceList();

		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		splitPane.add(isp, 1F, 0);
		splitPane.add(osp, 1F, 1);
		splitPane.add(imgPane, 1F, 2);
		this.add(splitPane, BorderLayout.CENTER);
	}

	/*
	 * 输入容器
	 */
	protected void setInputContextMenuState() {
		// Common state comes first and resetMenus second, and the settings below then override
		// whatever those two set; paste is enabled from the shared JobClipboard.
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		submitMenuItem.setVisible(true);
		boolean b = irc.getSelectedResources().size() > 0;
		// Type checks on the selected resource: PDFM hides info and preview, PDFPage hides
		// download, submit and delete, and PDFS with a selection shows mark; with no selected
		// resource all three flags are false.
		boolean isVisible = (selJobResource != null && selJobResource.getType()!= JobResourceType.PDFM);
		boolean ifLeaf = (selJobResource != null && selJobResource.getType()!= JobResourceType.PDFPage);
		boolean isMark =(b && selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);
		
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);

		emptyMI.setEnabled(irc.elementCount() > 0);
		// Comparing previews needs at least two selected resources in the input list.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() > 1);
		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(isVisible);
        // This overrides the unconditional setVisible(true) above, so page replacement shows only
        // if either licence is held.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
            pageRplMenu.setVisible(canRepl);
		//显示隐藏菜单项
		downMI.setVisible(ifLeaf);
		submitMenuItem.setVisible(ifLeaf);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(ifLeaf);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());	//PDF版本比较菜单
		
		// When the job node reports isShareNode, sorting, page replacement, delete and empty are
		// hidden last, overriding the earlier settings.
		boolean	isNotShareRefNode=context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);

		}
	}

	/*
	 * 输出容器
	 */
	protected void setOutputContextMenuState() {
		// Paste is disabled and hidden and submit is hidden; the flags below read the output list
		// orc with the same type rules as the input menu.
		setCommonMenuState();
		pasteMenuItem.setEnabled(false);
		
		pasteMenuItem.setVisible(false);
		submitMenuItem.setVisible(false);
		resetMenus();
		
		pageRplMenu.setVisible(true);
		
		boolean b = orc.getSelectedResources().size() > 0;
		boolean isVisible = (selJobResource != null && selJobResource.getType()!= JobResourceType.PDFM);
		boolean ifLeaf = (selJobResource != null && selJobResource.getType()!= JobResourceType.PDFPage);
		boolean isMark =(b && selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);

		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);

		emptyMI.setEnabled(orc.elementCount() > 0);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() > 1);

		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(isVisible);
        // Overrides the earlier setVisible(true), so page replacement needs the page-replace or
        // PDF-compare licence.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
            pageRplMenu.setVisible(canRepl);
		//下载菜单项隐藏
		downMI.setVisible(ifLeaf);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(ifLeaf);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());	//PDF版本比较菜单
		// A share node hides sorting, page replacement, delete and empty, whatever was set before.
		boolean	isNotShareRefNode=context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {	
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);

		}
	}

	protected void createPopupMenu() {
		// The superclass builds the menu first; addPopupMenu then appends the items in the order
		// they appear.
		super.createPopupMenu();
		addPopupMenu();
	}

	protected void extendsPopupMenu() {
		// Creates the download, mark and preview items through the inherited helpers.
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}
	
	/*
	 * 设置其它组建状态
	 */
	protected void setCommonMenuState() {
		// b and c follow the current container, but submit always follows the selection in the
		// input list irc.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);

		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		deleteMenuItem.setEnabled(b);
		pageRplMenu.setEnabled(b);

		// Sorting needs a non-null, non-empty data list for the current container, and the
		// sort-by-type item is always hidden.
		c = inInputContainer ? irc.getData().size() : orc.getData().size();
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);
		byTypeMenuItem.setVisible(false);

		// Preview, mark, download and PDF compare use the same selection test as info and delete.
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		downMI.setEnabled(b);
		pdfCmpMenu.setEnabled(b);
	}

	protected void addPopupMenu() {
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);		//下载
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);		
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}
}
