/*
 * Picks surface names that clash with neither the saved surface store nor the workspace; the
 * surface service sets the prefix, and candidates use the base underscore counter.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.framework.GangingContext;

/**
 * 页面或夹页名称服务
 */
public class SurfaceNameService extends NameService {

	private GangingContext context;
	private ServiceFactory serviceFactory;

	public SurfaceNameService(GangingContext context) {
		this.context = context;
		this.serviceFactory = context.getServiceFactory();
	}

	@Override
	public boolean checkName(String name) {
		boolean bFind = (serviceFactory.getSurfaceService().findByName(name) != null);
		if (!bFind) {
			bFind = (context.getWorkspaceContent().findSurfaceByName(name) != null);
		}
		return bFind;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		return serviceFactory.getSurfaceService().getAutoNamePrefix(name);
	}

	public String getGangingSurfaceName(String preName) {
		reset();
		String prefixName = getAutoNamePrefix(preName);

		// Unlike getUsableName, the given name is never tried as is: prefix Cover yields Cover_1,
		// then Cover_2 if that is taken.
		preName = getNextName(prefixName);

		boolean bFind = checkName(preName);
		while (bFind) {
			preName = getNextName(prefixName);
			bFind = checkName(preName);
		}

		return preName;
	}
}
