/*
 * Resource view that shows input and output PDF resource containers beside an image preview in one
 * horizontal split pane. It builds a separate right-click menu for each container. Each menu-state
 * method first rebuilds the popup's item list, then applies the shared visibility and enable rules
 * from setCommonMenuState, and then applies rules specific to that container. When the job node is
 * a share node, the sort, page-replace, delete and empty items are hidden in both menus.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class LowResolutionPDFResView  extends PreviewableResView{
	  protected HorMultiSplitPane splitPane;
	  public LowResolutionPDFResView(ResourceViewContext ctx){
		  super(ctx);
	  }
	  /**
	   * The containers are created here and placed into the inherited isp and osp scroll panes.
	   * Those panes and the image panel then fill the three positions of the split pane.
	   */
	  public void initComponent() {
	    splitPane = new HorMultiSplitPane();
	    imgPane = new ImagePanel();
	    irc = new PDFResourceContainer();
	    orc = new PDFResourceContainer();
	    isp.setViewportView(irc.getComponent());
	    osp.setViewportView(orc.getComponent());
	    splitPane.add(isp, 1.0F, 0);
	    splitPane.add(osp, 1.0F, 1);
	    splitPane.add(this.imgPane, 1.0F, 2);
	    add(this.splitPane, "Center");
	  }
	  
	  /**
	   * The order matters here: the item list is rebuilt first, and only then are the common rules
	   * applied. pageRplMenu is forced visible afterwards, which overrides the licence-based
	   * visibility set in setCommonMenuState unless the node is a share node.
	   */
	  protected void setInputContextMenuState() {
		    addInputPopupMenu();
		    setCommonMenuState();
		    resetMenus();
		    pageRplMenu.setVisible(true);
		    // Submit needs at least one selected input resource. Preview-compare needs exactly
		    // two, so selecting three disables it.
		    submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		    pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		    previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		    emptyMI.setEnabled(irc.elementCount() > 0);
		    // The PDF compare menu is shown only when the selected resource is comparable and the
		    // PDF compare licence is present.
		    pdfCmpMenu.setVisible((PDFCompareDialog.isComparable(selJobResource)) 
		      && (SystemParam.isPdfCompareLicenced()));
		    // Despite its name, this flag holds isShareNode(), so the items below are hidden
		    // exactly when the node is a share node.
		    boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		    if (isNotShareRefNode) {
		      sortMenu.setVisible(false);
		      pageRplMenu.setVisible(false);
		      deleteMenuItem.setVisible(false);
		      emptyMI.setVisible(false);
		    }
		  }
	  
	  protected void setOutputContextMenuState()
	  {
	    addOutputPopupMenu();
	    setCommonMenuState();
	    resetMenus();
	    this.pageRplMenu.setVisible(true);
	    this.previewCompareMenuItem.setEnabled(this.orc.getSelectedResources().size() == 2);
	    // Paste is always disabled for the output container, and addOutputPopupMenu does not add
	    // the paste item at all.
	    this.pasteMenuItem.setEnabled(false);
	    this.pdfCmpMenu.setVisible((PDFCompareDialog.isComparable(this.selJobResource)) && (SystemParam.isPdfCompareLicenced()));
	    boolean isNotShareRefNode = this.context.getJtpNode().isShareNode();
	    if (isNotShareRefNode)
	    {
	      this.sortMenu.setVisible(false);
	      this.pageRplMenu.setVisible(false);
	      this.deleteMenuItem.setVisible(false);
	      this.emptyMI.setVisible(false);
	    }
	  }
	  
	  @Override
	  public void updateData() {
		  // Repaints after the superclass refresh so the new data is drawn.
		  super.updateData();
		  repaint();
	 }
	  
	  private void addInputPopupMenu() {
		    // Clears the menu first so that the item order is rebuilt on every right-click,
		    // following the add calls below.
		    this.popupMenu.removeAll();
		    this.popupMenu.add(this.infoMenuItem);
		    this.popupMenu.add(this.submitMenuItem);
		    this.popupMenu.add(this.previewMenuItem);
		    this.popupMenu.add(this.markMI);
		    this.popupMenu.add(this.downMI);
		    this.popupMenu.add(this.copyMenuItem);
		    this.popupMenu.add(this.pasteMenuItem);
		    this.popupMenu.add(this.pdfCmpMenu);
		    this.popupMenu.add(this.pageRplMenu);
		    this.popupMenu.add(this.deleteMenuItem);
		    this.popupMenu.add(this.emptyMI);
		    this.popupMenu.add(this.sortMenu);
		    // The by-type sort entry is removed from the sort submenu on every rebuild, so it
		    // never appears for this view.
		    this.sortMenu.remove(this.byTypeMenuItem);
		    this.popupMenu.add(this.refreshMI);
		  }

		  /**
		   * Same layout as the input menu, but without the submit and paste items.
		   */
		  private void addOutputPopupMenu() {
		    this.popupMenu.removeAll();
		    this.popupMenu.add(this.infoMenuItem);
		    this.popupMenu.add(this.previewMenuItem);
		    this.popupMenu.add(this.markMI);
		    this.popupMenu.add(this.downMI);
		    
		    this.popupMenu.add(this.copyMenuItem);
		    this.popupMenu.add(this.pdfCmpMenu);
		    this.popupMenu.add(this.pageRplMenu);
		    this.popupMenu.add(this.deleteMenuItem);
		    this.popupMenu.add(this.emptyMI);
		    this.popupMenu.add(this.sortMenu);
		    this.sortMenu.remove(this.byTypeMenuItem);
		    this.popupMenu.add(this.refreshMI);
		  }
		  
		  /**
		   * Every flag here depends on b, meaning something is selected in the container last
		   * clicked. For example, a selected PDFPage hides delete, submit and download, a PDFM
		   * hides info and preview, and mark appears only for PDFS.
		   */
		  private void setCommonMenuState() {
		    this.infoMenuItem.setText(this.param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		    boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		   
		    boolean down = (b) && (this.selJobResource.getType() != JobResourceType.PDFPage);
		    boolean isRootVisible = (b) && (this.selJobResource.getType() != JobResourceType.PDFM);
		    boolean isMark = (b) && (this.selJobResource.getType() == JobResourceType.PDFS);

		    this.infoMenuItem.setVisible(isRootVisible);
		    this.previewMenuItem.setVisible(isRootVisible);
		    
		    this.markMI.setVisible(isMark);

		    // Page replace is visible when either the page-replace licence or the PDF compare
		    // licence is present.
		    boolean canRepl = (SystemParam.isPageReplaceLicenced()) ||
		      (SystemParam.isPdfCompareLicenced());
		    this.pageRplMenu.setVisible(canRepl);

		    this.copyMenuItem.setVisible(true);
		    this.deleteMenuItem.setVisible(down);
		    this.submitMenuItem.setVisible(down);
		    this.downMI.setVisible(down);

		    this.infoMenuItem.setEnabled(b);
		    this.deleteMenuItem.setEnabled(b);
		    this.previewMenuItem.setEnabled(b);
		    this.markMI.setEnabled(b);
		    this.downMI.setEnabled(b);
		    this.pageRplMenu.setEnabled(b);
		    int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		    this.copyMenuItem.setEnabled(c > 0);

		    // Sorting depends on whether the active container holds any data at all, not on the
		    // current selection.
		    c = inInputContainer ? irc.getData().size() : orc.getData().size();
		    this.sortMenu.setEnabled(c > 0);
		  }
		  
		  /**
		   * Creates the download, mark and preview items that the popup builders above add to the
		   * menu.
		   */
		  protected void extendsPopupMenu() {
		    createPopupMenuItem_down();
		    createPopupMenuItem_mark();
		    createPopupMenuItem_preview();
		  }
}
