/*
 * Saves the surface held by a working signature, acting only on surface working sheets. On
 * save-as, or when no save path is stored yet, it asks the user for a file and records that path
 * on the signature info as a local path. When the stored status is the system path, it stamps a
 * modification date and hands a copy of the surface to the surface service.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.LocalResourceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;

public class SurfaceSaveHelper {
	
	private LocalResourceService<Surface> localResourceService = new LocalResourceService<Surface>();
	private NodeFile defaultSurfaceFile = new LocalFile("../conf/DefaultSurfaceParam.xml");
	private Surface defaultSurface = null;
	private static SurfaceSaveHelper helper = null;
	
	@Deprecated
	private synchronized static SurfaceSaveHelper getInstance() {
		if (helper == null) {
			helper = new SurfaceSaveHelper();
		}
		return helper;
	}
	
	private SurfaceSaveHelper() {
	}
	
	@Deprecated
	private synchronized void loadDefaultSurface() {
		try {
			NodeDir dir = defaultSurfaceFile.getParent();
			if (!dir.exists()) {
				dir.mkdir();
			} else {
				if (defaultSurfaceFile.exists()) {
					defaultSurface = localResourceService.loadResource(defaultSurfaceFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Deprecated
	private Surface getDefaultSurface() {
		if (defaultSurface == null) {
			loadDefaultSurface();
		}
		if (defaultSurface != null) {
			return (Surface)new CopyHelper().copy(defaultSurface);
		} else {
			return null;
		}
	}
	
	@Deprecated
	private synchronized void saveDefaultSurface(Surface surface) {
		defaultSurface = surface;
		localResourceService.save(surface, defaultSurfaceFile);
	}
	
	@Deprecated
	private Template getDefaultTemplate() {
		defaultSurface = getDefaultSurface();
		if (defaultSurface != null) {
			return (Template)new CopyHelper().copy(defaultSurface.getTemplate());
		} else {
			return null;
		}
	}
	
	@Deprecated
	private synchronized void saveDefaultTemplate(Template template) {
		defaultSurface = getDefaultSurface();
		if (defaultSurface == null) {
			defaultSurface = new Surface();
		}
		defaultSurface.setTemplate(template);
		localResourceService.save(defaultSurface, defaultSurfaceFile);
	}
	
	public static final void saveSurface(
			Component parentComponent, 
			WorkingSignature workingSignature, 
			GangingContext gangingContext, 
			boolean isSaveAs) {
		
		// Returns at once for a null signature or for one whose sheet is not a surface sheet.
		if (workingSignature == null || !workingSignature.isSurfaceWorkingSheet()) {
			return;
		}
		
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		Surface curSurface = workingSignature.getSurface();
		// The object handed to the chooser and the service is the CopyHelper result, while
		// curSurface stays on the signature; both receive the same date below.
		CopyHelper copyHelper = new CopyHelper(false);
		Surface surface = (Surface)copyHelper.copy(curSurface);
		WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
				
		// isSaveAs takes precedence over the stored path status, and the chooser is offered the
		// surface's name as the file name.
		if (isSaveAs || info.getSavePathStatus() == WorkingSignatureInfo.PATH_NONE){
			String title = isSaveAs ? R.COMMAND_SIGNATURE_SAVEAS : R.COMMAND_SIGNATURE_SAVE; 
			File saveFile = TemplateSaveHelper.selectSaveFile(
					parentComponent, 
					title, 
					R.COMMAND_SIGNATURE_SAVE, 
					surface.getName(), 
					serviceFactory);
			// A null file leaves the stored path and its status unchanged.
			if (saveFile != null) {
				workingSignature.getWorkingSheetInfo()
					.setSavePath(saveFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);
			}
		} else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_SYSTEM){
			// A single Date instance is set on both the live surface and the saved copy, so the
			// two carry the same timestamp.
			Date date = new Date();
			curSurface.setModifyDate(date);
			surface.setModifyDate(date);
			serviceFactory.getSurfaceService().save(surface);
		} else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_LOCAL){
		}		
	}
}
