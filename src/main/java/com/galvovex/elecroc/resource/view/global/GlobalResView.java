/*
 * Base view that shows a job's resources in a ResourceList inside a scroll pane and operates on
 * them through a right-click menu and key bindings. The constructor builds the list, then has
 * createPopupMenu create the menu items and their listeners, then registers the mouse and key
 * handlers. Subclasses override createPopupMenu to choose which items appear, and they supply
 * setData and previewResource. Preview, info, mark and download act on selJobResource, which is
 * set on each double click or popup. Copy and delete act on the list's current selection.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ISortable;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public abstract class GlobalResView extends ResourceView {
	/**
	 * Field initializers run before the constructor body, so createPopupMenu can already read
	 * resource strings from this field.
	 */
	protected SystemParam param = SystemParam.getInstance();
	
	// 弹出菜单
	protected JPopupMenu popupMenu;
	protected JMenuItem infoMenuItem;
	protected JMenuItem previewMenuItem;
	protected JMenuItem copyMenuItem;
	protected JMenuItem pasteMenuItem;
	// 排序菜单
	protected JMenu sortMenu;
	protected JMenuItem byNameMenuItem;
	protected JMenuItem byTypeMenuItem;
	protected JMenuItem byTimeMenuItem;
	protected JMenuItem deleteMenuItem;
	protected JMenuItem adjustMI;
	protected JMenuItem markMI;
	protected JMenuItem downMI;
	protected JMenuItem emptyMI;
	protected JMenuItem refreshMI;
	
	/**
	 * Created in initComponent; all handlers, and both subclasses, load and read data through this
	 * container.
	 */
	protected ResourceContainer rc;
	
	/**
	 * Null until the first double click or popup; after that it holds whatever the event reported.
	 * The menu states and the actions treat null as nothing picked.
	 */
	protected JobResource selJobResource;
	
	// 下载PDF资源文件的下载文件对话框
	private JFileChooser fileDlg = null;
	
	/**
	 * 构造函数
	 */
	public GlobalResView(ResourceViewContext ctx){
		super();
		
		this.context = ctx;
		
		// Order matters: the list must exist before eventHandler registers listeners on it, and
		// the menu items must exist before a popup can update their state.
		initComponent();
		
		// This runs the subclass override, which in both subclasses calls this base version first
		// and then adds items to popupMenu.
		createPopupMenu();
		
		eventHandler();
	}
	
	/**
	 * 初始化视图
	 */
	public void initComponent(){
		BorderLayout bly = new BorderLayout();
		this.setLayout(bly);
		
		rc = new ResourceList(false, 4);
		// The list's border is removed and the scroll pane's border is emptied, so the view draws
		// no frame around its content.
		rc.getComponent().setBorder(null);
		
		JScrollPane sp = new JScrollPane(rc.getComponent());
		this.add(sp,BorderLayout.CENTER);
		sp.setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * 事件处理
	 */
	public void eventHandler(){
		rc.addResourceEventListener(new ResourceEventAdapter(){
			public void doubleClicked(ResourceDoubleClickEvent e) {
				// The clicked resource is stored first because doubleClickResource reads
				// selJobResource.
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}
			 
			public void showPopupMenu(ResourcePopupMenuEvent e) {
				// The resource comes from the click point, not from the selection, and the menu
				// state is refreshed before the menu is shown.
				selJobResource = rc.resourceAtPoint(e.getMouseEvent().getPoint());
				setContextMenuState();
				GlobalResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
			}
		});
		
		// ctrl + A选择所有资源
		Action selectionAllAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				rc.selectAll();
			}
		};
		// These shortcuts call the same methods as the menu items: Ctrl+C copies the selection,
		// and Delete or Backspace deletes it after confirmation.
		rc.registerKeyStrokeAction(KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK), "_SelectAllResources", selectionAllAction); //$NON-NLS-1$
		
		// ctrl + C复制资源
		Action copyResAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				copyResource();
			}
			
		};
		rc.registerKeyStrokeAction(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK), "_CopyResources", copyResAction); //$NON-NLS-1$
		
		// delete 删除资源，macos上是backspace键，windows上是del键
		Action deleteResAction = new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
				deleteResource(false);
			}
			
		};
		rc.registerKeyStrokeAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), "_DeleteResources_del", deleteResAction);//$NON-NLS-1$
		rc.registerKeyStrokeAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0), "_DeleteResources_backspace", deleteResAction);//$NON-NLS-1$
	}
	
	/**
	 * 设置右键菜单的状态
	 */
	protected void setContextMenuState(){

		// Copy and delete work on the selection, so they are enabled by its size. Sorting needs a
		// sortable container with at least one item, and preview needs a picked resource.
		// Subclasses run this first and then override individual items.
		copyMenuItem.setEnabled(rc.getSelectedResources().size() > 0);
		
		sortMenu.setEnabled((rc instanceof ISortable) && rc.getData().size()>0);
		
		previewMenuItem.setEnabled(selJobResource!=null);
		
		deleteMenuItem.setEnabled(rc.getSelectedResources().size() > 0);
	}
	
	/**
	 * 创建弹出菜单
	 */
	public void createPopupMenu(){
		// The items and their listeners are created here, but none is added to popupMenu; each
		// subclass adds only the items it shows, and an item it leaves out never appears.
		popupMenu = new JPopupMenu();
		
		infoMenuItem = new JMenuItem(param.getResourceString("word.property"));
		previewMenuItem = new JMenuItem(param.getResourceString("command.preview"));
		markMI = new JMenuItem(param.getResourceString("job.JobWorkplace.AddAsMark"));
		downMI = new JMenuItem(param.getResourceString("command.download"));
		copyMenuItem = new JMenuItem(param.getResourceString("command.copy"));
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyboardUtil.getControlMask(), false));
		deleteMenuItem = new JMenuItem(param.getResourceString("command.delete"));
		adjustMI = new JMenuItem(param.getResourceString("job.Merge.Title"));//$NON-NLS-1$ 
		
		
		sortMenu = new JMenu(param.getResourceString("command.sort"));
		byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
		byTypeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByType"));
		byTimeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
		emptyMI =  new JMenuItem(param.getResourceString("command.empty")); 
		//菜单清空实现
		emptyMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Clear goes through the same confirm-and-delete path as Delete, but with every
				// resource in the list.
				deleteResource(true);
			}
		});
		// 刷新菜单
		refreshMI = new JMenuItem(param.getResourceString("command.refresh")); 
		refreshMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				refreshResource();
			}
		});
		
		// 添加事件监听代码
		copyMenuItem.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				copyResource();
			}
		});
		
		deleteMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				deleteResource(false);
			}
		});
		
		infoMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Does nothing when the popup was opened with no resource picked.
				if(selJobResource!=null){
					ResourceDataManager.showResourceProperty(selJobResource, context,false);
				}
			}
		});
		
		previewMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				previewResource();
			}
		});
		
		byNameMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// These casts are reached only from sortMenu, which setContextMenuState disables
				// unless rc is ISortable.
				ISortable iSortable = (ISortable) rc;
				iSortable.sort(JobResourceUtil.compareByName(true, true));
			}
		});
		
		byTypeMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ISortable iSortable = (ISortable) rc;
				iSortable.sort(JobResourceUtil.compareByType());
			}
		});
		
		byTimeMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ISortable iSortable = (ISortable) rc;
				iSortable.sort(JobResourceUtil.compareByIndex());
			}
		});
		
		markMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				markResource();
			}
		});
		
		downMI.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				downResource();
			}
		});
	}

	/**
	 * 清除全局视图所包含的数据
	 */
	public void clearData(){
		// Passing null empties the list; setData and updateData do the same when there is no
		// context.
		rc.setData(null);
	}
	
	/**
	 * 保存的数据只供PDF所有者对象使用，此处留空
	 */
	public void saveData() {
	}
	
	/**
	 * 保存的数据只供PDF所有者对象使用，此处返回空List
	 */
	public List<JobResource> getSubmitData() {
		return Collections.emptyList();
	}

	/**
	 * 全局的Resource View占据地盘较小，且其数据也未做缓存
	 * 因此用不到缓存数据的功能
	 */
	public void loadCache(){
	}
	
	/**
	 * 全局的Resource View占据地盘较小，且其数据也未做缓存
	 * 因此用不到缓存数据的功能
	 */
	public void saveCache(){
	}
	
	/**
	 * 双击事件
	 */
	protected void doubleClickResource(){
		// A previewable resource opens in the previewer; any other shows its properties. A double
		// click that hit no resource does nothing.
		if(selJobResource!=null){
			if(JobResourceUtil.previewable(selJobResource)){
				previewResource();
			}else{
				ResourceDataManager.showResourceProperty(selJobResource, context,false);
			}
		}
	}
	
	/**
	 * 复制资源
	 */
	public void copyResource() {
		// Copies the whole selection, not just selJobResource, tagged with the context's job id.
		List<JobResource> data = rc.getSelectedResources();
		if (data != null){
			JobClipboard.getInstance().setData2(data, context.getJobID());			
		}
	}
	
	/**
	 * 刷新资源
	 *
	 */
	protected void refreshResource() {
		// Clears the PDF icon cache, then reloads the list through the subclass's setData.
		PDFJobResource.clearAllCachedIcons();
		setData();
	}
	
	/**
	 * 选取可预览的资源列表
	 */
	public List<JobResource> getPreviewableData() {
		// Filters every resource in the list, not only the selection.
		return JobResourceUtil.getPreviewableData(rc.getData());
	}
	
	/**
	 * 删除资源
	 */
	public void deleteResource(boolean deleteAll) {
		// Clear passes true and works on all list data; Delete passes false and works on the
		// selection. An empty list or selection skips the dialog entirely.
		List<JobResource> data = null;
		if(deleteAll)
			data = rc.getData();
		else
			data = rc.getSelectedResources();
		if (data.size() > 0){
			
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), //$NON-NLS-1$
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION); //$NON-NLS-1$

			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			// OK in this OK/Cancel dialog returns 0, the same value as YES_OPTION, so this branch
			// runs on OK. The busy cursor is set before the branch and reset after it in both
			// outcomes.
			if(result == JOptionPane.YES_OPTION){
				ResourceDataManager.deleteResource(data,-1, context.getJobID());
				if(context != null){
					// Reloading makes the deleted resources disappear from the list.
					setData();
				}
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
	}

	/**
	 * 预览资源
	 *
	 */
	public abstract void previewResource();
	
	/**
	 * 把当前的选择的PDF资源加入到标示中
	 *
	 */
	protected void markResource() {
		if(! (this.selJobResource == null)){
			
			// b turns true only when the loop may end, which is on Cancel or on an accepted name.
			// Each warning sets it false, which reopens the input dialog.
			boolean b = false;
			String fname = selJobResource.getName();
			String mess = param.getResourceString("job.PDFPage.AddPDFAsMarkMsg1");
			String title = param.getResourceString("job.PDFPage.AddPDFAsMarkTitle");
			String newName = null;
			while(!b) {
				// The prompt is prefilled with the resource name as shortened by getMarkName.
				newName = (String)JOptionPane.showInputDialog(null,
				   mess, title,
				   JOptionPane.INFORMATION_MESSAGE, null,
				   null, getMarkName(fname));
				
				// The checks run in this order: a blank name warns and prompts again, and so does
				// a name over 30 characters. A null result (Cancel), or a name that passes
				// Coder.validateFileName, goes on to the duplicate check. Anything else warns and
				// prompts again.
				if (newName != null &&  newName.trim().equals("")){
					// 显示提示消息对话框, 输入新名字不能为空
					JOptionPane.showMessageDialog(null,
						param.getResourceString("job.PDFPage.AddPDFAsMarkMsg7"), //$NON-NLS-1$
						
					param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					b = false;
				}else if (newName != null &&  newName.length() > 30){
					JOptionPane.showMessageDialog(null,
						param.getResourceString("job.PDFPage.AddPDFAsMarkMsg5"),
						param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					b = false;
				}else if (newName == null || Coder.validateFileName(newName)) {
					Vector data = MarkDataManager.getMarkList();
					boolean exist = false;
					// 取消输入时不做重名检查
					for(int i=0;newName != null && i<data.size();i++) {
						MarkUnit mu = (MarkUnit)data.elementAt(i);
						// Both sides are lower-cased, so the match ignores case. For input
						// "Draft", an existing id ending in \draft or \DRAFT.pdf counts as a
						// duplicate.
						String s = mu.getId().toLowerCase();
						
						// 不区分大小写
						if(s.endsWith("\\" + newName.toLowerCase())
								|| s.endsWith(("\\" + newName + ".pdf").toLowerCase())) {
							exist = true;
							break;
						}
					}
					if(exist) {
						int result = JOptionPane.showConfirmDialog(null,
							param.getResourceString("job.PDFPage.AddPDFAsMarkMsg2")+" "+  //$NON-NLS-1$
							param.getResourceString("job.PDFPage.AddPDFAsMarkMsg3"),  //$NON-NLS-1$
							param.getResourceString("jt.Template.msgtitle"), //$NON-NLS-1$
							JOptionPane.OK_CANCEL_OPTION);
						// Confirming the overwrite ends the loop and marks the resource;
						// cancelling reopens the name prompt.
						b = (result == JOptionPane.YES_OPTION)? true : false;
						}else{
							b = true;
						}
				}else {

					JOptionPane.showMessageDialog(null, param.getResourceString("job.PDFPage.AddPDFAsMarkMsg6"), //$NON-NLS-1$
							param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					b = false;
				}
				
				// Runs only for an accepted, non-empty name. A trailing .pdf in any case is
				// removed, so "Invoice.PDF" is marked as "Invoice".
				if(b && newName != null && newName.length() > 0) {
				
				if (newName.toLowerCase().endsWith(".pdf") && newName.length() >= 4)  //$NON-NLS-1$
					newName = newName.substring(0, newName.length() - 4);
				
				ResourceDataManager.markResource(selJobResource.getId(),context.getJobID(),newName);
				}
			}
		}
	}
	
	/**
	 * 下载当前选择的PDF资源
	 *
	 */
	protected void downResource() {
		// Only a picked PDFJobResource is downloaded, with the view's top frame as owner; for
		// anything else the menu item does nothing.
		if(! (this.selJobResource == null) && selJobResource instanceof PDFJobResource){
			ResourceDataManager.downResource(UIUtil.getTopFrame(this), (PDFJobResource)selJobResource,true);
		}
	}
	/**
	 * Drops the last two underscore-separated parts before the extension: "report_12_34.pdf" gives
	 * "report.pdf". With one underscore, "a_b.pdf" gives "a", because the exception is thrown
	 * after s was already cut. With no underscore or no dot, the name comes back unchanged, and
	 * null gives "".
	 */
	private String getMarkName(String s) {
		if(s != null) {
			try {
				int i = s.lastIndexOf(".");  //$NON-NLS-1$
				String sub = s.substring(i);
				i = s.lastIndexOf("_");  //$NON-NLS-1$
				s = s.substring(0,i);
				i = s.lastIndexOf("_");  //$NON-NLS-1$
				s = s.substring(0,i);
				return s + sub;
			}catch(Exception ex) {
				return s;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Refreshes the list in place with PDF page data through rc.updateData, whereas setData
	 * replaces the list contents; without a context the list is emptied.
	 */
	public void updateData(){
		if(context != null){
			rc.setContext(context);
			rc.updateData(PDFPageDataManager.getPDFData(context));
		}else{
			rc.setData(null);
		}
	}
}
