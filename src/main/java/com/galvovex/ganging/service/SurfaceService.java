package com.galvovex.ganging.service;

import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;

import java.awt.Component;

/**
 * 页面或夹页服务
 */
public abstract class SurfaceService extends ResourceService<Surface> {

	public SurfaceService(FileSystemService fsService) {
		// Surfaces are stored as XML files under the "surface/" directory.
		super(fsService, "surface/");
	}

	/**
	 * 获得页面或夹页名称
	 */
	@Override
	protected String getResourceName(Surface surface) {
		// Lookup by name uses this value, compared ignoring case.
		return surface.getName();
	}

	/**
	 * 获得默认页面或夹页
	 * 
	 * @return Surface
	 */
	public abstract Surface getDefaultSurface();

	/**
	 * 保存默认页面或夹页
	 * 
	 * @param surface
	 *            页面或夹页
	 */
	public abstract void saveDefaultSurface(Surface surface);

	/**
	 * 获得自动命名的名称前缀。
	 * 
	 * @param preName
	 *            预定义名称
	 * @return String
	 */
	public abstract String getAutoNamePrefix(String preName);

	/**
	 * 提交页面或夹页
	 * 
	 * @param parent
	 *            父组件
	 * @param mode
	 *            提交模式
	 * @param surfaces
	 *            页面或夹页数组
	 * @return boolean
	 */
	public abstract boolean submitSurface(Component parent, int mode, Surface... surfaces);

	/**
	 * 提交页面或夹页
	 * 
	 * @param parent
	 *            父组件
	 * @param mode
	 *            提交模式
	 * @param submitItems
	 *            页面或夹页提交项数组
	 * @return boolean
	 */
	public abstract boolean submitSurface(Component parent, int mode, SurfaceSubmitItem... submitItems);

}
