/*
 * Shows a normalizer node's resources in three columns: the source resources on the input side,
 * the PDF resources on the output side, and an image preview. initComponent builds the layout, the
 * reorder toolbar and the Ctrl+K paste key. The popup menu is rebuilt each time it opens, from
 * either the input or the output item set. Item visibility and enablement depend on the selected
 * resource, the clipboard, licences and whether the node is shared. Deletion must pass two policy
 * checks, a shared-node check and a confirmation, and merging reads merge info from a server page
 * before opening a MergePDFDialog.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Uses irc, orc, isp, osp, imgPane, the popup menu items and inInputContainer from its parent
 * types, and assigns and arranges them here.
 */
public class NormalizerResView extends PreviewableResView { 
	/**
	 * Holds the three columns in order: input list with its toolbar, output container, image
	 * preview.
	 */
	protected HorMultiSplitPane splitPane;
	/**
	 * Right-aligned toolbar under the input list that holds only the up and down buttons.
	 */
	protected JToolBar adjustPanel;
	protected JButton upButton;
	protected JButton downButton;
	
	/**
	 * extendsPopupMenu creates these items, except pasteFileItem, which initComponent creates;
	 * extendsPopupMenu attaches a listener to pasteFileItem, so initComponent must have run first.
	 */
	protected JMenuItem customPageTypeMenuItem;
	protected JMenuItem adjustMI;
	protected JMenuItem byPageTypeMenuItem;
	protected JMenuItem pasteFileItem;
	
	public NormalizerResView(ResourceViewContext ctx) {
		super(ctx);	
	}
	
