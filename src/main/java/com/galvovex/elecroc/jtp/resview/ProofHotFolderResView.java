/*
 * Output-only view listing the DOT resources of a proof hot folder node. setData, and each reload
 * after a delete or sort, fetches the context's output data from ResourceDataManager and keeps
 * only DOT entries through DotResourceFilter. saveData writes the list back and then resets the
 * output sort settings to natural ascending. Mouse and key listeners on the list and its scroll
 * pane record the resource under the pointer in selJobResource, which drives the context menu, the
 * info dialog and the Delete key. A delete first checks a policy, asks for confirmation, posts the
 * resource IDs to the server and then reloads the list.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class ProofHotFolderResView extends JtpResourceView {

	/**
	 * One filter instance is reused for every load; it accepts only DOT resources.
	 */
	private DotResourceFilter resourceFilter= new DotResourceFilter();
	public ProofHotFolderResView(ResourceViewContext context) {
		super(context);
		this.initialize();
	}
	
	/**
	 * 显示数据
	 */
	@Override
	public void setData() {
		// A null context empties the list instead of loading data.
		if (context != null) {
			orc.setContext(context);
			orc.setData(this.getOutputData(context));
		} else
			orc.setData(null);
	}

	/**
	 * 获取输出页面数据
	 * @return
	 */
	private List<JobResource> getOutputData(ResourceViewContext pContext) {
		// Always returns a non-null list, which is empty when the context is null.
		List<JobResource> dotData=new ArrayList<JobResource>();
		if (pContext != null){
			List<JobResource> data = ResourceDataManager.getOutputData(pContext);
			for(JobResource jobResource:data){
				
				if(resourceFilter.accept(jobResource)){
					dotData.add(jobResource);
				}
			}
		}
		return dotData;
	}

	/**
	 * 清除视图数据
	 */
	public void clearData() {
		orc.setData(null);
	}

	/**
	 * 保存输出数据
	 */
	public void saveData() {
		List<JobResource> v = orc.getData();
		ResourceDataManager.saveHotfolderOutputData(v, context);
		// Resets the same index-1 sort settings that sortResource changes, back to ascending
		// natural order, once the data has been saved.
		context.setDescending(1, false);
		context.setSortType(1, SortType.NATURAL);
	}

	/**
	 * 获取提交数据
	 */
	public List<JobResource> getSubmitData() {
		// This view never contributes resources to a submit; the list returned is always empty and
		// immutable.
		return Collections.emptyList();
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initComponent() {
		
		orc = new ResourceList(true, 4);
		// The output scroll pane, holding the list, is the only component this view places in its
		// centre.
		osp.setViewportView(orc.getComponent());
		
		this.add(osp,"Center");
	}

	/**
	 * 扩展的右键菜单
	 */
	@Override
	protected void extendsPopupMenu() {
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.FileInformation"));
		popupMenu.add(infoMenuItem);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		// Sorting by type is removed, so only the name and time items get listeners below.
		sortMenu.remove(byTypeMenuItem);
		
	}
	
	/**
	 * 扩展右键菜单的事件监听
	 */
	@Override
	protected void extendsPopupMenuItemListener() {
		byNameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Name sorts ascending only; "time up" sorts ascending and "time down" sorts
				// descending.
				sortResource(SortType.NAME, false);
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
	 * 事件处理
	 */
	@Override
	protected void eventHandler() {
		// Listeners go on both the list and its scroll pane, so events in the pane area around the
		// list are handled too.
		outputEventHandle(orc.getComponent());
		outputEventHandle(osp);
	}
	
	/**
	 * 输出事件处理
	 * @param comp
	 */
	private void outputEventHandle(JComponent comp){
		comp.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent evt) {
				// Focus is requested only while the top frame is active, so hovering over an
				// inactive window does not pull focus; any exception is printed.
				try{
					Frame frame = UIUtil.getTopFrame(ProofHotFolderResView.this);
					if (frame.isActive())
						orc.getComponent().requestFocusInWindow();
				}catch(Exception ee){
					ee.printStackTrace(System.err);
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {
				// Pressing records the resource under the pointer, which may be null, before click
				// and release use it.
				selJobResource = orc.resourceAtPoint(e.getPoint());
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click that is not a popup trigger opens the file information dialog.
				if ((evt.getClickCount() > 1) && (!KeyboardUtil.isShowPopup(evt))) {
					showResourceInfo();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The menu state is set from selJobResource before the popup is shown.
				if (KeyboardUtil.isShowPopup(e)) {
					setOutputContextMenuState();
					showPopupMenu(popupMenu, e);
				}
			}
		});
		// false makes Ctrl+A select all in the output list.
		comp.addKeyListener(new BasicKeyListener(false));
	}

	/**
	 * 根据当前状态设置输出右键菜单的显示
	 */
	private void setOutputContextMenuState() {
		// Info and Delete are enabled only when the last press hit a resource.
		boolean b = (selJobResource != null);
		infoMenuItem.setEnabled(b);
		deleteMenuItem.setEnabled(b);
	}

	/**
	 * 显示资源信息
	 */
	@Override
	protected void showResourceInfo() {
		if (selJobResource != null) {
			StringBuffer buffer = new StringBuffer();
			// The dialog shows the file name and the file location on two lines, each after its
			// localized label.
			buffer.append(param.getResourceString("job.SourcePage.FileName"));
			buffer.append(" ");
			buffer.append(selJobResource.getName());
			buffer.append("\n");
			buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
			buffer.append(" ");
			buffer.append(selJobResource.getPath());
			Frame frame = UIUtil.getRootFrame();
			FileInfoDialog dg = new FileInfoDialog(frame,
					param.getResourceString("job.SourcePage.FileInfoTitle"), true);
			dg.setInfo(buffer.toString());
			dg.packInfoPane(2);
			dg.pack();
			UIUtil.setCenterLocation(frame, dg);
			dg.setVisible(true);
		}
	}

	/**
	 * 删除资源
	 * @param delAll 是否删除整个资源池
	 */
	@Override
	protected void deleteResource(boolean delAll) {
		// delAll takes the whole list, otherwise the selection; with nothing to delete the method
		// returns at once.
		List<JobResource> data = delAll ? orc.getData() : orc.getSelectedResources();
		if (data.size() <= 0) return;
		// The policy check for the current job must pass before anything is deleted; otherwise a
		// warning is shown and the cursor reset.
		if (!com.galvovex.elecroc.model.policy.Policy.validate(param.getCurrentJobID(),2,1).isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param.getResourceString("message.info"),
			JOptionPane.WARNING_MESSAGE);

			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"),
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set after the dialog whatever the answer, and it is reset at the end.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.YES_OPTION) {
			// On failure an error dialog is shown, yet the list is still reloaded so it reflects
			// what the server now holds.
			if (!deleteHotfolderRes(data,context.getJtpNode().getNodeID(),context.getJobID())){
				 DialogUtil.showErrorDlg(this,param.getString("fm.msg.delResourceError","Delete resource failed!"));
			}
			if (context != null) {
				orc.setData(getOutputData(context));
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}

	@Override
	protected void sortResource(SortType sortType, boolean descending) {
		// The sort choice is stored in the context and the list is then reloaded for that context;
		// the list itself is not reordered here.
		context.setDescending(1, descending);
		context.setSortType(1, sortType);
		List<JobResource> data = getOutputData(context);
		if (data != null) {
			orc.setData(data);
		}
	}
	

	protected class BasicKeyListener extends KeyAdapter {
		private boolean isInput;

		protected BasicKeyListener(boolean isInput) {
			this.isInput = isInput;
		}

		/**
		 * Backspace and Delete delete the selection, through the confirmation above; Ctrl+A
		 * selects all on the side chosen by isInput.
		 */
		public void keyPressed(KeyEvent evt) {
			int keyCode = evt.getKeyCode();
			switch (keyCode) {
				case KeyEvent.VK_BACK_SPACE :
				case KeyEvent.VK_DELETE :
					deleteResource(false);
					break;
				case KeyEvent.VK_A : {
					if (KeyboardUtil.isControlDown(evt)) {
						if (isInput)
							irc.selectAll();
						else
							orc.selectAll();
					}
					break;
				}
			}
		}
	}
	/**
	 * 删除资源
	 * @param data
	 * @return
	 */
	private boolean deleteHotfolderRes(List<JobResource> data,int nodeID,int jobID) {
		// IDs are joined with a newline after each one, the trailing one included, and posted
		// together with the job and node IDs. The result is true only when the trimmed reply is
		// exactly "0"; any other reply or an exception gives false.
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for(int i=0 ; i<n ; i++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');				
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteHotfolderRes&jobID="+jobID +
		"&nodeID=" +nodeID;
		try{
			URL url = param.getURL(aspx);		
            byte[] bytes=sb.toString().getBytes("UTF-8");
            String line = au.writeUrl(url.toString(),bytes,bytes.length);
            if (line.trim().equals("0")){
               b = true;
            }           
		}catch(Exception e){	
			e.printStackTrace(System.err);
		}
		return b;
	}
	
	/**
	 * dot 资源过滤器
	 *
	 */
	private class DotResourceFilter implements JobResourceFilter{

		public boolean accept(JobResource jobResource) {
		
			// Only resources of type DOT pass; every other type is dropped from the view.
			return jobResource.getType() == JobResourceType.DOT;
		}

		
	}
}
