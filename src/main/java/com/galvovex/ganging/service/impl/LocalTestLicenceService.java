/*
 * A licence service with a fixed licence value of 15, which isLicenced passes to the Licence key
 * to check. Six features (template ganging, resource management, sheetwise, perfector, impose and
 * page numbering) are always granted. The others follow isGanging() from the base class.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.ganging.rights.Licence;
import com.galvovex.ganging.service.AbstractLicenceService;
import com.galvovex.ganging.service.ProductService;

public class LocalTestLicenceService extends AbstractLicenceService
{

	public LocalTestLicenceService(ProductService productService)
	{
		super(productService);
	}

	public boolean isLicenced(Licence key)
	{
		return key.isLicenced(getLicence());
	}

	public int getLicence()
	{
		// Returns the same constant on every call, so the result of isLicenced depends only on the
		// key.
		return 15;
	}

	@Override
	protected boolean isPageManageLicenced()
	{
		// Granted only while isGanging() is true.
		return isGanging();
	}

	@Override
	protected boolean isPageMatchLicenced()
	{
		return isGanging();
	}

	@Override
	protected boolean isTemplateGangingLicenced()
	{
		// Granted unconditionally, whatever the product type.
		return true;
	}

	@Override
	protected boolean isResourceManageLicenced()
	{
		return true;
	}

	@Override
	protected boolean isSheetwiseLicenced()
	{
		return true;
	}

	@Override
	protected boolean isPerfectorLicenced()
	{
		return true;
	}

	@Override
	protected boolean isImposeLicenced()
	{
		return true;
	}

	@Override
	protected boolean isSetPageNumberLicenced()
	{
		return true;
	}

	@Override
	protected boolean isStepAndRepeatLicenced()
	{
		return isGanging();
	}

	@Override
	protected boolean isQuickStepAndRepeatLicenced()
	{
		return isGanging();
	}

	@Override
	protected boolean isPageClipLicenced()
	{
		return isGanging();
	}

	@Override
	protected boolean isGroupLicenced()
	{
		return isGanging();
	}

	@Override
	protected boolean isWhiteSubstrateLicenced()
	{
		return isGanging();
	}

}
