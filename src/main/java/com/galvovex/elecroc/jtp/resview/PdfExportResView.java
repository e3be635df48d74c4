/*
 * Shows PDF resources in a PDFResourceContainer beside an image preview, and each time the popup
 * opens on the input side it decides which menu items are visible and enabled. The rules follow
 * the selection, the selected resource's type and data type, licences, the node type and whether
 * the node is shared; the output-side state method does nothing. addPopupMenu fixes the popup's
 * entries and their order.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class PdfExportResView extends PreviewableResView
{
	/**
	 * Holds the resource list's scroll pane and the image preview; it is filled in initComponent.
	 */
	protected HorMultiSplitPane splitPane;
	
	/**
	 * 构造
	 * @param context
	 */
	public PdfExportResView(ResourceViewContext context)
	{
		super(context);		
	}
	
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#initComponent()
	 */
	public void initComponent()
	{
		// isp is used but not created here, so it must exist before initComponent runs; the list
		// goes straight into the split pane with no reorder toolbar.
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();
		irc = new PDFResourceContainer();
		isp.setViewportView(irc.getComponent());
		
		add(splitPane, BorderLayout.CENTER);
		splitPane.add(isp, 1.0f, 0);
		splitPane.add(imgPane, 1.0f, 1);
	}
	
	/*
	 * 构造PopupMenu
	 */
	protected void createPopupMenu() {
		super.createPopupMenu();
		addPopupMenu();
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#setOutputContextMenuState()
	 */
	protected void setOutputContextMenuState() {
	}
	
	protected void setInputContextMenuState() {
		resetMenus();
		pageRplMenu.setVisible(true);
		
		boolean b = inInputContainer?irc.getSelectedResources().size()>0:orc.getSelectedResources().size()>0;
		// Info and preview are hidden for PDFM resources, and delete, submit and download are
		// hidden for PDFPage resources; with nothing selected both flags are false, which hides
		// those items.
		boolean isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		// isMark checks b first, so selJobResource is read only when the focused container has a
		// selection.
		boolean isMark = b && selJobResource.getType() == JobResourceType.PDFS;
		downMI.setVisible(true);
		pasteMenuItem.setVisible(true);
	
		pageRplMenu.setVisible(true);
		emptyMI.setEnabled(irc.elementCount() > 0);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && 
					SystemParam.isPdfCompareLicenced());
		// Page replace was forced visible above, but the licence check at canRepl later decides
		// its visibility.
		pageRplMenu.setEnabled(b);
		pdfCmpMenu.setEnabled(b);
    	if(b){
    		String dt = selJobResource.getDataType();
            // Page enables download and both page-replace targets, with compare enabled only when
            // exactly two input resources are selected; Surface disables them.
            if(dt.equalsIgnoreCase("Page")){
            	infoMenuItem.setText(param.
                        getResourceString("job.JobWorkplace.PDFPageInfo"));
            	
            	downMI.setEnabled(true);
            	addToRplPageAMenuItem.setEnabled(true);
            	addToRplPageBMenuItem.setEnabled(true);
            	previewCompareMenuItem.setEnabled(irc.getSelectedResources().size()==2);
            }
            else if(dt.equalsIgnoreCase("Surface")){
            	infoMenuItem.setText(param.
                        getResourceString("job.JobWorkplace.ImposPageInfo"));
            	
            	downMI.setEnabled(false);
            	addToRplPageAMenuItem.setEnabled(false);
            	addToRplPageBMenuItem.setEnabled(false);
            	previewCompareMenuItem.setEnabled(false);
            }
    		
    		infoMenuItem.setEnabled(true);
    	} else {
    		infoMenuItem.setEnabled(false);
    		downMI.setEnabled(false);
    		addToRplPageAMenuItem.setEnabled(false);
        	addToRplPageBMenuItem.setEnabled(false);
        	previewCompareMenuItem.setEnabled(false);
    	}
		submitMenuItem.setVisible(true);
		submitMenuItem.setEnabled(irc.getSelectedResources().size()>0);
		previewMenuItem.setEnabled(b);
		copyMenuItem.setEnabled(irc.getSelectedResources().size()>0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		deleteMenuItem.setEnabled(b);
		
		// 按节点类型调整菜单
		int type = context.getJtpNode().getJtpType();
		// Node types 43 and 41 hide the by-type item; 44 and 166 also hide download and skip the
		// mark logic.
		if ((type == 43) ||(type == 41)) {
			byTypeMenuItem.setVisible(false);
		}
		
		if ((type == 44) ||(type == 166)) {
			downMI.setVisible(false);
			byTypeMenuItem.setVisible(false);
		} else {
			if (b) {
				String dt = selJobResource.getDataType();
				if (dt.equals("Page")) {
					markMI.setVisible(true);
					markMI.setEnabled(b);
				} else if (dt.equals("Surface")) {
					markMI.setEnabled(false);
				}
			} else {
				markMI.setEnabled(false);
			}		
		}
		// These visibility settings run last and override the earlier ones: mark follows isMark,
		// and download follows isLeafVisible even after the node-type block has hidden it.
		infoMenuItem.setVisible(isVisible);
        previewMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);
        submitMenuItem.setVisible(isLeafVisible);
        downMI.setVisible(isLeafVisible);
        List<JobResource> data = inInputContainer?irc.getData():orc.getData();
        boolean sortable = (data != null && !data.isEmpty()); 
        sortMenu.setEnabled(sortable);
        //不显示share的节点中的某些菜单
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// On shared nodes, sort, page replace, delete and empty are hidden.
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.PreviewableResView#extendsPopupMenu()
	 */
	protected void extendsPopupMenu()
	{
        // The creation order here differs from OutputResView, but the order shown in the popup
        // comes from addPopupMenu.
        createPopupMenuItem_mark();
		createPopupMenuItem_preview();	
		createPopupMenuItem_down();	
	}
	
	protected void addPopupMenu()
	{
		// removeAll runs first so that rebuilding never duplicates entries; mark stays hidden
		// until setInputContextMenuState sets it.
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
        popupMenu.add(refreshMI);
        markMI.setVisible(false);

	}
}
