/*
 * A resource view for the PDF tools step that shows the input container, the output container and
 * an image preview side by side in a split pane. The right-click menu is rebuilt whenever it is
 * opened. The input and output menus each add their items in a fixed order. setCommonMenuState
 * then applies the visibility and enabled rules shared by both menus, resetMenus runs, and
 * per-container overrides follow. On a share node, the sort, page-replace, delete and empty items
 * are hidden in the end whatever was set earlier.
 */
package com.galvovex.elecroc.jtp.pdftools.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;

public class PDFToolsResView extends PreviewableResView {
	protected HorMultiSplitPane splitPane;

	public PDFToolsResView(ResourceViewContext ctx) {
		super(ctx);
	}

	@Override
	public void initComponent() {
		// The input pane, output pane and preview pane are added to the split pane in that order.
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();
		irc = new PDFResourceContainer();
		orc = new PDFResourceContainer();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		splitPane.add(isp,1,0);
		splitPane.add(osp,1,1);
		splitPane.add(imgPane,1,2);
		this.add(splitPane,BorderLayout.CENTER );
	}
	

	@Override
	protected void setInputContextMenuState() {
		// The order matters. Settings made after setCommonMenuState and resetMenus override what
		// those two calls decided.
		addInputPopupMenu();
		setCommonMenuState();
		resetMenus();
		// This shows the page-replace menu even when setCommonMenuState hid it for lack of a
		// licence. The share-node check below can hide it again.
		pageRplMenu.setVisible(true);
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		// Compare-preview needs exactly two selected resources. For example, with three selected
		// it stays disabled.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		
		emptyMI.setEnabled(irc.elementCount() > 0);
		
		//如果是页面级资源，只有install了PDFCompare才显示  
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
		//引用节点不支持操作按钮
    	boolean isNotShareRefNode=this.context.getJtpNode().isShareNode();
    	// The flag is true when the node is a share node. In that case these four items are hidden
    	// last, overriding any earlier visibility.
    	if(isNotShareRefNode){
    		sortMenu.setVisible(false);
    		pageRplMenu.setVisible(false);
    		deleteMenuItem.setVisible(false);
    		emptyMI.setVisible(false);
    	}
	}

	@Override
	protected void setOutputContextMenuState() {
		addOutputPopupMenu();
		setCommonMenuState();
		
		resetMenus();
		pageRplMenu.setVisible(true);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		// Paste is always disabled in the output container.
		pasteMenuItem.setEnabled(false);

		//如果是页面级资源，只有install了PDFCompare才显示  
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
    	//引用节点不支持操作按钮
    	boolean isNotShareRefNode=this.context.getJtpNode().isShareNode();
    	if(isNotShareRefNode){
    		sortMenu.setVisible(false);
    		pageRplMenu.setVisible(false);
    		deleteMenuItem.setVisible(false);
    		emptyMI.setVisible(false);
    	}
	}
	
	/**
	 * The input menu differs from the output menu by adding submit and paste.
	 */
	private void addInputPopupMenu() {
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		// The by-type item is taken out of the sort submenu on every rebuild. Once it is gone,
		// later calls find nothing to remove.
		sortMenu.remove(byTypeMenuItem);
		popupMenu.add(refreshMI);
	}
	
	private void addOutputPopupMenu() {
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		sortMenu.remove(byTypeMenuItem);
		popupMenu.add(refreshMI);
	}
	
	private void setCommonMenuState() {
		infoMenuItem.setText(this.param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		
		// Because of the && short-circuit, selJobResource is read only when the active container
		// has a selection. Example: a selected PDFPage shows info and preview but hides delete,
		// submit and download. A selected PDFM hides info and preview. Only a selected PDFS shows
		// the mark item.
		boolean hasSelection = inInputContainer ? irc
				.getSelectedResources().size() > 0 : orc.getSelectedResources()
				.size() > 0;
		boolean down = hasSelection
				&& selJobResource.getType() != JobResourceType.PDFPage;
		boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;
		boolean isMark = hasSelection && selJobResource.getType() == JobResourceType.PDFS;
		
		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		
		// Page replace is offered when either the page-replace licence or the PDF-compare licence
		// is present.
		boolean canRepl = SystemParam.isPageReplaceLicenced()|| SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
		downMI.setVisible(down);
		
		infoMenuItem.setEnabled(hasSelection);
		deleteMenuItem.setEnabled(hasSelection);
		previewMenuItem.setEnabled(hasSelection);
		markMI.setEnabled(hasSelection);
		downMI.setEnabled(hasSelection);
		pageRplMenu.setEnabled(hasSelection);
		
		int count = inInputContainer ? this.irc.getSelectedResources().size() : this.orc.getSelectedResources().size();
		copyMenuItem.setEnabled(count>0);

		// count is reused. It first holds the selection size, which decides copy, and then the
		// container's total size, which decides sort.
		count = inInputContainer ? this.irc.getData().size() : this.orc.getData().size();
		sortMenu.setEnabled(count>0);
	}
	
	@Override
	protected void extendsPopupMenu(){
		// These calls create the download, mark and preview items that the input and output menus
		// add.
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}
	
}
