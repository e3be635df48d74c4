/*
 * Interface through which callers get each service: file system, surfaces, media, stock,
 * templates, preferences, job resources, custom marks and sizes, impose templates, licence and
 * product.
 */
package com.galvovex.ganging.service;

/**
 * 
 *  描述：服务工厂接口。
 */
public interface ServiceFactory {
	
	FileSystemService getFileSystemService();
	
	SurfaceService getSurfaceService();
	MediaService getMediaService();
	StockService getStockService();
	TemplateService getTemplateService();
	
	PreferencesService getPreferencesService();

	JobResourceService getJobResourceService();
	
	CustomMarkService getCustomMarkService();
	CustomSizeService getCustomSizeService();

	ImposeTPLService getImposeTPLService();
	LicenceService getLicenceService();
	ProductService getProductService();
}
