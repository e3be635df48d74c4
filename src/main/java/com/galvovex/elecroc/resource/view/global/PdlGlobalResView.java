/*
 * Global view of a job's source files. setData loads them from ResourceDataManager.getSourceData,
 * and the menu offers file information, copy, sort by name, type or time, and refresh. Preview
 * opens the previewer with "Source" where the PDF view passes "PDF".
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.List;

public class PdlGlobalResView extends GlobalResView {

	public PdlGlobalResView(ResourceViewContext ctx){
		super(ctx);
	}
	
	/**
	 * 设置显示信息
	 */
	public void setData(){
		if(context != null){
			rc.setContext(context);
			// Source data replaces the list contents; a null context empties it.
			rc.setData(ResourceDataManager.getSourceData(context));
		}else{
			rc.setData(null);
		}
	}
	
	/**
	 * 创建右键菜单
	 */
	public void createPopupMenu(){
		
		//先创建父类弹出菜单
		super.createPopupMenu();
		
		// 加入公用菜单项 
		popupMenu.add(infoMenuItem); 
		// The shared info item is relabelled as file information for this view.
		infoMenuItem.setText(SystemParam.getInstance()
				.getResourceString("job.JobWorkplace.FileInformation")); 
		popupMenu.add(copyMenuItem);
		
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTypeMenuItem);
		sortMenu.add(byTimeMenuItem); 
		
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}
	
	protected void setContextMenuState(){
		super.setContextMenuState();
		// Only the info item needs extra enabling here; copy keeps the base rule, which depends on
		// the selection size.
		infoMenuItem.setEnabled(selJobResource!=null);
	}

	/**
	 * 预览资源
	 */
	public void previewResource(){
		// The previewer gets every previewable resource in the list and starts at the picked one,
		// if any.
		List<JobResource> data = JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource!=null){
			ResourceDataManager.showResourcePreviewer(data, selJobResource, context,true,"Source");
		}
	}
	
}
