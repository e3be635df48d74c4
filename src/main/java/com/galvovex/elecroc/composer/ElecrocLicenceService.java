/*
 * Decides which template-editing features are allowed, from a compose licence value fetched from
 * the server through an HTTP proxy. The constructor reads that value once and stores the level it
 * selects together with a map of which of the four levels the value grants. The feature checks
 * combine the stored level with whether the product runs in ganging or impose mode. Ganging-only
 * features need ganging mode and a licensed level, while impose mode turns several template
 * features on outright.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.ganging.rights.Licence;
import com.galvovex.ganging.service.AbstractLicenceService;
import com.galvovex.ganging.service.ProductService;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板编辑时的权限控制callbackservice
 */
public class ElecrocLicenceService extends AbstractLicenceService {
	private Map<Licence, Boolean> licences = new HashMap<Licence, Boolean>();
	private Licence licence = Licence.Standard;

	public ElecrocLicenceService(ProductService productService) {
		super(productService);
		// getLicence asks the server again, so the stored level and map reflect the value at
		// construction only.
		int value = getLicence();
		licence = getComposeLicense(value);
		licences.put(Licence.Standard, Licence.Standard.isLicenced(value));
		licences.put(Licence.Professional, Licence.Professional.isLicenced(value));
		licences.put(Licence.Press, Licence.Press.isLicenced(value));
		licences.put(Licence.Pack, Licence.Pack.isLicenced(value));
	}

	/**
	 * 得到排版授权的种类
	 * 
	 * @return 排版授权的种类
	 */
	public static final Licence getComposeLicense() {
		int value = getComposeLicenseValue();
		return getComposeLicense(value);
	}

	private static final Licence getComposeLicense(int value) {
		// Levels are tested from Pack down to Professional and the first granted one wins, with
		// Standard as the fallback; a value granting both Press and Professional gives Press.
		Licence licence = Licence.Standard;
		if (Licence.Pack.isLicenced(value)) {
			licence = Licence.Pack;
		} else if (Licence.Press.isLicenced(value)) {
			licence = Licence.Press;
		} else if (Licence.Professional.isLicenced(value)) {
			licence = Licence.Professional;
		}
		return licence;
	}

	private static final int getComposeLicenseValue() {
		ElecrocGangingInterface gangingInterface = (ElecrocGangingInterface) WebUtil
				.getHTTPProxyInstance(ElecrocGangingInterface.class);
		Integer license = gangingInterface.getComposeLicense();
		// A missing server answer counts as 0.
		if (license == null) {
			license = 0;
		}
		return license;
	}

	/** {@inheritDoc} */
	public boolean isLicenced(Licence key) {
		boolean bRet = false;
		// A level missing from the map counts as not licensed.
		Boolean value = licences.get(key);
		if (value != null) {
			bRet = value;
		}
		return bRet;
	}

	/** {@inheritDoc} */
	public int getLicence() {
		return getComposeLicenseValue();
	}

	/**
	 * Is page-manage function available?
	 * 
	 * @return true: available
	 */
	protected boolean isPageManageLicenced() {
		// 当前版本，只有拼版才有管理页面功能
		return isGanging() && isLicenced(licence);
	}

	/**
	 * Is page-match function available?
	 * 
	 * @return true: available
	 */
	protected boolean isPageMatchLicenced() {
		return isGanging() && isLicenced(licence);
	}

	@Override
	protected boolean isTemplateLicenced() {
		// Outside both ganging and impose mode, template editing is refused.
		if (isGanging()) {
			return isGangingTemplateLicenced();
		} else if (isImpose()) {
			return isImposeTemplateLicenced();
		} else {
			return false;
		}
	}

	protected boolean isGangingTemplateLicenced() {
		return isTemplateGangingLicenced() && isResourceManageLicenced();
	}

	protected boolean isImposeTemplateLicenced() {
		// Impose templates also need write permission on the impose template resource.
		return isImpose() && ResourcePermissionService.getImposeTemplatePermission().canWrite();
	}

	protected boolean isTemplateGangingLicenced() {
		return isImpose() || isLicenced(licence);
	}

	protected boolean isResourceManageLicenced() {
		return isImpose() || ResourcePermissionService.getResourcePermission().canWrite();
	}

	protected boolean isSheetwiseLicenced() {
		return isImpose() || isLicenced(licence);
	}

	protected boolean isPerfectorLicenced() {
		return isImpose() || isLicenced(licence);
	}

	protected boolean isImposeLicenced() {
		return isImpose() || isLicenced(licence);
	}

	protected boolean isSetPageNumberLicenced() {
		return isImpose() || isLicenced(licence);
	}

	@Override
	protected boolean isStepAndRepeatLicenced() {
		return isGanging() && isLicenced(licence);
	}

	@Override
	protected boolean isQuickStepAndRepeatLicenced() {
		return isGanging() && isLicenced(licence);
	}

	@Override
	protected boolean isPageClipLicenced() {
		return isGanging() && isLicenced(licence);
	}

	@Override
	protected boolean isGroupLicenced() {
		return isGanging() && isLicenced(licence);
	}

	@Override
	protected boolean isWhiteSubstrateLicenced() {
		return isGanging() && isLicenced(licence);
	}

}
