/*
 * Abstract Swing view over a job node's input container (irc) and output container (orc), tying
 * popup items, mouse and key listeners to actions: copy and paste, delete and empty, sort,
 * preview, book preview, PDF and page comparison, template marking and download. The listeners
 * write two shared fields, inInputContainer and selJobResource, and nearly every action reads them
 * to pick irc or orc and the target resource, so the matching event must set them before the
 * action runs. Data goes from ResourceDataManager into the containers through setData and back
 * through saveData, which also resets that side's sort settings. Book preview first downloads
 * numbered page images into a local folder, then opens a viewer suited to the operating system.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.swing.bookviewer.view.BookViewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Subclasses implement setInputContextMenuState and setOutputContextMenuState, which run just
 * before the shared popupMenu appears for a right-click in the matching container.
 */
public abstract class BasicLocalResView extends JtpResourceView {
	
	/**
	 * Bound in extendsPopupMenuItemListener to copyResource and pasteResource; emptyMI deletes
	 * every resource of the current container, not just the selection.
	 */
	protected JMenuItem copyMenuItem;
	protected JMenuItem pasteMenuItem;
	protected JMenuItem emptyMI;
	
	/**
	 * The PDF compare items hand the selected PDFJobResource to PDFCompareDialog as the old or the
	 * new file; any other kind of selection is ignored.
	 */
	protected JMenu pdfCmpMenu;
	protected JMenuItem pdfCmpOldMenuItem, pdfCmpNewMenuItem;
	
	/**
	 * The page-compare items feed the shared old (A) and new (B) lists, and previewCompareMenuItem
	 * runs pageCompare.
	 */
	protected JMenu pageRplMenu;
	protected JMenuItem addToRplPageAMenuItem, addToRplPageBMenuItem;
	protected JMenuItem previewCompareMenuItem;
	
 	protected JMenuItem bookPreviewMenuItem;
	
	/**
	 * Resolved against the process working directory, as java.io.File does;
	 * createLocalPreviewImagePath writes here for any mode except "remote", and initBookPreview
	 * clears or creates it before each book preview.
	 */
	protected static String BOOKPREVIEWTEMP = "../BookPreview/Temp/";
	/**
	 * Target folder of createLocalPreviewImagePath when mode is "remote"; initBookPreview does not
	 * prepare this folder.
	 */
	protected static String REMOTETEMP = "../BookPreview/RemoteTemp/";
	
	
	protected JMenuItem previewMenuItem; //预览
	protected JMenuItem markMI;  //保存为模板
	protected JMenuItem downMI; //下载
	
	public BasicLocalResView(ResourceViewContext ctx) {
		super(ctx);
		initialize();
	}
	
	
	/**
	 * Loads both containers from ResourceDataManager for the current context; with no context,
	 * both are emptied.
	 */
	@Override
	public void setData() {
		if (context != null) {
			if (irc != null) {
				irc.setContext(context);
				irc.setData(ResourceDataManager.getInputData(context));
			}
			
			if (orc != null) {
				orc.setContext(context);
				orc.setData(ResourceDataManager.getOutputData(context));
			}
		}
		else {
			irc.setData(null);
			orc.setData(null);
		}
	}
	
	public void clearData() {
		if (irc != null) {
			irc.setData(null);
		}
		if (orc != null) {
			orc.setData(null);
		}
	}
	
	/**
	 * Persists only the side named by inInputContainer: the input side stores getSubmitData and
	 * the output side stores the full getData list. Afterwards that side's sort settings go back
	 * to ascending natural order, in slot 0 for input and slot 1 for output.
	 */
	public void saveData() {
		if (inInputContainer) {
			List<JobResource> data = irc.getSubmitData();
			ResourceDataManager.saveInputData(data, context);
			context.setDescending(0, false);
			context.setSortType(0, SortType.NATURAL);
		}
		else {
			List<JobResource> data = orc.getData();
			ResourceDataManager.saveOutputData(data, context);
			context.setDescending(1, false);
			context.setSortType(1, SortType.NATURAL);
		}
	}
	
	public List<JobResource> getSubmitData() {
		return irc.getSubmitData();
	}
	
