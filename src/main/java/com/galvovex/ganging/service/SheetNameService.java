/*
 * Produces sheet names that are unique within the active signature. It uses the base counter with
 * no separator, so candidates run Sheet1, Sheet2 and so on until no sheet has that name.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.ganging.framework.GangingContext;

/**
 * 印张名称服务
 */
public class SheetNameService extends NameService {
	
	private GangingContext context;

	public SheetNameService(GangingContext context) {
		this.context = context;
	}

	@Override
	public boolean checkName(String name) {
		boolean bFind = false;
		Signature signature = context.getWorkspaceContent().getActiveSignature();
		// With no active signature, every name counts as free.
		if (signature != null) {
			bFind = signature.getSheet(name) != null;
		}
		return bFind;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		if (name == null || "".equals(name)) {
			name = "Sheet";
		}
		return name;
	}
	
	@Override
	protected String getNextName(String prefixName) {
		index++;
		return prefixName + index;
	}
}
