/*
 * Shows a preflight node's resources in three panes: input PDFs, the preflight output tree and an
 * image preview. Each time the context menu opens for a container, its state is rebuilt by
 * resetting the menus, applying setCommonMenuState, and then adjusting for input or output. The
 * preflight submenu appears only for output resources that are not single PDF pages, and its items
 * call PreflightDataManager. Deleting input resources goes through ResourceDataManager. Output
 * resources are split into PitStop and Acc groups, each deleted through its own server action, and
 * the output list is then reloaded.
 */
package com.galvovex.elecroc.jtp.preflight.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreflyOutResourceTree;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class PreflightJtpResView extends PreviewableResView {
	/**
	 * Split pane holding the input list, output tree and image preview side by side.
	 */
	protected HorMultiSplitPane splitPane;
	private JMenu preflightMenu;
	private JMenuItem preflight_pitstopMenuItem;
	private JMenuItem preflight_accMenuItem;

	private JMenuItem saveAccReport_Menu;
	private JMenu accMenu;

	public PreflightJtpResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * Fills the inherited irc, orc and imgPane fields and places the inherited isp and osp scroll
	 * panes; the input, output and preview panes are added at positions 0, 1 and 2.
	 */
	public void initComponent() {
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();

		irc = new PDFResourceContainer();

		orc = new PreflyOutResourceTree();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		splitPane.add(isp, 1, 0);
		splitPane.add(osp, 1, 1);
		splitPane.add(imgPane, 1, 2);
		add(splitPane, BorderLayout.CENTER);
	}

	
	protected void setInputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		// Overrides the licence-based visibility set in setCommonMenuState, so page replace shows
		// for inputs whatever the licence.
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		emptyMI.setEnabled(irc.elementCount() > 0);

		boolean b = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		// Preview-compare needs exactly two selected resources.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)&&SystemParam.isPdfCompareLicenced());
		preflightMenu.setVisible(false);
		// True when the node is a share node; sort, page replace, delete and empty are then
		// hidden.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		
		if(isNotShareRefNode){
				sortMenu.setVisible(false);
				pageRplMenu.setVisible(false);
				deleteMenuItem.setVisible(false);
			    emptyMI.setVisible(false);
		}
	}

	protected void setOutputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		// Hides submit for outputs, overriding the visibility that setCommonMenuState just set.
		submitMenuItem.setVisible(false);

		boolean b = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);

		emptyMI.setEnabled(orc.elementCount() > 0);
		// The preflight submenu is shown and enabled for any selected output that is not a
		// PDFPage.
		boolean selRes = selJobResource != null
				&& selJobResource.getType() != JobResourceType.PDFPage;
		preflightMenu.setVisible(selRes);
		preflightMenu.setEnabled(selRes);
		     pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)&&SystemParam.isPdfCompareLicenced());
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if(isNotShareRefNode){
			 sortMenu.setVisible(false);
			 pageRplMenu.setVisible(false);
			 deleteMenuItem.setVisible(false);
		 	 emptyMI.setVisible(false);
		}
		
	}

	
	protected void setCommonMenuState() {

		// Every derived flag below is ANDed with b, so selJobResource is only dereferenced when
		// the active container has a selection.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc
				.getSelectedResources().size() > 0;

		boolean down = b && selJobResource.getType() != JobResourceType.PDFPage;
		boolean isRootVisible = b && selJobResource.getType() != JobResourceType.PDFM;
		// Example: a selected PDFS resource is not a PDFPage and not a PDFM, so download,
		// info/preview and mark all show.
		boolean isMark = b && selJobResource.getType() == JobResourceType.PDFS;

		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		// Submit follows the input container's selection even when the output container is active.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		int c = inInputContainer ? irc.getSelectedResources().size() : orc
				.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);

		deleteMenuItem.setEnabled(b);

		c = inInputContainer ? irc.getData().size() : orc.getData().size();

		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();
		boolean sort = null != data && !data.isEmpty();
		sortMenu.setEnabled(sort);

		byTypeMenuItem.setVisible(false);
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		pageRplMenu.setEnabled(b);

		downMI.setVisible(down);
		downMI.setEnabled(down);// 下载
		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		
		boolean canRepl = SystemParam.isPageReplaceLicenced()||SystemParam.isPdfCompareLicenced();
     	pageRplMenu.setVisible(canRepl);
     	
		//对于单页也需要copy
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);// 删除
		submitMenuItem.setVisible(down);
	}

	protected void extendsPopupMenu() {
		// Creates the inherited download, mark and preview items before the preflight submenu is
		// built.
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
		preflightMenu = new JMenu(param
				.getResourceString("job.PDFPage.Preflight"));
		preflight_pitstopMenuItem = new JMenuItem(param.getString(
				"profile.preflight_pitstop", "Pitstop"));
		preflight_accMenuItem = new JMenuItem(param.getString(
				"jtp.priflitht.view", "View"));

		  accMenu = new JMenu(param.getString("profile.preflight_acc", "Ac&c"));
		  saveAccReport_Menu = new JMenuItem(param.getString("command.save","Save"));
		 
		preflightMenu.add(preflight_pitstopMenuItem);
		
		preflight_pitstopMenuItem.addActionListener(new ActionListener() {
			// Each action does nothing without a previewable selected resource.
			public void actionPerformed(ActionEvent evt) {
				if (selJobResource == null
						|| !JobResourceUtil.previewable(selJobResource))
					return;

				PreflightDataManager.flyReport_pitstop(selJobResource, context);
			}
		});
		preflight_accMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (selJobResource == null
						|| !JobResourceUtil.previewable(selJobResource))
					return;

				PreflightDataManager.flyReport_acc(selJobResource, context);
			}
		});

		     saveAccReport_Menu.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					  if (selJobResource == null|| !JobResourceUtil.previewable(selJobResource))
					     	 return;					  
					  PreflightDataManager.saveAccReport(selJobResource,context);
				}
		     });
	}

	@Override
	protected void createPopupMenu() {
		// The base popup is built first, then addPopupMenu appends the items in the order listed.
		super.createPopupMenu();	
		addPopupMenu();
	}

	/**
	 * 添加浮动菜单项。
	 */
	protected void addPopupMenu() {		
				popupMenu.add(infoMenuItem);
				popupMenu.add(submitMenuItem);
				popupMenu.add(previewMenuItem);
				popupMenu.add(preflightMenu);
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


	
	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;
		if (deleteAll)
			data = inInputContainer ? irc.getData() : orc.getData();
		else
			data = inInputContainer ? irc.getSelectedResources() : orc
					.getSelectedResources();
		// An empty selection or empty container returns silently, before any policy check or
		// dialog.
		if (data.size() <= 0)
			return;

		// Two policy checks on the current job, then a share-node check, must all pass before the
		// confirmation dialog appears.
		if (!Policy.validate(param.getCurrentJobID(), 2,
				1).isValidate()) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.ClearJobResourceInvalid"), param
					.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		if (!Policy.validate(param.getCurrentJobID(),
				23, 1).isValidate()) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(context.getJtpNode().isShareNode()){
			JOptionPane.showMessageDialog(null, param
					.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;			
		}

		int result = JOptionPane.showConfirmDialog(null, param
				.getResourceString("page.msg1"), param
				.getResourceString("jt.JTGraph.msgtitle1"),
				JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set after the dialog whatever the answer, and reset at the end.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.OK_OPTION) {

			if (inInputContainer) {
				// Input resources are removed from the view before the server delete and the save,
				// so the view changes even if the server call fails.
				irc.removeData(data);
				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();
				ResourceDataManager.deleteManualRes(data, nodeID, jobID);
				saveData();

				GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes
						.getInstance();
				cpr.removeComparedPages(data);
			} else {
				   Vector<JobResource> pitstop = new Vector<JobResource>();
				   Vector<JobResource> acc = new Vector<JobResource>();
				   JobResource jr = null;
				
				   for (int i=0; i<data.size(); i++){
					  jr = data.get(i);
					  // Chinese locale: all preflight results are PitStop results
					  if (param.isChineseLocale()){
					pitstop.add(jr);
					continue;
					  }
				      String name = jr.getId();
				      // tag is the 10 characters that start 20 from the end. Example:
				      // "A_Preflight_p0001.pdf" (21 chars) gives "_Preflight" and goes to PitStop.
				      // IDs shorter than 20 characters make substring throw, so they go to the Acc
				      // group.
				      int start = name.length()-20, len = 10;
				      try{
					String tag = name.substring(start, start+len);
					if (tag.equals("_Preflight") || (name.indexOf("_Preflight") != -1 && name.toLowerCase().endsWith("_preflight.pdf")))
					   pitstop.add(jr);
					else
					   acc.add(jr);
				      } catch (java.lang.StringIndexOutOfBoundsException exp){
					acc.add(jr);
				      }
				   }
				   
				  // Compared pages are cleared for each group whose deletion succeeded.
				  if (pitstop.size()!=0){
					    // A failure in one group shows an error but does not stop the other group
					    // from being deleted.
					    if(!PreflightDataManager.deletePitstopPreflightRes(pitstop,
						context.getJtpNode().getNodeID(), context
						.getJobID()))
					       JOptionPane
					    	.showMessageDialog(null, param
						.getResourceString("fm.msg.delResourceError"),
						param.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
					    else {
					     GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					     cpr.removeComparedPages(pitstop);
					    }
				  }

				  if (acc.size()!=0){
					 if (!PreflightDataManager.deleteAccPreflightRes(acc,context.getJtpNode().getNodeID(),context.getJobID()))
					    JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					 else {
					     GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					     cpr.removeComparedPages(acc);
					 }
				  }
			  
				if (context != null) {
					// The output list is reloaded from the server even if a group's deletion
					// failed.
					orc.setData(ResourceDataManager.getOutputData(context));
				}
			}
		}
		// Runs also when the user cancels, restoring the cursor set busy above.
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
}
