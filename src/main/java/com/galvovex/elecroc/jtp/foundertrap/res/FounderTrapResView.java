/*
 * Shows a trap job's resources in three views side by side: an input PDF list, an output PDF list
 * and an image preview. setCommonMenuState derives menu visibility and enablement from the
 * selection count and the selected resource's type. setInputContextMenuState or
 * setOutputContextMenuState then adjusts that result for the clicked list. createPopupMenu builds
 * the inherited menu, then appends the items in a fixed order.
 */
package com.galvovex.elecroc.jtp.foundertrap.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class FounderTrapResView extends PreviewableResView
{
    protected HorMultiSplitPane splitPane;
    
    public FounderTrapResView(ResourceViewContext ctx){
    	super(ctx);
    }
    
    /**
     * isp and osp are used here without being created, so they must already exist when this runs.
     * Each of the three views is added with weight 1F at positions 0, 1 and 2.
     */
    public void initComponent(){

        imgPane = new ImagePanel();
        splitPane = new HorMultiSplitPane();
        irc = new PDFResourceContainer();
        orc = new PDFResourceContainer();
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(isp, 1F, 0);
        splitPane.add(osp, 1F, 1);
        splitPane.add(imgPane, 1F, 2);
        add(splitPane, BorderLayout.CENTER);
    	
    }



    protected void setInputContextMenuState()
    {
        setCommonMenuState();
        resetMenus();
        // Because this runs after setCommonMenuState, it shows page replace regardless of the
        // licence check made there.
        pageRplMenu.setVisible(true);
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        // Empty is enabled only when the input list has at least one element, and preview compare
        // needs exactly two selected resources.
        emptyMI.setEnabled(irc.elementCount() > 0);
        boolean hasSelected = irc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		// 共享节点隐藏排序、页面替换、删除和清空菜单
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        // Runs last, so it overrides the earlier setVisible calls, including pageRplMenu shown a
        // few lines above.
        if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
    }
    
    protected void setOutputContextMenuState()
    {
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        // For the output list, paste is always disabled and submit always hidden, overriding
        // setCommonMenuState.
        pasteMenuItem.setEnabled(false);
        submitMenuItem.setVisible(false);
        emptyMI.setEnabled(orc.elementCount() > 0);
        boolean hasSelected = orc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        // 共享节点隐藏排序、页面替换、删除和清空菜单
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
    }
    
    @Override
    protected void createPopupMenu()
    {
    	super.createPopupMenu();
    	addPopupMenu();
    }

    protected void extendsPopupMenu(){
		// Calls the item builders named for the down, mark and preview entries, in that order.
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
    }

    protected void setCommonMenuState()
    {
        // inInputContainer picks whose selection counts. For example, with two output resources
        // selected and inInputContainer false, hasSelected is true.
        boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 : orc
        .getSelectedResources().size() > 0;
        // Each type flag requires a selection, and short-circuiting skips getType when there is
        // none. down holds for anything but a PDFPage, the info and preview items for anything but
        // a PDFM, and the mark item only for a PDFS.
        boolean down = hasSelected && (selJobResource.getType() != JobResourceType.PDFPage);
        boolean isRootVisible = hasSelected && (selJobResource.getType() != JobResourceType.PDFM);
        boolean isMark = hasSelected && (selJobResource.getType() == JobResourceType.PDFS);
        
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setEnabled(hasSelected);
        // Submit follows the input list's selection even when the output list was clicked.
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        int count = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(count > 0);
        deleteMenuItem.setEnabled(hasSelected);
        count = inInputContainer ? irc.getData().size() : orc.getData().size();
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        boolean sort = data != null && !data.isEmpty();
        sortMenu.setEnabled(sort);
        byTypeMenuItem.setVisible(false);
        infoMenuItem.setVisible(isRootVisible);
        previewMenuItem.setVisible(isRootVisible);
        markMI.setVisible(isMark);

        // Page replace appears when either the page-replace licence or the PDF-compare licence is
        // present.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(down);
        submitMenuItem.setVisible(down);
        previewMenuItem.setEnabled(hasSelected);
        markMI.setEnabled(hasSelected);
        pageRplMenu.setEnabled(hasSelected);
        downMI.setVisible(down);
        downMI.setEnabled(down);
    }

    protected void addPopupMenu() {
        // The add order sets the order of items in the popup menu, from info at the top to refresh
        // at the bottom.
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
    }

}
