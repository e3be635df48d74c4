/*
 * Lists what editor code needs from the main frame: the workspace content and current working
 * signature, the service factory, the view manager, the surface and sheet name services, the page
 * placement manager and the auto-ganging context.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.editor.autoganging.AutoGangingContext;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetNameService;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.view.ViewManager;

public interface GangingContext {

	public SignatureWorkSpaceContent getWorkspaceContent();

	public WorkingSignature getCurrentWorkingSignature();

	public ServiceFactory getServiceFactory();

	public ViewManager getViewManager();

	public SurfaceNameService getSurfaceNameService();

	public SheetNameService getSheetNameService();

	public PagePlacementManager getPagePlacementManager();

	public AutoGangingContext getAutoGangingContext();

}
