/*
 * Shows PDF resources in three panes (an input container, an output container and an image
 * preview) and drives one shared right-click popup menu whose items are shown or enabled by which
 * container is active and what is selected. initComponent places two PDFResourceContainer
 * instances into the inherited scroll panes and lays them out with the image panel. The input and
 * output menu-state methods each call setCommonMenuState, then resetMenus, then set their own
 * container's states. On share nodes both hide sorting, page replacement, delete and empty.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.res;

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

public class PDFColorManagerResView extends PreviewableResView {
	//排版布局
	protected HorMultiSplitPane splitPane;

	public PDFColorManagerResView(ResourceViewContext ctx) {
		super(ctx);
	}



	/**
	 * The containers must exist before they become viewport views, so this has to run before
	 * anything reads irc or orc. The panes are added with indexes 0, 1 and 2 and the same 1.0f
	 * value.
	 */
	public void initComponent() {
		imgPane = new ImagePanel();

		splitPane = new HorMultiSplitPane();
		irc = new PDFResourceContainer();
		orc = new PDFResourceContainer();

		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		// add split pane
		splitPane.add(isp, 1.0f, 0);
		splitPane.add(osp, 1.0f, 1);
		splitPane.add(imgPane, 1.0f, 2);

		add(splitPane, BorderLayout.CENTER);
	}
	
	/**
	 * Order matters: this method's own settings come after setCommonMenuState and resetMenus and
	 * override them, and the share-node block comes last so its hiding wins.
	 */
	protected void setInputContextMenuState(){
		setCommonMenuState();
		resetMenus();
		// Forces page replacement visible even if setCommonMenuState hid it because neither
		// license was present.
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		
		emptyMI.setEnabled(irc.elementCount() > 0);
		
		boolean b = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		// The preview comparison needs exactly two selected resources, so one or three selections
		// leave it disabled.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)&&SystemParam.isPdfCompareLicenced());
		
		// The flag is true for a share node, and then these four entries are hidden whatever
		// states were set above.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode)//共享引用节点禁止一下操作
		{
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * Mirrors the input version but reads orc. Paste is always disabled and submit always hidden
	 * here, overriding setCommonMenuState.
	 */
	protected void setOutputContextMenuState(){
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		submitMenuItem.setVisible(false);
		
		emptyMI.setEnabled(orc.elementCount() > 0);
		
		boolean b = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)&&SystemParam.isPdfCompareLicenced());

		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode)//共享引用节点禁止一下操作
		{
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
		
	}
	
	@Override
	protected void createPopupMenu() {
		// addPopupMenu runs after the superclass method, so its entries follow whatever the
		// superclass already put into popupMenu.
		super.createPopupMenu();
		addPopupMenu();
	}
	
	protected void extendsPopupMenu() {
		createPopupMenuItem_down();
		createPopupMenuItem_mark();//标记功能
		createPopupMenuItem_preview();
	}
	
	
	/**
	 * b is true when the active container has a selection, and the three flags derive from
	 * selJobResource's type. A PDFPage gives down false, which hides delete, submit and download.
	 * A PDFM hides info and preview. Only PDFS shows mark. With nothing selected, all three flags
	 * are false.
	 */
	protected void setCommonMenuState(){
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		boolean down = b ? selJobResource.getType() != JobResourceType.PDFPage : false;
		boolean isRootVisible=b?selJobResource.getType()!=JobResourceType.PDFM:false;
		boolean isMark=b?selJobResource.getType()==JobResourceType.PDFS:false;
		
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

		infoMenuItem.setEnabled(b);
		// Submit is enabled from the input container's selection even while the output container
		// is active; setOutputContextMenuState then hides it.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		deleteMenuItem.setEnabled(b);
		pageRplMenu.setEnabled(b);

		c = inInputContainer ? irc.getData().size() : orc.getData().size();
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		// Sorting is enabled only when the active container has data, so a null or empty list
		// disables it.
		boolean sort = data != null && !data.isEmpty();
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);
		
	    infoMenuItem.setVisible(isRootVisible);
	    previewMenuItem.setVisible(isRootVisible);
	    //标记功能仅在PDFS节点下显示，未选中节点时不可用
	    markMI.setVisible(isMark);
		
		// Page replacement is visible if either the page-replace license or the PDF-compare
		// license is present.
		boolean canRepl = SystemParam.isPageReplaceLicenced()||SystemParam.isPdfCompareLicenced();
	    pageRplMenu.setVisible(canRepl);
	    
	    copyMenuItem.setVisible(true);
	    deleteMenuItem.setVisible(down);
	    submitMenuItem.setVisible(down);
	    
	    previewMenuItem.setEnabled(b);
	    markMI.setEnabled(b);
	    downMI.setVisible(down);
	    downMI.setEnabled(down);
	}
	
	protected void addPopupMenu(){
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI); //增加标记功能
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
