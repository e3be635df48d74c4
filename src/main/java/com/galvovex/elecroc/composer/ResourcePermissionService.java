/*
 * Turns two policy checks into ganging permissions: READ_AND_WRITE when Policy.validate passes,
 * READONLY otherwise.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.ganging.rights.Permission;

public class ResourcePermissionService {

	/**
	 * 导入模板、色纸等
	 */
	public static Permission getResourcePermission() {

		// The policy is checked again on every call; the result is not cached.
		boolean validate = Policy.validate(100, 2).isValidate();

		if (validate) {
			return Permission.READ_AND_WRITE;
		} else {
			return Permission.READONLY;
		}
	}

	/**
	 * 模板编辑
	 */
	public static Permission getImposeTemplatePermission() {

		boolean validate = Policy.validate(15, 2).isValidate();

		if (validate) {
			return Permission.READ_AND_WRITE;
		} else {
			return Permission.READONLY;
		}
	}
}
