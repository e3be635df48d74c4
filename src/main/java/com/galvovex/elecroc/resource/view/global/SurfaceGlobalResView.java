/*
 * Shows global resources in a Surface panel: setData loads imposition data for the current context
 * into the rc component, and the popup menu offers actions on the selected resource, most of which
 * are enabled only while one is selected.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.List;

/**
*全局资源在Surface出面板中的显示
*/
public class SurfaceGlobalResView extends GlobalResView {

	public SurfaceGlobalResView(ResourceViewContext context) {
		super(context);
	}

	public void setData(){
		// With no context the panel's data is cleared to null instead of loaded; otherwise rc
		// receives the context before its data.
		if(context!=null){
			this.rc.setContext(this.context);
			this.rc.setData(SurfaceDataManager.getImposData(this.context));
		}else{
			this.rc.setData(null);
		}
	}
	
	public void createPopupMenu(){
		super.createPopupMenu();
		popupMenu.add(infoMenuItem);
		this.infoMenuItem.setText(SystemParam.getInstance()
				.getResourceString("job.JobWorkplace.ImposPageInfo"));
		popupMenu.add(this.previewMenuItem);
		popupMenu.add(this.copyMenuItem);
		popupMenu.add(this.deleteMenuItem);
		
		popupMenu.add(this.refreshMI);
		popupMenu.add(this.emptyMI);
		
	}
	
   protected void setContextMenuState(){
	   // The base state is applied first, then these four items are enabled only while a resource
	   // is selected.
	   super.setContextMenuState();
	   infoMenuItem.setEnabled(selJobResource!=null);
	   previewMenuItem.setEnabled(selJobResource!=null);
	   copyMenuItem.setEnabled(selJobResource!=null);
	   deleteMenuItem.setEnabled(selJobResource!=null);
   }
   
	public void previewResource(){
		// Only previewable entries are passed, and the previewer opens at the selection; with
		// nothing selected, nothing happens.
		List<JobResource> data=JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource!=null){
			ResourceDataManager.showResourcePreviewer(data, selJobResource, context,true,"Impos");
		}
		
	}		

}
