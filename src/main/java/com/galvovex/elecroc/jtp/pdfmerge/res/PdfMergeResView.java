/*
 * Shows PDF merge job resources in a layout with an input list (irc) and an output list (orc), and
 * builds the right-click menu for whichever list is active. It also sorts either list through the
 * view context, and renames output resources. A rename is two HTTP calls: checkPageResExists first
 * asks whether the new name is taken, then renamePageRes performs the rename. Each menu state
 * method first rebuilds the popup, then applies the shared state and reset from the parent, and
 * only then sets its own visibility and enablement, so these overrides are what finally take
 * effect.
 */
package com.galvovex.elecroc.jtp.pdfmerge.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.CustomPageTypeDialog;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Puts a PDF resource container in the output pane and narrows the parent's menus to what PDF
 * merge resources support.
 */
@SuppressWarnings({ "serial" })
public class PdfMergeResView extends ImposerLayout {

	// Created on the first rename and kept for later ones, so the dialog reuses one field and its
	// mouse listener.
	private FilterField nameField = null;
	
	public PdfMergeResView(ResourceViewContext ctx) {
		super(ctx);
	}

	@Override
	public void initComponent() {
		super.initComponent();
		
		// Replaces the output container with a PDF one and shows its component in the output
		// scroll pane, so orc must be read after this call.
		orc = new PDFResourceContainer();
		osp.setViewportView(orc.getComponent());
		
		// The blank button and the start-number controls do not apply to this view, so they are
		// hidden.
		blankButton.setVisible(false);
		startNumLabel.setVisible(false);
		startNumField.setVisible(false);
	}

	protected void setInputContextMenuState() {
		addInputPopupMenu();
		setCommonMenuState();
		resetMenus();
		
		pageRplMenu.setVisible(true);
		
		// Submit and compare preview read the input list's selection; compare preview needs
		// exactly two selected resources.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean sort = (data != null) && !data.isEmpty();
		sortMenu.setEnabled(sort);

		byTypeMenuItem.setVisible(false);
		
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		
		boolean hasSelection = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);
		emptyMI.setEnabled(irc.elementCount() > 0);
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		
		// Compare shows only when the selected resource is comparable and the compare licence is
		// present; visibility and enablement are set apart.
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
		markMI.setEnabled(hasSelection);
		downMI.setEnabled(hasSelection);
		moveMI.setEnabled(hasSelection);
		pdfCmpMenu.setEnabled(hasSelection);
		
		// On a share node, sorting, page replace, delete and empty are hidden, whatever the
		// earlier lines set.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	protected void setOutputContextMenuState() {
		addOutputPopupMenu();
		setCommonMenuState();
		resetMenus();
		
		pageRplMenu.setVisible(true);
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean sort = (data != null) && !data.isEmpty();
		sortMenu.setEnabled(sort);

		byTypeMenuItem.setVisible(false);

		// Output resources can never be pasted into, so paste stays disabled whatever the
		// clipboard holds.
		pasteMenuItem.setEnabled(false);
		
		boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		
		// The selection check comes first, so selJobResource is only read when something is
		// selected; download is visible just for PDFM resources.
		boolean down = hasSelection && selJobResource.getType() == JobResourceType.PDFM;
		markMI.setEnabled(hasSelection);
		downMI.setVisible(down);
		downMI.setEnabled(hasSelection);
		pdfCmpMenu.setEnabled(hasSelection);
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);
		emptyMI.setEnabled(orc.elementCount() > 0);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		
		boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;
		// The page replace menu is shown when either the page replace or the compare licence is
		// present.
		pageRplMenu.setVisible(canPrl);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * 给 popupMenu 赋菜单项
	 */
	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();
	}

	@Override
	protected void extendsPopupMenuItemListener() {
		super.extendsPopupMenuItemListener();
	}

	/**
	 * 在 ResView 上单击右键，弹出右键菜单
	 */
	protected void addInputPopupMenu() {
		// The menu is cleared first so that repeated right-clicks do not stack duplicate items;
		// the order of the add calls is the order on screen.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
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

	/**
	 * 在 ResView 上单击右键，弹出右键菜单
	 */
	protected void addOutputPopupMenu() {
		// The output menu is the input menu without submit and paste.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);	
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);		
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}

	/**
	 * 根据标记(或下载次数)将文件名转成pdf文件名格式加以区分，可以排序
	 */
	@Override
	protected String getMarkName(String fileName) {
		// PDF页码替换服务结果必须符合如下格式才做标记处理：
		// [m序列号]_[思传源文件名称不含扩展名]_[文件扩展名]_[页码].pdf
		// 其中，m序列号：3位正整数
		//       p页码：5位字符页码
		if (fileName.matches("([1-9][0-9]{2})_(.+)_(ps|pdf|tif|tiff|eps|prn)_(p[0-9]{4})\\.pdf")) {
			// For example "123_report_pdf_p0001.pdf" matches and gets the parent's marked name,
			// while "report.pdf" or "012_a_pdf_p0001.pdf" (leading zero) are returned unchanged.
			return super.getMarkName(fileName);
		}
		else {
			return fileName;
		}
	}

	protected void sortResource(SortType sortType, boolean isDescending) {
		
		// The sort settings are stored in the context under index 0 for input and 1 for output,
		// and the data is reloaded from the context. A null result leaves the list as it was.
		if (inInputContainer) {
			// 0: input resources
			context.setDescending(0, isDescending);
			context.setSortType(0, sortType);
			
			List<JobResource> data = ResourceDataManager.getInputData(context);
			if (data != null)
				irc.setData(data);
		}
		else {
			// 1: output resources
			context.setDescending(1, isDescending);
			context.setSortType(1, sortType);
			
			List<JobResource> data = ResourceDataManager.getOutputData(context);
			if (data != null)
				orc.setData(data);
		}
	}
	
	// The loop runs again only when the entered name is blank. Cancel, an unchanged name, a failed
	// check, a declined overwrite or a finished rename attempt all leave it.
	private void rename_ActionPerform() {
		if (selJobResource == null)
			return;
		
		if (nameField == null) {
			nameField = new FilterField();
			nameField.setIllegalChars(FilterField.LIMITED_2);
			nameField.setColumns(25);
			nameField.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent event) {
                    nameField.setToolTipText(nameField.getText());
                }
            });
		}
		String newName = "";
		while(true) {
			// The field is reset to the current name each time round, so a rejected blank entry is
			// not shown again.
			nameField.setText(selJobResource.getName());
			Object[] message = {param.getString("job.JobWorkplace.NewName", "Please input new name："), nameField};
			Object[] options = {param.getString("dialog.OK", "OK"), param.getString("dialog.Cancel", "Cancel")};
			int iRet = JOptionPane.showOptionDialog(null, message, 
					param.getString("command.rename", "Rename"), JOptionPane.YES_NO_OPTION,
			        JOptionPane.INFORMATION_MESSAGE,
			        null, options,message[1]);
			
			// Zero is the index of the OK option; cancel or closing the dialog gives another
			// value.
			if(iRet != 0)
				break;
			
			newName = nameField.getText();
			
			if (newName == null || newName.trim().equals("")) {
				JOptionPane.showMessageDialog(null, param.getString("job.JobWorkplace.NewNameBlank", "Please input name!"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				continue;
			}

			// Comparing without regard to case means a rename that only changes letter case is
			// treated as no change, and no request is sent.
			if (newName.equalsIgnoreCase(selJobResource.getName()))
				return;
			
			boolean exists;
			try {
				exists = checkPageResExists(context, newName);
			} catch (AssertionError e) {
				JOptionPane.showMessageDialog(null, param.getString("page.renameFailed", "Rename failed!"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				break;
			}
			if (exists) {
				int overwriteRet = JOptionPane.showConfirmDialog(null, param.getString("job.PDFPage.PDFExist", "This file already exists, overwrite?"),
						param.getString("message.info", "Info"), JOptionPane.YES_NO_OPTION);
				if (overwriteRet != JOptionPane.YES_OPTION)
					break;
			}

			if (!renamePageRes(selJobResource, context, newName)) {
				JOptionPane.showMessageDialog(null, param.getString("page.renameFailed", "Rename failed!"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			}
			else {
				// After a successful rename the output list is reloaded from the context so it
				// shows the new name.
				orc.setData(ResourceDataManager.getOutputData(context));
			}
			
			break;
		}
	}

	protected void customPageType() {
		ResourceContainer rc = inInputContainer ? irc : orc;
		// The dialog is given a command that clicks the refresh item, so it can reload the view
		// when it is done.
		ICommand refreshCmd = new ICommand() {
			public String execute(String input) {
				refreshMI.doClick();
				return null;
			}
		};
		// The dialog acts on the resources selected in the active container.
		CustomPageTypeDialog dlg = new CustomPageTypeDialog(null, context.getJobID(), context.getJtpNode().getNodeID(), rc.getSelectedResources(), refreshCmd);
		dlg.pack();
		dlg.setVisible(true);
	}

	private boolean checkPageResExists(ResourceViewContext context, String resID) {
		BufferedReader br = null;
		try {
			int nodeID = context.getJtpNode().getNodeID();

			// resID is encoded as UTF-8, so names with spaces or non-ASCII characters survive in
			// the query string.
			String aspx = "/elecroc/local.aspx?act=checkPageResExists&jobID="
					+ context.getJobID() + "&resID=" + Coder.encodeUTF8(resID) + "&nodeID=" + nodeID;
			URL url = param.getURL(aspx);
			
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String str = null;
			str = br.readLine();
			// The reply must start with a "0" status line. Otherwise the remaining lines are
			// printed to stderr and the failure is thrown.
			if (str == null || !str.equals("0")) {
				while ((str = br.readLine()) != null) 
					System.err.println(str);
				
				throw new AssertionError("unknown result");
			}
			
			str = br.readLine();
			if (str == null) {
				throw new AssertionError("unknown result");
			}
			// The second line says whether the name exists: only the exact text "true" counts as
			// existing.
			return str.equals("true");
		} catch (IOException ex) {
			ex.printStackTrace();
			// IO failures are turned into the same AssertionError, so the caller has one failure
			// path to handle.
			throw new AssertionError("unknown result");
		}
		finally {
			IOStreamUtil.close(br);
		}			
	}
	
	private boolean renamePageRes(JobResource resource, ResourceViewContext context, String newName) {
		boolean bRet = true;
		BufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=renamePageRes&jobID="
					+ context.getJobID() + "&nodeID=" + context.getJtpNode().getNodeID() + "&resID=" + Coder.encodeUTF8(resource.getId())
					+ "&newName=" + Coder.encodeUTF8(newName);
			URL url = param.getURL(aspx);
			
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			// Success means the first line is "0". An empty reply makes readLine return null, and
			// the resulting exception is caught below and gives false.
			if (!br.readLine().equals("0"))
				bRet=false;
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		}
		finally {
			IOStreamUtil.close(br);
		}			
		return bRet;
	}
	
}
