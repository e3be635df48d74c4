/*
 * Supplies the ganging services for one job node. The file-system service is made in the
 * constructor; each other service is created on first request inside synchronized(this) and reused
 * afterwards. Several are built from others: the surface and impose-template services take the
 * file-system, job-resource and custom-mark services; the template service takes file-system,
 * product and custom-mark; and preferences and licence take the product service.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.annotation.ImplementsInterface;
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

/**
 * 拼版界面的服务
 */
public class ElecrocGangingServiceFactory implements ServiceFactory {

	/**
	 * jobID, jtpType, nodeID and userName feed the lazily built services; nodeIDInJob reaches only
	 * the file-system service.
	 */
	private int jobID;
	private int jtpType;
	private int nodeID;
	private String userName;

	// 由于文件系统服务是其它服务的基础，所以必需在初始化时分配
	private ElecrocFileSystemService fsService;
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

	public ElecrocGangingServiceFactory(int jobID, int jtpType, int nodeID,
			int nodeIDInJob, String userName) {
		this.jobID = jobID;
		this.jtpType = jtpType;
		this.nodeID = nodeID;
		this.userName = userName;

		fsService = new ElecrocFileSystemService(jobID, jtpType, nodeID,
				nodeIDInJob, userName);
	}

	@ImplementsInterface
	public FileSystemService getFileSystemService() {
		return fsService;
	}

	@ImplementsInterface
	public SurfaceService getSurfaceService() {
		synchronized (this) {
			if (surfaceService == null) {
				// Nested getters lock the same monitor again, which Java allows for the owning
				// thread, so dependents are created within one lock hold. The casts hold because
				// the job-resource and custom-mark getters only create ElecrocJobResourceService
				// and ElecrocCustomMarkService instances.
				surfaceService = new ElecrocSurfaceService(
						getFileSystemService(),
						(ElecrocJobResourceService) getJobResourceService(),
						(ElecrocCustomMarkService) getCustomMarkService());
			}
			return surfaceService;
		}
	}

	@ImplementsInterface
	public MediaService getMediaService() {
		synchronized (this) {
			if (mediaService == null) {
				mediaService = new ElecrocMediaService(getFileSystemService());
			}
			return mediaService;
		}
	}

	@ImplementsInterface
	public StockService getStockService() {
		synchronized (this) {
			if (stockService == null) {
				stockService = new ElecrocStockService(getFileSystemService());
			}
			return stockService;
		}
	}

	@ImplementsInterface
	public TemplateService getTemplateService() {
		synchronized (this) {
			if (templateService == null) {
				// Template and surface services receive the same ElecrocCustomMarkService
				// instance, so they share its mark list.
				templateService = new ElecrocTemplateService(
						getFileSystemService(), getProductService(),
						(ElecrocCustomMarkService) getCustomMarkService());
			}
			return templateService;
		}
	}

	@ImplementsInterface
	public PreferencesService getPreferencesService() {
		synchronized (this) {
			if (prefService == null) {
				// Built from the shared product service plus jobID and userName.
				prefService = new ElecrocPreferencesService(
						getProductService(), jobID, userName);
			}
			return prefService;
		}
	}

	@ImplementsInterface
	public JobResourceService getJobResourceService() {
		synchronized (this) {
			if (jobResourceService == null) {
				// Created with jobID and nodeID only; jtpType goes to the product service instead.
				jobResourceService = new ElecrocJobResourceService(jobID,
						nodeID);
			}

			return jobResourceService;
		}
	}

	@ImplementsInterface
	public CustomMarkService getCustomMarkService() {
		synchronized (this) {
			if (customMarkService == null) {
				customMarkService = new ElecrocCustomMarkService();
			}
			return customMarkService;
		}
	}

	public CustomSizeService getCustomSizeService() {
		synchronized (this) {
			if (customSizeService == null) {
				// Uses the base CustomSizeService directly, given the file-system service.
				customSizeService = new CustomSizeService(getFileSystemService());
			}
			return customSizeService;
		}
	}

	@ImplementsInterface
	public ImposeTPLService getImposeTPLService() {
		synchronized (this) {
			if (imposeTPLService == null) {
				// Takes the same three dependencies as the surface service, so both share one
				// job-resource and one custom-mark service.
				imposeTPLService = new ElecrocImposeTPLService(
						getFileSystemService(),
						(ElecrocJobResourceService) getJobResourceService(),
						(ElecrocCustomMarkService) getCustomMarkService());
			}
			return imposeTPLService;
		}
	}

	@ImplementsInterface
	public LicenceService getLicenceService() {
		synchronized (this) {
			if (licenceService == null) {
				licenceService = new ElecrocLicenceService(getProductService());
			}
			return licenceService;
		}
	}

	@ImplementsInterface
	public ProductService getProductService() {
		synchronized (this) {
			if (productService == null) {
				// Built from jtpType alone; the preferences, licence and template services all
				// share this one instance.
				productService = new ElecrocProductService(jtpType);
			}

			return productService;
		}
	}

}
