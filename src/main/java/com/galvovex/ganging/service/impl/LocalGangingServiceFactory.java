/*
 * Builds and caches one instance of each ganging service for a single job, node and user. The file
 * system service is created in the constructor; every other service is created on its first
 * request and reused afterwards. Several services are wired to each other through these getters,
 * so the surface service pulls in the job resource service, and the template and licence services
 * share the product service.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.CustomSizeService;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.service.TemplateService;

public class LocalGangingServiceFactory implements ServiceFactory {

	private int jobID;
	private int nodeID;
	private String userName;
	/**
	 * Created in the constructor because every file-backed service below shares this one instance
	 * and its job and node path mapping.
	 */
	private LocalFileSystemService fsService;
	
	private SurfaceService surfaceService;
	private MediaService mediaService;
	private StockService stockService;
	private TemplateService templateService;
	private PreferencesService prefService;
	private JobResourceService jobResourceService;
	private CustomMarkService customMarkService;
	private CustomSizeService customSizeService;
	private ImposeTPLService imposeTPLService;
	private LicenceService licenceService;
	private ProductService productService;
	
	public LocalGangingServiceFactory(int jobID,int nodeID,String userName){
		this.jobID=jobID;
		this.nodeID = nodeID;
		this.userName = userName;
		fsService = new LocalFileSystemService(jobID,nodeID);
	}
	
	@Override
	@ImplementsInterface
	public FileSystemService getFileSystemService() {
		return fsService;
	}

	@Override
	@ImplementsInterface
	public synchronized SurfaceService getSurfaceService() {
		if(surfaceService==null){
			// The cast holds because getJobResourceService only ever stores a
			// LocalTestJobResourceService.
			surfaceService = new LocalSurfaceService(getFileSystemService(),
					(LocalTestJobResourceService)getJobResourceService());
		}
		return surfaceService;
	}
	
	@Override
	@ImplementsInterface
	public synchronized MediaService getMediaService() {
		if(mediaService==null){
			// Anonymous subclass that grants read and write on every media item and matches
			// resource files by their extension.
			mediaService = new MediaService(getFileSystemService()){
				@Override
				public Permission getPermission(Media resource) {
					return Permission.READ_AND_WRITE;
				}
				
				@Override
				protected String getResourceFilePattern() {
					String extension = getResourceFileExtension();
					// The first character of the extension is dropped, so an extension such as
					// ".xml" yields (.+?)([.]xml), capturing the base name and then the dot and
					// extension; an empty extension makes substring throw.
					return "(.+?)([.]"+extension.substring(1,extension.length())+")";
				}
			};
		}
		return mediaService;
	}

	@Override
	@ImplementsInterface
	public synchronized StockService getStockService() {
		if(stockService==null){
			// Same full permission and extension pattern as the media service, applied to stock.
			stockService = new StockService(getFileSystemService()){

				@Override
				public Permission getPermission(Stock resource) {
					return Permission.READ_AND_WRITE;
				}
				
				@Override
				protected String getResourceFilePattern() {
					String extension = getResourceFileExtension();
					return "(.+?)([.]"+extension.substring(1,extension.length())+")";
				}
				
			};
		}
		return stockService;
	}

	@Override
	@ImplementsInterface
	public synchronized TemplateService getTemplateService() {
		if(templateService==null){
			// Goes through getProductService so the template and licence services share one
			// product service.
			templateService = new LocalTemplateService(getFileSystemService(),getProductService());
		}
		return templateService;
	}

	@Override
	@ImplementsInterface
	public synchronized PreferencesService getPreferencesService() {
		if(prefService==null){
			// Preferences are scoped by this factory's job ID and user name.
			prefService = new LocalPreferencesService(jobID,userName);
		}
		return prefService;
	}

	@Override
	@ImplementsInterface
	public JobResourceService getJobResourceService() {
		if(jobResourceService==null){
			jobResourceService = new LocalTestJobResourceService();
		}
		return jobResourceService;
	}


	@Override
	@ImplementsInterface
	public CustomMarkService getCustomMarkService() {
		if(customMarkService == null){
			customMarkService = new LocalTestCustomMarkService();
		}
		return customMarkService;
	}

	@Override
	@ImplementsInterface
	public CustomSizeService getCustomSizeService() {
		if(customSizeService==null){
			// Custom sizes override only the file pattern, built the same way as for media and
			// stock.
			customSizeService = new CustomSizeService(getFileSystemService()){
				@Override
				protected String getResourceFilePattern() {
					String extension = getResourceFileExtension();
					return "(.+?)([.]"+extension.substring(1,extension.length())+")";
				}
			};
		}
		return customSizeService;
	}

	@Override
	@ImplementsInterface
	public ImposeTPLService getImposeTPLService() {
		if(imposeTPLService == null){
			imposeTPLService = new LocalTestImposeTPLService(getFileSystemService());
		}
		return imposeTPLService;
	}

	@ImplementsInterface
	public LicenceService getLicenceService() {
		if(licenceService==null){
			// Reuses the cached product service, creating it here if no other getter has needed it
			// yet.
			licenceService = new LocalTestLicenceService(getProductService());
		}
		return licenceService;
	}

	@ImplementsInterface
	public ProductService getProductService() {
		if(productService == null){
			productService = new LocalTestProductService();
		}
		return productService;
	}

}
