/*
 * Global view of a job's PDF resources. setData loads them from PDFPageDataManager, and the menu
 * offers properties, preview, mark, download, copy, delete, sort by name or time, refresh and
 * clear. Preview opens the previewer on the picked resource.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.List;

/**
 * PDF视图页面全局PDF资源显示
 *
 */
public class PdfGlobalResView extends GlobalResView {

	public PdfGlobalResView(ResourceViewContext ctx){
		super(ctx);
	}
	
	/**
	 * 设置显示信息
	 */
	public void setData(){
		if(context != null){
			// The context is set on the list before its data, as in updateData; a null context
			// empties the list instead.
			rc.setContext(context);
			rc.setData(PDFPageDataManager.getPDFData(context));
		}else{
			rc.setData(null);
		}
	}
	
	/**
	 * 全局PDF显示的右键弹出菜单
	 */
	public void createPopupMenu(){
		// The base creates the items; this method adds them to popupMenu in display order and
		// relabels the info item for PDF pages.
		super.createPopupMenu();
		
		popupMenu.add(infoMenuItem); 
		infoMenuItem.setText(SystemParam.getInstance()
				.getResourceString("job.JobWorkplace.PDFPageInfo")); 
		popupMenu.add(previewMenuItem);
		// 水印，下载
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(deleteMenuItem);
		
		
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTimeMenuItem);
		
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		// 清空菜单
		popupMenu.add(this.emptyMI);
	}

	protected void setContextMenuState(){
		// Runs after the base rules and overrides some of them: here copy and delete are enabled
		// by whether a resource lies under the pointer, not by the size of the selection.
		super.setContextMenuState();
		infoMenuItem.setEnabled(selJobResource!=null);
		previewMenuItem.setEnabled(selJobResource!=null);
		
		markMI.setEnabled(selJobResource!=null);
		downMI.setEnabled(selJobResource!=null);
		
		copyMenuItem.setEnabled(selJobResource!=null);
		deleteMenuItem.setEnabled(selJobResource!=null);
	}

	/**
	 * 全局PDF节点的预览功能
	 */
	public void previewResource(){
		// The previewer gets every previewable resource in the list and starts at the picked one;
		// nothing opens if none was picked.
		List<JobResource> data = JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource!=null){
			ResourceDataManager.showResourcePreviewer(data, selJobResource, context,true,"PDF");
		}
	}
}