	/**
	 * Builds the items on top of the parent's mini menu, while listeners are attached separately
	 * in extendsPopupMenuItemListener, which therefore has to run after this method or it meets
	 * null items. The Ctrl+C and Ctrl+V accelerators use KeyboardUtil's control mask; the same
	 * keys are also handled by BasicKeyListener.
	 */
	@Override
	protected void createMiniPopupMenu() {
		super.createMiniPopupMenu();
		
		copyMenuItem = new JMenuItem(param.getResourceString("command.copy")); // KeyEvent.VK_C
		pasteMenuItem = new JMenuItem(param.getResourceString("command.paste")); // KeyEvent.VK_V
		emptyMI = new JMenuItem(param.getResourceString("command.empty"));
		
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyboardUtil.getControlMask(), false));
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyboardUtil.getControlMask(), false));
		
		//PDF文件比较
		pdfCmpMenu = new JMenu(param.getString("page.pdfcompare", "PDF比较"));
		pdfCmpOldMenuItem = new JMenuItem(param.getString("page.markAsOldPage", "增加为旧文件"));
		pdfCmpNewMenuItem = new JMenuItem(param.getString("page.markAsNewPage", "增加为新文件"));
		pdfCmpMenu.add(pdfCmpOldMenuItem);
		pdfCmpMenu.add(pdfCmpNewMenuItem);
		
		//成品/修改后的页面比较
		pageRplMenu = new JMenu(param.getString("page.comparedPageManager", "页面比较器"));
		addToRplPageAMenuItem = new JMenuItem(param.getString("page.markAsFinishedProduct", "增加为旧页面"));
		addToRplPageBMenuItem = new JMenuItem(param.getString("page.markAsModifiedProduct", "增加为新页面"));
		previewCompareMenuItem = new JMenuItem(param.getString("page.previewCompare", "快速替换"));
		pageRplMenu.add(addToRplPageAMenuItem);
		pageRplMenu.add(addToRplPageBMenuItem);
		pageRplMenu.add(previewCompareMenuItem);
		// Starts hidden, so the quick-replace entry is absent from the menu until something makes
		// it visible.
		previewCompareMenuItem.setVisible(false);
	
	}
	
	/**
	 * Each listener only forwards to an action method; the sort items are inherited from the
	 * parent and routed here to sortResource or a local type sort.
	 */
	@Override
	protected void extendsPopupMenuItemListener() {
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyResource();
			}
		});
		
		pasteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteResource();
			}
		});
		
		//pdfCompare
		pdfCmpOldMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selJobResource instanceof PDFJobResource) {
					PDFCompareDialog.setPdfCmpOldFile((PDFJobResource) selJobResource);
				}
			}
		});
		pdfCmpNewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selJobResource instanceof PDFJobResource) {
					PDFCompareDialog.setPdfCmpNewFile((PDFJobResource) selJobResource);
				}
			}
		});
		
		//page A/B compare
		addToRplPageAMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addToComparedPageA();
			}
		});
		addToRplPageBMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addToComparedPageB();
			}
		});
		previewCompareMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pageCompare();
			}
		});
		
 		emptyMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteResource(true);
			}
		});
		
		byNameMenuItem.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.NAME, false);
			}
		});
		
		// Type sorting happens on the container's own list and is persisted through saveData, not
		// through the context sort settings that sortResource uses; saveData then resets that side
		// to natural order.
		byTypeMenuItem.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {				
				ResourceContainer rc = (inInputContainer? irc: orc);
				List<JobResource> data = rc.getData();
				Collections.sort(data, JobResourceUtil.compareByType());
				rc.setData(data);
				saveData();
			}
		});
		
		byTimeUpMenuItem.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, false);
			}
		});
		
		byTimeDownMenuItem.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, true);
			}
		});
	}
	
	/**
	 * Opens CustomPageTypeDialog for the current container's selection, with the job id and node
	 * id. The refresh command, when executed, clicks refreshMI and returns null.
	 */
	protected void customPageType() {
		ResourceContainer rc = (inInputContainer? irc: orc);
		ICommand refreshCmd = new ICommand() {
			public String execute(String input) {
				refreshMI.doClick();
				return null;
			}
		};
		CustomPageTypeDialog dlg = new CustomPageTypeDialog(null, context.getJobID(), context.getJtpNode().getNodeID(), rc.getSelectedResources(), refreshCmd);
		dlg.pack();
		dlg.setVisible(true);
	}
	
	/**
	 * Listeners are attached only to containers that exist; the boolean passed to each listener
	 * binds it to one side.
	 */
	@Override
	protected void eventHandler() {
		if (irc != null) {
			inputEventHandle(irc.getComponent());
		}
		if (orc != null) {
			outputEventHandle(orc.getComponent());
		}
	}
	
	/**
	 * Tracks which container the pointer is over and which resource was pressed, feeding the
	 * inInputContainer and selJobResource fields that the actions read.
	 */
	protected class BasicMouseListener extends MouseAdapter {
		private boolean isInput;
		
		protected BasicMouseListener(boolean isInput) {
			this.isInput = isInput;
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
			// Set on entry, so later key and menu actions aim at the container last hovered.
			inInputContainer = isInput;
			
			try {
				// Focus is requested only while the root frame is active, so the keys handled by
				// BasicKeyListener reach the hovered container; any exception here is printed and
				// ignored.
				if (UIUtil.getRootFrame().isActive()) {
					if (isInput) {
						irc.getComponent().requestFocusInWindow();
					}
					else {
						orc.getComponent().requestFocusInWindow();
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace(System.err);
			}
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			if (isInput) {
				// Recorded on every press, before any menu action that reads selJobResource.
				selJobResource = irc.resourceAtPoint(e.getPoint());
			}
			else {
				selJobResource = orc.resourceAtPoint(e.getPoint());
			}
		}
	}
	
	/**
	 * Keyboard shortcuts per container: Delete and Backspace remove the selection after
	 * confirmation, Ctrl+A selects all, Ctrl+C copies, and Ctrl+V pastes only in the input
	 * container. Delete and copy act on the container named by inInputContainer, which
	 * mouseEntered keeps in step with the hovered side.
	 */
	private class BasicKeyListener extends KeyAdapter {
		private boolean isInput;
		
		protected BasicKeyListener(boolean isInput) {
			this.isInput = isInput;
		}
		
		@Override
		public void keyPressed(KeyEvent evt) {
			int keyCode = evt.getKeyCode();
			switch(keyCode) {
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_DELETE:
				deleteResource(false);
				break;
			case KeyEvent.VK_A:
				if (KeyboardUtil.isControlDown(evt)) {
					if (isInput) {
						irc.selectAll();
					}
					else {
						orc.selectAll();
					}
				}
				break;
			case KeyEvent.VK_C:
				if (KeyboardUtil.isControlDown(evt)) {
					copyResource();
				}
				break;
			case KeyEvent.VK_V:
				if (isInput && KeyboardUtil.isControlDown(evt)) {
					pasteResource();
				}
				break;
			}
		}
	}
	
	/**
	 * Double-click and popup events set inInputContainer and selJobResource themselves before
	 * dispatching, so these actions don't depend on the mouse listener having run first.
	 */
	protected void inputEventHandle(Component comp) {
		comp.addMouseListener(new BasicMouseListener(true));
		comp.addKeyListener(new BasicKeyListener(true));
		
		irc.addResourceEventListener(new ResourceEventAdapter() {
			public void doubleClicked(ResourceDoubleClickEvent e) {
				inInputContainer = true;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}
			
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				inInputContainer = true; 
				selJobResource  = irc.resourceAtPoint(e.getMouseEvent().getPoint());
				// The subclass adjusts item visibility for the input side before the shared
				// popupMenu is shown.
				setInputContextMenuState();
				BasicLocalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});
	}
	
	/**
	 * Mirror of inputEventHandle for the output container, with inInputContainer cleared instead
	 * of set.
	 */
	protected void outputEventHandle(JComponent comp) {
		comp.addMouseListener(new BasicMouseListener(false));
		comp.addKeyListener(new BasicKeyListener(false));
		
		orc.addResourceEventListener(new ResourceEventAdapter() {
			public void doubleClicked(ResourceDoubleClickEvent e) {
				inInputContainer = false;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}
			
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				inInputContainer = false;
				selJobResource = orc.resourceAtPoint(e.getMouseEvent().getPoint());
				setOutputContextMenuState();
				BasicLocalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});
	}
	
	protected abstract void setOutputContextMenuState();
	protected abstract void setInputContextMenuState();
	
	/**
	 * Makes the sort, delete and empty items visible again.
	 */
	protected void resetMenus() {
		sortMenu.setVisible(true);
		deleteMenuItem.setVisible(true);
		emptyMI.setVisible(true);
	}
	
	/**
	 * 书稿预览
	 */
	protected void createPopupMenuItem_bookPreview() {
        // Only creates the item and its listener; placing it in a menu is up to the caller. The
        // listener runs a local book preview of the current selection.
        bookPreviewMenuItem = new JMenuItem(param.getResourceString("bookPreview.bookPreview"));
        
        bookPreviewMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	bookPreview(false);
            }
        });
	}
	
	/**
	 * 预览
	 */
	protected void createPopupMenuItem_preview(){
		// Same pattern: the item plus a listener that previews selJobResource, not yet placed in
		// any menu.
		previewMenuItem = new JMenuItem(param.getResourceString("command.preview"));
		
		previewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewResource();
			}
		});
	}
	
	/**
	 * 保存为模板
	 * */
	protected void createPopupMenuItem_mark() {
		// Item whose listener saves selJobResource as a template through markResource.
		markMI = new JMenuItem(param.getResourceString("job.JobWorkplace.AddAsMark"));
		markMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markResource();
			}
		});
	}
	
	/**
	 * 下载
	 */
	protected void createPopupMenuItem_down() {
		// Item whose listener downloads the selected PDF through downResource.
		downMI = new JMenuItem(param.getResourceString("command.download"));
		downMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downResource();
			}
		});
	}
	

	/**
	 * Stores direction and sort type in the context slot for the current side (0 input, 1 output),
	 * then fetches that side's data again from ResourceDataManager; a null result leaves the
	 * container showing its old list.
	 */
	@Override
	protected void sortResource(final SortType sortType,
			final boolean isDescending) {
		if(inInputContainer) {
			context.setDescending(0, isDescending);
			context.setSortType(0, sortType);
			List<JobResource> data = ResourceDataManager.getInputData(context);
			if (data != null) {
				irc.setData(data);
			}
		}else {
			context.setDescending(1, isDescending);
			context.setSortType(1, sortType);
			List<JobResource> data = ResourceDataManager.getOutputData(context);
			if (data != null) {
				orc.setData(data);
			}
		}
	}
	
	/**
	 * 双击可打开可预览的文件，若不可预览，弹出资源的baseinfo
	 */
	protected void doubleClickResource() {
		if (null != selJobResource) {
			if (JobResourceUtil.previewable(selJobResource)) {
				previewResource();
			}
			else {
				showResourceInfo();
			}
		}
	}


	/**
	 * 粘贴剪贴板中的文件
	 */
	protected void pasteFiles() {
		// The clipboard list is copied into a LinkedList because preCopy removes the entries the
		// user declines, so those removals stay in this copy.
		List<JobResource> data = JobClipboard.getInstance().getData();
		if(data != null && !data.isEmpty()){	
			pasteFiles(new LinkedList<JobResource>(data));
		}
		
		return;
	}
	
	/**
	 * 书稿预览
	 */
	public void bookPreview(boolean isGlobal) {
		// Global preview always takes every resource of the input container; local preview takes
		// the selection of the current container.
		List<JobResource> selectedResources = null;
		// 全局预览
		if (isGlobal) {
			selectedResources = irc.getData();
		}
		// 局部预览
		else {
			selectedResources = (inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources());
		}
		
		// An empty list gives a warning and returns before the busy cursor is set.
		if (selectedResources.isEmpty()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("input.empty"), param.getResourceString("message.info"), 
			                              JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The busy cursor covers the folder reset and the download, and is reset at the end
		// whether or not the download succeeded.
		setCursor(CursorUtil.CURSOR_BUSY);
		//初始化预览工具所必须文件;
		initBookPreview();
		
		// 将选中页的预览图下载到Temp目录, 
		if (downloadPreviewImage(selectedResources)) {
			// After a successful download, Windows goes through
			// ResourceDataManager.launchBookPreview and macOS opens a BookViewer; on other systems
			// nothing is shown.
			if (param.isWindowSystem()) {
				// 启动书稿预览应用程序
				ResourceDataManager.launchBookPreview();
			}
			else if(param.isMacOS()) {
				bookPreviewerMac(false);
			}
		}
		
		setCursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/**
	 * 初始化书稿预览所需要的文件
	 */
	private void initBookPreview(){
		// An existing folder is cleared, and a failure there is only printed; a missing folder is
		// created with its parents.
		File tempFile = new File(BOOKPREVIEWTEMP);
		if(tempFile.exists()){
			if(!FileUtil.clearDir(tempFile)) System.out.println("Delete files faile");
		}else
			tempFile.mkdirs();
	}
	
	/**
	 * 将选中页的预览图下载到../BookPreview/Temp/目录
	 * @param selectedResources 选中的页面
	 */
	protected boolean downloadPreviewImage(List<JobResource> selectedResources) {
		// Uses mode "temp", the only mode that pads an odd page count to an even one.
		return downloadPreviewImage(selectedResources, "temp");
	}
	
	/**
	 * 将选中页的预览图下载到mode对应的目录（"remote"为RemoteTemp/，否则为Temp/）
	 * @param selectedResources 选中的页面
	 */
	protected boolean downloadPreviewImage(List<JobResource> selectedResources, String mode) {
		// Numbers pages from 1 in list order, counting only previewable and blank pages; other
		// resources get no number. Previewable pages are downloaded to their numbered file, and
		// blank pages get an image derived from a downloaded page, with blanks seen before the
		// first download queued in blankPageNos. Example: blank, blank, page, blank, page
		// downloads 0003, makes 0001 from it and copies it to 0002, copies 0001 to 0004, downloads
		// 0005 and, in temp mode, pads 0006 from 0001.
		int pages = 0, inBlankPageNo = 0;
		
		String destBlankPageFile = null;
		List<Integer> blankPageNos = new ArrayList<Integer>();
		for (JobResource jobResource : selectedResources) {
			
			// 发现可预览页
			if (JobResourceUtil.previewable(jobResource)) {
				pages++;
				
				// A failed download shows an error and aborts with false; files already written
				// stay in the folder.
				boolean bRet = ResourceDataManager.downloadFile(((DefaultJobResource) jobResource).getImageURL(), createLocalPreviewImagePath(pages, mode));
				if (!bRet) {
					String message = param.getResourceString("bookPreview.downPreImageError");
					JOptionPane.showMessageDialog(null, message, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// 之前记录的空白页，用此页生成空白图片并复制到所有空白页
				inBlankPageNo = pages;
				// The queue is flushed only once: the first queued number gets the derived image,
				// the rest copy it, and the list is set to null so this branch never runs again.
				if (blankPageNos != null && blankPageNos.size() > 0) {
					// 创建图片
					String sourFile = createLocalPreviewImagePath(inBlankPageNo, mode);
					destBlankPageFile = createLocalPreviewImagePath(blankPageNos.get(0), mode);
					ImageUtil.createImage(sourFile, destBlankPageFile);

					// 复制到其他页
					if (blankPageNos.size() > 1) {
						for (int i = 1; i < blankPageNos.size(); i++)
							FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(blankPageNos.get(i),mode));
					}
					blankPageNos = null;
				}

			} else if(JobResourceUtil.isBlankPage(jobResource)){
				// Blank pages take a number like any page. inBlankPageNo stays 0 until the first
				// download, which is what sends early blanks to the queue.
				pages++;
				// 前面还没有可预览页，无法生成空白图片
				if (inBlankPageNo == 0) {
				    // 先记录
					blankPageNos.add(pages);
				}
				// 直接复制
				else if(destBlankPageFile != null && new File(destBlankPageFile).exists()) {
					FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(pages, mode));
				}
				// 创建图片
				else {
					// First blank after a download when no derived file exists yet: it is made
					// from the latest downloaded page and reused for later blanks.
					destBlankPageFile = createLocalPreviewImagePath(pages, mode);
					ImageUtil.createImage(createLocalPreviewImagePath(inBlankPageNo, mode), destBlankPageFile);
				}
			}
		}
		// False when blanks are still queued, meaning every numbered page was blank, or when
		// nothing got a number; neither case shows a dialog.
		if ((blankPageNos != null && blankPageNos.size() > 0) || pages == 0) {
			return false;
		}
		
		// 不是双数页，多添个空白页
		if (pages%2 != 0 && mode.equals("temp")) {
			// Only in temp mode does an odd count add page pages+1, reusing the derived image when
			// it exists and otherwise deriving it from the latest downloaded page; 5 pages produce
			// 0006.
			if(destBlankPageFile != null && new File(destBlankPageFile).exists()) {
				FileUtil.copyFile(destBlankPageFile, createLocalPreviewImagePath(pages+1, mode));
			} else {
				destBlankPageFile = createLocalPreviewImagePath(pages+1, mode);
				ImageUtil.createImage(createLocalPreviewImagePath(inBlankPageNo, mode), destBlankPageFile);
			}
		}
		return true;
	}
	
	/**
	 * 创建预览图片的路径
	 * @param page 页序号
	 */
	private String createLocalPreviewImagePath(int page, String mode) {
		// Pads with zeros and keeps the last four characters: 7 gives 0007 and 123 gives 0123,
		// while 12345 keeps only 2345. Mode "remote" selects REMOTETEMP and any other mode selects
		// BOOKPREVIEWTEMP.
		String fileName = "0000" + String.valueOf(page);
		fileName = fileName.substring(fileName.length()-4);
		
		if(mode.equals("remote")) return REMOTETEMP+fileName+".jpg";
		
		return BOOKPREVIEWTEMP+fileName+".jpg";
	}
	
	/**
	 * 预览JobResource的文件
	 */
	protected void previewResource() {
		// The previewer gets the current container's previewable resources, and nothing opens
		// unless selJobResource itself is previewable. Dot and PDF containers pass their class and
		// the whole selection; other containers preview the single selJobResource within that
		// list. Every call is tagged "Local".
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		
		data = JobResourceUtil.getPreviewableData(data);
		ResourceContainer rc = inInputContainer ? irc : orc;
		
		List<JobResource> selectedResources = inInputContainer ? irc.getSelectedResources() :
                                                                 orc.getSelectedResources();
		
		if (null != selJobResource && JobResourceUtil.previewable(selJobResource)) {
			if (rc instanceof DotResourceContainer) {
				ResourceDataManager.showResourcePreviewer(DotResourceContainer.class, data, 
						                                  selectedResources, context, inInputContainer, "Local");
			}
			else if (rc instanceof PDFResourceContainer) {
				ResourceDataManager.showResourcePreviewer(PDFResourceContainer.class, data, 
						                                  selectedResources, context, inInputContainer, "Local");
			}
			else {
				//预览单个资源
				ResourceDataManager.showResourcePreviewer(data, selJobResource, context, inInputContainer, "Local");
			} 
		}
	}
	
	/**
	 * The container does the copying; a false result brings up a warning.
	 */
	protected void copyResource() {        
		ResourceContainer resourceContainer = inInputContainer ? irc : orc;
		boolean b = resourceContainer.copyResource();
		if (!b) {
			JOptionPane.showMessageDialog(null, param.getResourceString("page.msg2"), 
					                      param.getResourceString("jt.JTGraph.msgtitle1"),
					                      JOptionPane.WARNING_MESSAGE);		
		}
	}
	
	/**
	 * Pasting goes ahead only for a non-empty clipboard that passes checkForePaste, and works on a
	 * copy of the clipboard list.
	 */
	protected void pasteResource() {
		List<JobResource> data = JobClipboard.getInstance().getData();
		if (data != null && !data.isEmpty() && checkForePaste(data)) {
			pasteResource(new LinkedList<JobResource>(data));
		}
	}
	
	/**
	 * Needs a context whose node and jtp object exist, and JobResourceUtil.acceptable must allow
	 * the data for the node's jtp type; otherwise a warning is shown.
	 */
	private boolean checkForePaste(List<JobResource> pasteData) {
		if (context == null || context.getJtpNode() == null || context.getJtpNode().getJtpObject() == null) {
			return false;
		}
		
		int jtpType = context.getJtpNode().getJtpType();
		if (!JobResourceUtil.acceptable(pasteData, jtpType)) {
			JOptionPane.showMessageDialog(null, param.getResourceString("page.msg3"), 
					                      param.getResourceString("jt.JTGraph.msgtitle1"),
					                      JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Always pastes into the input container. If that container already holds resources, the
	 * clipboard data type must equal the first one's type, ignoring case; an empty container
	 * accepts any type. Afterwards saveData persists the side named by inInputContainer and
	 * setData reloads both containers.
	 */
	protected void pasteResource(List<JobResource> pasteData) {
		List<JobResource> data = irc.getData();
		if (!data.isEmpty()) {
			String dataType = JobClipboard.getInstance().getDataType();
			JobResource jr = data.get(0);
			if (!dataType.equalsIgnoreCase(jr.getDataType())) {
				JOptionPane.showMessageDialog(null, param.getResourceString("page.msg3"), 
						                      param.getResourceString("jt.JTGraph.msgtitle1"),
						                      JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		irc.pasteResource(pasteData);
		saveData();
		setData();
	}
	
	/**
	 * Only return code "0" with a non-blank response reloads the view; a null from preCopy,
	 * meaning cancel or error, does nothing.
	 */
	protected void pasteFiles(List<JobResource> pasteData) {
		HttpUtil.HttpResult copyedRes = preCopy(pasteData);
		
		if(copyedRes == null)
			return;
		
		if (copyedRes.getReturnCode().equals("0")) {
			String resStr = copyedRes.getResponBuffer().toString().trim();
			if (!resStr.equals("")){
				String []resultArray = copyedRes.getResponBuffer().toString().trim().split("\n");
				
				if(resultArray.length > 0)
					setData();
			}
		}
	}
	
	/**
	 * Makes two requests: "preCopy" sends the ids and answers with ids one per line, each of which
	 * raises the overwrite prompt for that resource, then "copy" sends the ids still left. Yes
	 * keeps the resource, YesAll stops asking and keeps the rest, No removes it from pasteData,
	 * and Cancel returns null. Closing the dialog returns -1, which matches no branch and keeps
	 * the resource. A first reply whose code isn't "0" skips prompting and still sends the copy,
	 * and any exception is printed and gives null.
	 */
	private HttpUtil.HttpResult preCopy(List<JobResource> pasteData){
		int nodeId = context.getJtpNode().getNodeID();
		byte[] bytes = getResourceByte(pasteData);
		String aspx = getPasteURL(param.getCurrentJobID(), nodeId, "preCopy");
		
		try{
			HttpUtil.HttpResult result = HttpUtil.writeByteData2(aspx, bytes, bytes.length);
			
			if (result.getReturnCode().equals("0")) {
				String resStr = result.getResponBuffer().toString().trim();
				if (!resStr.equals("")){
					String []resultArray = result.getResponBuffer().toString().trim().split("\n");
					
					for(String res : resultArray){
						JobResource resource = findResById(pasteData, res);
						
						// 选项下标: 0 Yes, 1 YesAll, 2 No, 3 Cancel
						int option = showSelectDlg(resource.getName());

						if (option == 0) {
						} else if (option == 1) {
							break;
						} else if (option == 2) {
							pasteData.remove(resource);
						} else if (option == 3) {
							return null;
						}
					}
				}
			}
			
			String copyStr = getPasteURL(param.getCurrentJobID(), nodeId, "copy");
			byte[] copyBytes = getResourceByte(pasteData);
			return HttpUtil.writeByteData2(copyStr, copyBytes, copyBytes.length);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a relative request path; for job 12, node 5 and act copy it yields
	 * /elecroc/pdf.aspx?act=copy&jobID=12&nodeID=5.
	 */
	private String getPasteURL(int jobID, int nodeID, String act) {
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/pdf.aspx?act=").append(act);
		buf.append("&jobID=").append(String.valueOf(jobID));
		buf.append("&nodeID=").append(String.valueOf(nodeID));
		
		return buf.toString();
	}
	
	/**
	 * Matches on the exact id string and gives null when no resource has that id.
	 */
	private JobResource findResById(List<JobResource> res, String id){
		for(JobResource jr : res){
			if(jr.getId().equals(id))
				return jr;
		}
		return null;
	}
	
	/**
	 * @param name 要复制的资源name
	 * @return 所选选项的下标
	 */
	protected int showSelectDlg(String name){
		// Returns the index into options, so reordering this array changes how preCopy reads the
		// answer; the message is the quoted name followed by the prompt, with Yes preselected.
		String overWritePrompt = this.param.getString("page.local.overridefile","File has already existed, do you want to override it?");  
		String[] options = new String[] {
				this.param.getString("dialog.Yes", "Yes"),
				this.param.getString("dialog.YesAll", "YesAll"),
				this.param.getString("dialog.No", "No"),
				this.param.getString("dialog.Cancel", "Cancel")
				};
	
		return JOptionPane.showOptionDialog(this, "\"" + name
				+ "\"" + overWritePrompt , this.param
				.getString("message.info", "info"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}
	
	/**
	 * Writes each id followed by a newline as UTF-8, skipping ids whose integer value is negative,
	 * so ids 4, -1, 9 give "4\n9\n". An id that isn't an integer makes parseInt throw, and the
	 * catch leaves the result null.
	 */
	private byte[] getResourceByte(List<JobResource> pasteData) {
		byte[] bytes = null;
		try {
			StringBuffer sb = new StringBuffer();
			int n = pasteData.size();
			for (int i = 0; i < n; i++) {
				JobResource jr = pasteData.get(i);
				if (Integer.parseInt(jr.getId()) < 0) {
					continue;
				}
				sb.append(jr.getId());
				sb.append('\n');
			}
			
			bytes = sb.toString().getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}


	/**
	 * 过滤掉所有的PDF大页，以其子页代替
	 * @param data
	 * @param container
	 * @return
	 */
	protected List<JobResource> filterJobResource(List<JobResource> data, ResourceContainer container) {
		// PDFM entries are replaced by the container's child nodes, which requires the container
		// to be a ResourceTree or the cast throws; other entries keep their order.
		List<JobResource> childList = new ArrayList<JobResource>();
		for (JobResource jobResource : data) {
			if (jobResource.getType() == JobResourceType.PDFM) {
				childList.addAll(((ResourceTree)container).getChildNode(jobResource));
			}
			else {
				childList.add(jobResource);
			}
		}
		return childList;
	}
	
	/**
	 * After confirmation, the selection, with PDFM entries expanded to their pages, is split into
	 * pages already in list B and the rest. Pages found in B are refused and reported in one error
	 * dialog that lists at most ten names and then "... ..." when there are more, so 12 such pages
	 * show 10 names. The rest go into A unless already there.
	 */
	protected void addToComparedPageA() {
		
		if (JOptionPane.YES_OPTION 
				!= JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), 
						param.getString("page.suremarkAsFinishedProduct", "您确定要将选中的资源标记为旧页面吗?"), 
						param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION)) {
			return;
		}
		
		List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		ResourceContainer container = inInputContainer ? irc : orc;
		data = filterJobResource(data, container);
		
		// The shared compare-and-replace instance is handed this view on each call.
		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
		List<JobResource> comparedPageA = cpr.getComparedPageA();
		List<JobResource> comparedPageB = cpr.getComparedPageB();
		
		List<JobResource> existedInComparedPageB = new ArrayList<JobResource>();
		List<JobResource> others = new ArrayList<JobResource>();
		
		boolean b = comparedPageB != null && comparedPageB.size() != 0 ;
		for (JobResource res : data) {
			if (b && comparedPageB.contains(res)) {
				existedInComparedPageB.add(res);
			} else {
				others.add(res);
			}
		}
		
		int n = existedInComparedPageB.size();
		if (n > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(param.getString("page.havedMarksFinishedProduct", "以下页面已经增加为新页面中，无法再增加为旧页面！\n"));
			
			for (int i = 0; i < Math.min(10, n); i++) {
				DefaultJobResource jr =(DefaultJobResource)existedInComparedPageB.get(i);
				// Names follow the simplified-display setting of SystemParam.
				String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();
				
				sb.append(str).append("\n");
			}
			if (n > 10) {
				sb.append("... ...");
			}
				
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), sb.toString(), 
					param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
		}
		
		for (JobResource jr : others) {
			if (!comparedPageA.contains(jr)) {
				cpr.addComparedPageA(jr);
			}
		}
		
		data = null;
		cpr = null;
		comparedPageA = null;
		comparedPageB = null;
	}
	
	
	/**
	 * Mirror of addToComparedPageA with the roles of lists A and B swapped.
	 */
	protected void addToComparedPageB() {
		
		if (JOptionPane.YES_OPTION 
				!= JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), 
						param.getString("page.suremarkAsModifiedProduct", "您确定要将选中的资源标记为新页面吗?"), 
						param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION)) {
			return;
		}
		
		List<JobResource> data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		ResourceContainer container = inInputContainer ? irc : orc;
		data = filterJobResource(data, container);
		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
		
		List<JobResource> comparedPageA = cpr.getComparedPageA();
		List<JobResource> comparedPageB = cpr.getComparedPageB();
		
		List<JobResource> existedInComparedPageA = new ArrayList<JobResource>();
		List<JobResource> others = new ArrayList<JobResource>();
		
		boolean b = comparedPageA != null && comparedPageA.size() != 0 ;
		for (JobResource res : data) {
			if (b && comparedPageA.contains(res)) {
				existedInComparedPageA.add(res);
			} else {
				others.add(res);
			}
		}
		
		int n = existedInComparedPageA.size();
		if (n > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(param.getString("page.havedMarksModifiedProduct", "以下页面已经增加为旧页面中，无法再增加为新页面！\n"));
			
			for (int i = 0; i < Math.min(10, n); i++) {
				DefaultJobResource jr =(DefaultJobResource)existedInComparedPageA.get(i);
				String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();
				
				sb.append(str).append("\n");
			}
			if (n > 10) {
				sb.append("... ...");
			}
				
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), sb.toString(), 
					param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
		}
		
		for (JobResource jr : others) {
			if (!comparedPageB.contains(jr)) {
				//Do not add duplicated elements
				cpr.addComparedPageB(jr);
			}
		}
		
		data = null;
		cpr = null;
		comparedPageA = null;
		comparedPageB = null;
	}
	
	/**
	 * Runs only when the selection is exactly two PDFJobResource entries and nothing else: two PDF
	 * pages plus one other resource fail 2 >= 3 and show the warning.
	 */
	protected void pageCompare() {
		List<JobResource> selectedResources = (inInputContainer ? irc : orc).getSelectedResources();
		
		// 选择了2个页面
		List<JobResource> pdf = ResourceDataManager.filterSelectedResources(selectedResources, PDFJobResource.class);
		if (pdf != null && pdf.size() == 2 && pdf.size() >= selectedResources.size()) {
			GobalCompareAndReplaceRes.setResViewAndGetInstance(this).showPageCompareFrame(ResourceList.class, pdf, inInputContainer, "Local");
		}
		else {
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), 
					                      param.getString("page.previewCompareAlert", "只能对小页进行比较，并且一次只能对两个小页进行比较！"), 
					                      param.getString("page.previewCompare", "快速替换"), JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * 删除或清空资源
	 */
	@Override
	protected void deleteResource(boolean deleteAll) {
		// deleteAll takes every resource of the current container and otherwise the selection; an
		// empty list returns without any dialog. Three checks run before the confirmation, each
		// ending with a warning: two Policy validations and a refusal for shared nodes.
		List<JobResource> data;
		if (deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
		}
		else {
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		
		if (data.size() <= 0) {
			return;
		}
		
		//检查是否有批量清空资源的权限
		if(!Policy.validate(this.param.getCurrentJobID(), 2, 1).isValidate()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		//检查是否有删除资源的权限
		if(!Policy.validate(this.param.getCurrentJobID(), 23, 1).isValidate()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		//共享节点不允许删除资源
		if(context.getJtpNode().isShareNode()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set whatever the answer and reset at the end.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		
		if(result == JOptionPane.OK_OPTION) {
			int jobID = context.getJobID();
			int nodeID = context.getJtpNode().getNodeID();
			
			// 删除输入资源
			if (inInputContainer) {
				// Input resources leave the container first, then are deleted through
				// deleteManualRes, saved, and dropped from the compare lists.
				irc.removeData(data);
				ResourceDataManager.deleteManualRes(data, nodeID, jobID);
				
				//Save it first
				saveData();
				/* 删除待比较的资源 */
				GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
				cpr.removeComparedPages(data);
			}
			// 删除输出资源
			else {
				// Output deletion goes through ResourceDataManager; the compare lists are cleaned
				// only on success, while both containers are reloaded either way.
				if (!ResourceDataManager.deleteResource(data, nodeID, jobID)) {
					JOptionPane.showMessageDialog(null, 
							param.getResourceString("fm.msg.delResourceError"), param.getResourceString("message.error"),
							JOptionPane.ERROR_MESSAGE);
				}
				/* 删除待比较的资源 */
				else {
					GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					cpr.removeComparedPages(data);
				}							
					
				// Refresh data
				if (context != null) {
					orc.setData(ResourceDataManager.getOutputData(context));
					irc.setData(ResourceDataManager.getInputData(context));
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/**
	* Mark a resource
	*/
	private void markResource() {
		// Prompts again and again, prefilled with getMarkName of the resource name, until a name
		// is accepted; cancelling the prompt ends the method. Empty names, names over 30
		// characters and names that Coder.validateFileName rejects each bring a warning and a new
		// prompt.
		if (selJobResource != null) {
			boolean done = false;
			String fname = selJobResource.getName();
			String mess = param.getResourceString("job.PDFPage.AddPDFAsMarkMsg1");
			String title = param.getResourceString("job.PDFPage.AddPDFAsMarkTitle");
			String newName = null;
			while (!done) {
				newName = (String)JOptionPane.showInputDialog(null, mess,
						                    title, JOptionPane.INFORMATION_MESSAGE, null, null, getMarkName(fname));
				
				if (newName == null)
					return;
				
				if (newName != null && newName.trim().equals("")) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("job.PDFPage.AddPDFAsMarkMsg7"),
							param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
					done = false;
				}
				else if (newName != null && newName.length() > 30) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("job.PDFPage.AddPDFAsMarkMsg5"),
							param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
					done = false;
				}
				else if (newName != null && !Coder.validateFileName(newName)) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("job.PDFPage.AddPDFAsMarkMsg6"),
							param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
					done = false;
				} 
				else {
					// The clash test is a case-insensitive suffix match: for newName "cover",
					// marks ending in "cover" or "cover.pdf" count. OK on the overwrite question
					// accepts the name, and Cancel prompts again.
					Vector data = MarkDataManager.getMarkList();
					boolean exist = false;
					for (int i = 0; i < data.size(); i++) {
						MarkUnit mu = (MarkUnit) data.elementAt(i);
						String markName = mu.getName().toLowerCase();
						if (markName.endsWith(newName.toLowerCase()) || markName.endsWith((newName + ".pdf").toLowerCase())) {
							exist = true;
							break;
						}
					}

					if (exist) {
						String existMsg = param
									.getResourceString("job.PDFPage.AddPDFAsMarkMsg2");
						String confirmMsg = param
									.getResourceString("job.PDFPage.AddPDFAsMarkMsg3");
						String dialogTitle = param
									.getResourceString("jt.Template.msgtitle");
						int result = JOptionPane.showConfirmDialog(null, existMsg + " "
								+ confirmMsg, dialogTitle,
								JOptionPane.OK_CANCEL_OPTION);
						done = (result == JOptionPane.OK_OPTION);
					} 
					else
						done = true;
				}

				// An accepted name loses a trailing ".pdf" of any case before marking, so
				// "Cover.PDF" becomes "Cover"; the loop then ends because done is true.
				if (done && newName != null && newName.length() > 0) {
					//去掉.pdf后缀
					if(newName.toLowerCase().endsWith(".pdf") && newName.length()>=4){
						newName = newName.substring(0,newName.length()-4);						
					}
					ResourceDataManager.markResource(selJobResource.getId(), context.getJobID(),
							  newName);
				}
			}
		}
	}
	
	/**
	 * 提取模板
	 * @param fileName 源文件名
	 * @return 
	 */
	protected String getMarkName(String fileName) {
		// Drops the last two underscore-separated parts and keeps the extension: cover_12_3.pdf
		// gives cover.pdf. Any exception returns fileName as changed so far, so a_b.pdf gives "a",
		// and a name without a dot comes back unchanged.
		if (fileName == null)
			return "";
		try {
			int index1 = fileName.lastIndexOf(".");  //这句必须在下面两句前面
			String ext = fileName.substring(index1);
			
			int index = fileName.lastIndexOf("_");
			fileName = fileName.substring(0, index);
			index = fileName.lastIndexOf("_");
			fileName = fileName.substring(0, index);
			
			return fileName + ext;
		} catch (Exception e) {
		}
		return fileName;
	}
	
	
	/**
	 * Only PDF resources are downloaded; a PDFPage selection is replaced by its parent, and
	 * selJobResource keeps that parent afterwards.
	 */
	private void downResource() {
		if (selJobResource != null && 
			selJobResource instanceof PDFJobResource) 
		{
			if (selJobResource.getType() == JobResourceType.PDFPage) {
				selJobResource = ((PDFJobResource)selJobResource).getParent();
			}
			ResourceDataManager.downResource(UIUtil.getTopFrame(this), (PDFJobResource)selJobResource);
		}
	}

	/**
	 * Opens a BookViewer owned by the root frame and centred on the screen.
	 */
	public void bookPreviewerMac(boolean allResources) {
        BookViewer bookViewer = new BookViewer(UIUtil.getRootFrame());
        
        bookViewer.setLocationRelativeTo(null);
        bookViewer.setVisible(true);
	}
	
}