	/**
	 * The up and down handlers cast irc to OrderedResourceContainer, so the ResourceList assigned
	 * here has to be one.
	 */
	public void initComponent() {
		splitPane = new HorMultiSplitPane();
		this.add(splitPane, BorderLayout.CENTER);
		
		adjustPanel = new JToolBar();
		adjustPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");
		upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		upButton.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		downButton.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));
		upButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setMargin(new Insets(0, 0, 0, 0));
		adjustPanel.add(upButton, null);
		adjustPanel.add(downButton, null);
		
		imgPane = new ImagePanel();
		irc = new ResourceList(true);
		orc = new PDFResourceContainer();
		
		pasteFileItem = new JMenuItem(param.getString("job.workplace.pastefile", "Paste File"));
	
		// Ctrl+K is also caught by the key listener on the output component below, so the paste
		// works without opening the menu.
		pasteFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyboardUtil.getControlMask(), false));
		
		
		// isp and osp are the parent's scroll panes for the input and output lists.
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());	
		 //保存位置 
		upButton.addActionListener(new ActionListener() {
			// Saving right after the move stores the new input order at once; without it the
			// reorder would exist only on screen.
			public void actionPerformed(ActionEvent e) {
				((OrderedResourceContainer)irc).moveUp();
				saveData();
			}
		});			  
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((OrderedResourceContainer)irc).moveDown();
				saveData();
			}
		});
		
		orc.getComponent().addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent keyEvent) {
			}
			
			public void keyPressed(KeyEvent keyEvent) {
				int keyCode = keyEvent.getKeyCode();
				switch (keyCode) {

				// CTRL+K
				case KeyEvent.VK_K:
					// Only the first clipboard entry's type is checked; a PDFS first entry is
					// enough to paste.
					if (KeyboardUtil.isControlDown(keyEvent)) {
						JobClipboard inst=JobClipboard.getInstance();
						if (inst.canPaste()) {
							if(inst.getData().get(0).getType()==JobResourceType.PDFS)
							{
								pasteFiles();
							}
						}
					}
					break;

				}
			}
			
			public void keyTyped(KeyEvent keyEvent) {
			
			}

		});
		// The input column puts the reorder toolbar with the input scroll pane; output and preview
		// columns follow.
		splitPane.add(ControlUtil.createBorderLayoutControlsPane(0, 0, isp, adjustPanel, null, null, null), 1, 0);
		splitPane.add(osp, 1, 1);
		splitPane.add(imgPane, 1, 2);
	}
	
	/**
	 * Works on the whole active container when deleteAll is true, otherwise on its selection; an
	 * empty list does nothing. Each refusal below shows a warning and returns before the cursor
	 * changes.
	 */
	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;
		if (deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
		} else {
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		if (data.size() > 0) {
			if(!Policy.validate(param.getCurrentJobID(), 2,
					1).isValidate()){
				JOptionPane
						.showMessageDialog(
								null,
								param.getResourceString("policy.ClearJobResourceInvalid"),
								param.getResourceString("message.info"),
								JOptionPane.WARNING_MESSAGE);
				return;
			}
			//策略判断
			if(!Policy.validate(param.getCurrentJobID(), 23,
					1).isValidate()){
				JOptionPane
						.showMessageDialog(
								null,
								param.getResourceString("policy.deleteJobResourceInvalid"),
								param.getResourceString("message.info"),
								JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Shared nodes may not delete, even when both policy checks pass.
			if(context.getJtpNode().isShareNode()){
				JOptionPane.showMessageDialog(
								null,
								param.getResourceString("policy.deleteJobResourceInvalid"),
								param.getResourceString("message.info"),
								JOptionPane.WARNING_MESSAGE);
				return;
			}
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"),
							param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			if (result == JOptionPane.YES_OPTION) {
				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();
				// Input side: the entries leave the list, are deleted as manual resources, and the
				// new list is saved.
				if (inInputContainer) {
					irc.removeData(data);
					ResourceDataManager.deleteManualRes(data, nodeID, jobID);
					saveData();
				} else {
					// Output side: only a successful delete drops the pages from the global
					// compare-and-replace set, but the output container is reloaded from the
					// manager on failure too.
					if (!ResourceDataManager.deleteNormOutputResource(data, nodeID, jobID)) {
						JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"),
								param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					}else
					{
						GobalCompareAndReplaceRes cpr=GobalCompareAndReplaceRes.getInstance();
						cpr.removeComparedPages(data);
					}
					if (context != null) {//输出容器同步更新
						orc.setData(ResourceDataManager.getOutputData(context));
					}
				}
			}
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
	}
	
	/**
	 * Matches by path plus backslash plus name, so an existing entry with path C:\in and name
	 * a.pdf matches a new one with the same two values. Matched existing entries go into the
	 * result as they are; the rest go to addSrcFile and its results follow them. Two entries in v
	 * with the same path and name are both passed on when neither is already listed.
	 */
	public List<JobResource> addPdlResource(List<JobResource> v) {
		List<JobResource> newData = new ArrayList<JobResource>(v.size());
		List<JobResource> existData = irc.getData();
		boolean contains;
		List<JobResource> srcFileList= new ArrayList<JobResource>();
		for (JobResource r : v) {
			contains = false;
			for (JobResource er : existData) {
				contains = (er.getPath() + "\\" + er.getName()).equals(r.getPath() + "\\" + r.getName());
				if(contains)
				{
					srcFileList.add(er);
					break;
				}
			} 
			if (!contains) {
				newData.add(r);
			}
		}	
		srcFileList.addAll(ResourceDataManager.addSrcFile(newData, context));
		//刷新输入容器,输出容器的数据
		updateData();
		return srcFileList;
	}
		
	/**
	 * 刷新页面详细信息
	 */
	public void refreshPdlDetail(List<JobResource> srcFileList) {
		irc.updateData(srcFileList);		
	}
	
	// 根据选择输入输出容器决定是否显示输入区或者输出区的特定菜单||用于鼠标右键点击事件
	protected void setInputContextMenuState() {
		addInputPopupMenu();
		// 显示或屏蔽相关菜单
		setCommonMenuState();
		resetMenus();

		boolean isVisible;		
		boolean isLeafVisible;
		// A null selection hides info, submit, copy and delete; PDFM hides only info, and PDFPage
		// hides the other three.
		isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;
		isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;

		infoMenuItem.setVisible(isVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(isLeafVisible);
		deleteMenuItem.setVisible(isLeafVisible);
		emptyMI.setEnabled(irc.elementCount() > 0);

		infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.FileInformation"));
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		byTypeMenuItem.setVisible(true);
		// The output menu adds this item to sortMenu, so it is taken out again for the input side.
		sortMenu.remove(byPageTypeMenuItem);
		// 共享节点情况处理
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// 删除、清空不可操
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * Same order as the input side: rebuild, common enablement, reset, then overrides.
	 */
	protected void setOutputContextMenuState() {
		addOutputPopupMenu();
		// 显示和屏蔽相关菜单
		setCommonMenuState();
		resetMenus();
		adjustMI.setVisible(true);
		pageRplMenu.setVisible(true);
		customPageTypeMenuItem.setVisible(true);
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		boolean isVisible;		
		boolean isMark;		
		isVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFM;		
		// The mark item shows only when something is selected and the selected resource is of type
		// PDFS.
		isMark = b && selJobResource.getType() == JobResourceType.PDFS;
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		downMI.setEnabled(b);
		adjustMI.setEnabled(b);
		adjustMI.setVisible(isVisible);
		infoMenuItem.setVisible(isVisible);
		markMI.setVisible(isMark);
		// Page replacement is offered when either the page-replace or the PDF-compare licence is
		// present.
		boolean canRepl=SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		pageRplMenu.setEnabled(b);
		emptyMI.setEnabled(orc.elementCount() > 0);
		boolean isLeafVisible = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;
		downMI.setVisible(isLeafVisible);
		submitMenuItem.setVisible(isLeafVisible);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(isLeafVisible);
		// Custom page types apply only to a PDFJobResource of type PDFPage.
		customPageTypeMenuItem.setVisible((this.selJobResource instanceof PDFJobResource)
				&& this.selJobResource.getType() == JobResourceType.PDFPage );
		byTypeMenuItem.setVisible(false);
		// 共享节点情况处理
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// 取消相关
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
			customPageTypeMenuItem.setVisible(false);
			adjustMI.setVisible(false);
		}
		// Checked each time the menu opens, so it follows the clipboard's current content.
		pasteFileItem.setVisible(JobClipboard.getInstance().canPaste() && JobClipboard.getInstance().getData().get(0).getType()==JobResourceType.PDFS);
	}

	@Override
	public void setData() {
		super.setData();
		// A null context counts as not shared and leaves reordering enabled.
		boolean status = context != null && context.getJtpNode().isShareNode();
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
	}

	/**
	 * Reads the container that has focus; compare preview needs exactly two selected resources.
	 */
	private void setCommonMenuState() {
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		infoMenuItem.setEnabled(b);
		int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		deleteMenuItem.setEnabled(b);
		addToRplPageAMenuItem.setEnabled(c > 0);
		addToRplPageBMenuItem.setEnabled(c > 0);
		previewCompareMenuItem.setEnabled(c == 2);
		// The PDF compare menu needs both a comparable selection and the PDF-compare licence.
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		// Sorting is enabled only when the active container holds at least one resource.
		b = data != null && !data.isEmpty();
		sortMenu.setEnabled(b);
	}

	/**
	 * Creates the output-only items; the preview, mark and download items come from the parent's
	 * factory methods.
	 */
	protected void extendsPopupMenu() {			
		createPopupMenuItem_preview();
		createPopupMenuItem_mark();
		createPopupMenuItem_down();
		adjustMI = new JMenuItem(param.getResourceString("job.Merge.Title"));
		adjustMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mergeResource();
			}
		});

		customPageTypeMenuItem = new JMenuItem(param.getString("page.customPageType", "定义页面类型"));
		customPageTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				customPageType();
			}
		});
		
		// Sorts the output by custom page type.
		byPageTypeMenuItem = new JMenuItem(param.getString("job.JobWorkplace.SortByAll", "全书排序"));
		byPageTypeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.CUSTOMPAGETYPE, false);
			}
		});
		pasteFileItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				pasteFiles();
				
			}
		});
	}

	
	// 输入区菜单
	private void addInputPopupMenu() {
		// Clearing first lets the same shared items be re-added in input order without duplicates.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
																		
	}

	// 输出区菜单
	private void addOutputPopupMenu() {
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(adjustMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(customPageTypeMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		// Adding the item again each time moves it within sortMenu rather than adding a second
		// copy.
		sortMenu.add(byPageTypeMenuItem);
		popupMenu.add(pasteFileItem);
	}

	// 查看文件属性
	protected void showResourceInfo() {		
		if (selJobResource == null) {
			return;
		}
		if (inInputContainer) {
			ResourceDataManager.showResourceProperty(selJobResource, context, false);
		} else {
			PDFPageDataManager.showPageResourceProperty(selJobResource, context, false);
		}
	}

	/**
	 * Resources already in the input list are skipped; the rest are pasted, saved, then reloaded
	 * with setData.
	 */
	protected void pasteResource(List<JobResource> pasteData) {
		List<JobResource> date = new ArrayList<JobResource>();
		for (JobResource res : pasteData) {
			if (!irc.existResource(res)) {
				date.add(res);
			}
		}
		irc.pasteResource(date);
		saveData();
		setData();
	}
	
	private void mergeResource() {
		if (selJobResource == null)
			return;
		// info[0] is the status; "0" means info[1] holds name|min|max and info[2] an optional
		// pipe-separated list.
		String[] info = getPDFMergeInfo(context.getJobID(), selJobResource.getId());
		String mergeTitle = param.getResourceString("job.Merge.Title");
		if (info[0].equals("0")) {
			StringTokenizer token = new StringTokenizer(info[1], "|");
			// Only an exact three-token reply opens the dialog, e.g. "a.pdf|1|12" gives fname
			// a.pdf, min 1, max 12; any other count does nothing.
			if (token.countTokens() == 3) {
				UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
				String fname = token.nextToken();
				int min = Integer.parseInt(token.nextToken());
				int max = Integer.parseInt(token.nextToken());
				JFrame frame = UIUtil.getTopFrame(this);
				MergePDFDialog mpd = new MergePDFDialog(frame, mergeTitle, true, this);
				mpd.setResID(selJobResource.getId());
				mpd.setPdlFileName(fname);
				mpd.setSource_min(min);
				mpd.setSource_max(max);
				List<JobResource> result = new ArrayList<JobResource>();
				// Only PDFS resources from the output are offered to the dialog.
				for (JobResource rs : orc.getData()) {
					if (rs.getType() == JobResourceType.PDFS) {
						result.add(rs);
					}
					mpd.setResList(result);
				}
				// info[2] is null when the server sent no third line.
				if (info[2] != null) {
					StringTokenizer token2 = new StringTokenizer(info[2], "|");
					Vector<String> data = new Vector<String>();
					while (token2.hasMoreTokens()) {
						data.addElement(token2.nextToken());
					}
					mpd.initData(data);
				}
				mpd.pack();
				UIUtil.setCenterLocation(mpd);
				mpd.setVisible(true);
				// The cursor is reset only after setVisible returns.
				UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			}
		} else if (info[0].equals("-1")) {
			JOptionPane.showConfirmDialog(null, param.getResourceString("job.Merge.Msg2"), mergeTitle,
					JOptionPane.DEFAULT_OPTION);
		} else {
			JOptionPane.showConfirmDialog(null, param.getResourceString("job.Merge.Msg1"), mergeTitle,
					JOptionPane.DEFAULT_OPTION);
		}
	}

	private String[] getPDFMergeInfo(int jobID, String resID) {
		// The resource ID is UTF-8 encoded so it travels safely inside the query string.
		String aspFile = "/elecroc/pdfmerge.aspx?act=info&" + "jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID);
		// The -2 status stays when the request fails with an IOException, so the caller shows the
		// generic message.
		String[] ss = { "-2", "", "" };
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();

			ss[0] = read;
			// The second and third lines are read only when the status line is "0"; readLine
			// yields null past the end.
			if (read.equals("0")) {
				ss[1] = br.readLine();
				ss[2] = br.readLine();
			}
			br.close();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {

			IOStreamUtil.close(br);

		}
		return ss;
	}
}
