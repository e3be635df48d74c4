/*
 * Shows a node's input resources in a list beside an image preview, with up and down buttons that
 * reorder the list and save the new order. setData loads the list through ResourceDataManager and
 * disables reordering on shared nodes. The two context-menu state methods then show or enable
 * popup items based on the focused container's selection, the selected resource's type and data
 * type, licences and the node type. deleteResource runs policy checks, a shared-node check and a
 * confirmation before it removes resources from the input or output container. modifySepOrder and
 * modifyListOrder regroup separation resources by tiff name and by colour, and deleteCheckLine
 * asks the local server to remove proof files.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * 输出面板实现类，实现了排序、删除资源、删除测线等方法
 *
 */
public class OutputResView extends PreviewableResView
{
	/**
	 * Holds the list pane, with the reorder toolbar attached, beside the image preview; it is
	 * built in initComponent.
	 */
	protected HorMultiSplitPane splitPane;
	
	/**
	 * 调整面板
	 */
	protected JToolBar adjustPanel;
	
	/**
	 * 上移和下移按钮
	 */
	protected JButton upButton, downButton;
	
	
	public OutputResView(ResourceViewContext context)
	{
		super(context);		
	}
	
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#initComponent()
	 */
	public void initComponent()
	{
		// isp is used but not created here, so it must already exist when initComponent runs; irc
		// and imgPane are created here and then placed into the split pane.
		splitPane = new HorMultiSplitPane();
		adjustPanel = new JToolBar();
		adjustPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");
		
		upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		// Zero margins keep the arrow buttons tight around their icons inside the right-aligned
		// toolbar.
		upButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setMargin(new Insets(0, 0, 0, 0));
		adjustPanel.add(upButton, null);
		adjustPanel.add(downButton, null);
		
		imgPane = new ImagePanel();
		irc = new ResourceList();
		isp.setViewportView(irc.getComponent());
			
		// createBorderLayoutControlsPane attaches the toolbar to the list's scroll pane, so the
		// buttons travel with the list as the first pane; the preview image is the second pane.
		splitPane.add(ControlUtil.createBorderLayoutControlsPane(0, 0, isp, adjustPanel, 
				null, null, null), 1.0f, 0);
		splitPane.add(imgPane, 1.0f, 1);
		add(splitPane, BorderLayout.CENTER);
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#setData()
	 */
	public void setData()
	{
		if (context != null) {
			//not set data to out container;
			// need set context out container for we may refresh it;
			irc.setContext(context);
			irc.setData(ResourceDataManager.getInputData(context));
			
		} else {		
			irc.setData(null);
		}
		// Reordering is blocked on shared nodes; with no context, status is false, so the buttons
		// stay enabled even though the list is cleared.
		boolean status = context != null && context.getJtpNode().isShareNode();
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
	}
	
	/*
	 * 构造PopupMenu
	 */
	protected void createPopupMenu() {
		super.createPopupMenu();
		addPopupMenu();
	}
	
	protected void eventHandler() {
		super.eventHandler();
		
		upButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// isAdjust is raised only while the move and its save run and is dropped right
	        	// after; the cast requires irc to be an OrderedResourceContainer, and saveData
	        	// stores the new order at once.
	        	isAdjust = true;
	        	((OrderedResourceContainer) irc).moveUp();
	        	saveData();
	        	isAdjust = false;
	        }
		});
	    
		downButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// Same sequence as the up button, moving the selection one place down.
	        	isAdjust = true;
	        	((OrderedResourceContainer) irc).moveDown();
	        	saveData();
	        	isAdjust = false;
	        }
		});
	}
	
	/**
	 * 按分色顺序调整列表，匹配的资源依次移到列表最前面
	 */
	protected void modifyListOrder(List<JobResource> dataTmp)
	{
		// Each resource's separation is matched against these colours case-insensitively, in array
		// order; because each match is moved to the front, the last colour matched ends up first.
		String strSepList[] = new String[7];
		strSepList[0] = "Blue";
		strSepList[1] = "Green";
		strSepList[2] = "Orange";
		strSepList[3] = "Black";
		strSepList[4] = "Yellow";
		strSepList[5] = "Magenta";
		strSepList[6] = "Cyan";
    	// Worked example: [Black, Cyan, Blue] becomes [Blue, Black, Cyan] at Blue, [Black, Blue,
    	// Cyan] at Black and [Cyan, Black, Blue] at Cyan. Separations outside the seven keep their
    	// relative order after the matched ones.
    	for (int i=0; i<7; i++)
    	{
    		for (JobResource resource : dataTmp)
    		{
    			// Every element must be a DotJobResource; modifySepOrder only ever passes lists of
    			// them.
    			DotJobResource djr = (DotJobResource)resource;
    			if (djr.getSeparation().compareToIgnoreCase(strSepList[i])
    					== 0)
    			{
    				// Only the first resource of each colour is moved, and the break right after
    				// remove/add stops the for-each from stepping further through the list it has
    				// just changed.
    				dataTmp.remove(resource);
        			dataTmp.add(0, resource);
        			break;  				
    			}
    		}
    	}
	}
	
	/**
	 * 对同一tiff文件的各分色资源分组并调整分色顺序
	 * 
	 * @param dataInput
	 */
	protected List<JobResource> modifySepOrder(List<JobResource> dataInput)
	{
		// dataTmp gathers the current run of resources that share one tiff name, and dataOutput
		// receives each run after it is reordered; an empty input returns an empty list.
		List<JobResource> dataTmp = new ArrayList<JobResource>();
		List<JobResource> dataOutput = new ArrayList<JobResource>();
		DotJobResource djr = null;
		
		if (dataInput.size() > 0)
		{
			// If the first element is not a DotJobResource, jrStartSep is replaced by the first
			// one that is, so the tiff comparison always has a dot resource to compare against.
			JobResource jrStartSep = dataInput.get(0);
			
			for (JobResource resource : dataInput)
			{
				// Resources that are not DotJobResource are skipped and never reach the output.
				if (resource instanceof DotJobResource)
				{
    				djr = (DotJobResource)resource;
    				if (!(jrStartSep instanceof DotJobResource))
    					jrStartSep = resource;
    				
    				// Tiff names compare case-insensitively, and only consecutive entries form a
    				// group, so tiff names a, b, a give three groups, not two.
    				if (djr.getTiffName().equalsIgnoreCase(((DotJobResource)jrStartSep).getTiffName()))
    				{
    					dataTmp.add(resource);
    				}
    				else
    				{
    					// A new tiff name closes the current group: the group is reordered and
    					// appended, and a new group starts with this resource.
    					modifyListOrder(dataTmp);
    					for (JobResource jr : dataTmp)
    					{
    						dataOutput.add(jr);
    					}
    					dataTmp.clear();
    					dataTmp.add(resource);
    					jrStartSep = resource;
    				}
    			}
			}
			
			//此处容易遗漏
			modifyListOrder(dataTmp);
			
			// The last group is never closed inside the loop, so it is appended here. Example: [a
			// Black, a Cyan, b Blue] yields [a Cyan, a Black] from the loop and [b Blue] from this
			// step, giving [Cyan, Black, Blue].
			for (JobResource jr : dataTmp)
			{
				dataOutput.add(jr);
			}
		}
		
		return dataOutput;
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#deleteResource(boolean)
	 */
	protected void deleteResource(boolean all) {
		// When all is true, every resource of the focused container is taken, otherwise only its
		// selection; an empty result returns before any dialog appears.
		List<JobResource> data;
		if (all) {
			if (inInputContainer)
				data = irc.getData();
			else
				data = orc.getData();
		} else {
			if (inInputContainer)
				data = irc.getSelectedResources();
			else
				data = orc.getSelectedResources(); 
		}
		if (data.size() <= 0)
            return;
        
        //清空资源, 2.1
        if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate())
        {
            // Each refused policy check warns, restores the default cursor and stops before
            // anything is deleted.
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param
                    .getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }
        
        //2.3
		if (!Policy.validate(param.getCurrentJobID(), 23, 1).isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param.
					getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		
		// 如果是共享节点， 不允许删除
		if (context.getJtpNode().isShareNode()) {
			// Shared nodes are refused with the same message as the second policy check.
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return ;
		}
		
		int result = JOptionPane.showConfirmDialog(null, param
				.getResourceString("page.msg1"), param
				.getResourceString("jt.JTGraph.msgtitle1"),
				JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set whatever the answer, and it is reset at the end for both OK and
		// cancel.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.OK_OPTION) {
			if (inInputContainer)
			{
				// For the input container, the tiff-preview temporaries are removed first, then
				// the list entries, then the manual resources; saveData then stores the shortened
				// list.
				int jobID = context.getJobID();
	            int nodeID = context.getJtpNode().getNodeID();
				ResourceDataManager.deleteTempOfTiffPreview(data, nodeID, jobID);
				
				irc.removeData(data);
			
				ResourceDataManager.deleteManualRes(data, nodeID, jobID);
				
				saveData();
			}
			else
			{
				// For the output container, deletion goes through ResourceDataManager, and the
				// output list is then reloaded from it instead of being edited in place.
				ResourceDataManager.deleteResource(data, context.getJtpNode().getNodeID(),
						context.getJobID());
				if (context != null) {
					orc.setContext(context);
					orc.setData(ResourceDataManager.getOutputData(context));
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#setOutputContextMenuState()
	 */
	protected void setOutputContextMenuState() {
		// resetMenus runs first so that each popup starts from the base state before this view's
		// rules are applied.
		resetMenus();
		
		pageRplMenu.setVisible(true);
		
		// Mark is shown only when the selected resource is of type PDFS.
		boolean isMark = selJobResource != null && 
        	selJobResource.getType() == JobResourceType.PDFS;
		
		markMI.setVisible(isMark);
		
		submitMenuItem.setVisible(false);
		// Empty depends on the output container's element count, while sort depends on the focused
		// container being non-empty.
		emptyMI.setEnabled(orc.elementCount() > 0);
		List<JobResource> data = inInputContainer?irc.getData():orc.getData();
        boolean sortable = (data != null && !data.isEmpty()); 
        sortMenu.setEnabled(sortable);
        // isNotShareRefNode is true on shared nodes, and there sort, page replace, delete and
        // empty are hidden whatever was set above.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.resview.ResView#setInputContextMenuState()
	 */
	protected void setInputContextMenuState() {		
		resetMenus();
		pageRplMenu.setVisible(true);
	
		// b is true when the focused container has a selection; submit, copy and the two-item
		// compare check the input container's selection instead.
		boolean b = inInputContainer?irc.getSelectedResources().size()>0:orc.getSelectedResources().size()>0;
		boolean isMark = selJobResource != null && 
        	selJobResource.getType() == JobResourceType.PDFS;
		downMI.setVisible(true);
		pasteMenuItem.setVisible(true);
		List<JobResource> data = inInputContainer?irc.getData():orc.getData();
        boolean sortable = (data != null && !data.isEmpty()); 
        sortMenu.setEnabled(sortable);
        // Page replace shows with either the page-replace licence or the PDF-compare licence; PDF
        // compare needs a comparable selection and its own licence.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && 
					SystemParam.isPdfCompareLicenced());
    	if(b){
    		String dt = selJobResource.getDataType();
            // Data type Page enables download and both page-replace targets, with compare enabled
            // only when exactly two input resources are selected; Surface disables all four, and
            // other data types leave them as resetMenus set them.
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
    		
            // This overrides the Page/Surface choice for download: download is enabled for any
            // selected type except PDFPage.
            boolean isLeafVisible = selJobResource.getType() != JobResourceType.PDFPage;
            downMI.setEnabled(isLeafVisible);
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
		pageRplMenu.setEnabled(b);
		pdfCmpMenu.setEnabled(b);
		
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
        // Mark visibility is finally set from isMark, after the node-type block has set its
        // enabled state.
        markMI.setVisible(isMark);
        emptyMI.setEnabled(irc.elementCount() > 0);
        //不显示share的节点中的某些菜单
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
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
		// Creates the download, preview and mark items that addPopupMenu places in this view's
		// popup.
		createPopupMenuItem_down();
		createPopupMenuItem_preview();	
        createPopupMenuItem_mark();
	}
	
	protected void addPopupMenu()
	{
		// removeAll runs first so that rebuilding never duplicates entries; the adds below fix the
		// menu order, and mark stays hidden until a state method shows it.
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
	
	/**
	 * 删除测线
	 */
    protected boolean deleteCheckLine(ArrayList<String> fileNameList, int nodeID, int jobID,  
    		String path)
    {
    	// path must contain a backslash, because it is cut back to its directory; with none,
    	// lastIndexOf gives -1 and substring throws before any request is sent.
    	boolean b = false;
    	// 得到jpg和emp的文件路径
    	path = path.substring(0, path.lastIndexOf("\\"));
    	
    	StringBuffer sb = new StringBuffer();
    	int n = fileNameList.size();
    	String jpgfile, empfile, file;
    	// Each name yields two lines in that directory, an .emp path and a _Pre.jpg path, both
    	// carrying the fixed suffix shown; for example, two names give four lines, each ending in
    	// a newline.
    	for (int i = 0; i < n; ++i) 
    	{
    		file = fileNameList.get(i);
    		empfile = path + "\\" + file + "_PROOF200402041614" + 
    			".emp";
    		sb.append(empfile);
    		sb.append('\n');
    		jpgfile = path + "\\" + file + "_PROOF200402041614" + 
    			"_Pre.jpg";
    		sb.append(jpgfile);
    		sb.append('\n');
    	}
    	AccessURL au = new AccessURL();
    	String aspx = "/elecroc/local.aspx?act=deleteCheckLine&jobID=" + jobID + 
    		"&nodeID=" + nodeID;
    	
    	// The list is posted as UTF-8 with the job and node IDs in the query; any exception,
    	// including one from a null reply, is printed and leaves the result false.
    	try {
    		URL url = param.getURL(aspx);
			
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			// 成功是0
			if (line.trim().equals("0"))
				b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return b;
    }
}
