/*
 * Passes only when the system user list, the current user's roles and that user's permission
 * strings are all non-empty. Otherwise it sets the role-policy failure message and the error
 * status.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.util.ArrayList;
import java.util.Vector;

class CheckUserPolicy extends CheckItem {

	public CheckUserPolicy() {
		super(LocaleResource.CHECKITEM_CHECKUSERPOLICY);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void check(CheckContext context) {
		Vector systemUsers = PolicyDataManager.getSystemUserList();
		Vector<String> sysCurRoles = PolicyDataManager.getUserRoles(context
				.getUserName());
		ArrayList<String> ptable = PolicyDataManager.getUserPermissionString(context.getUserName(), sysCurRoles);
		if (!systemUsers.isEmpty() && !sysCurRoles.isEmpty() && !ptable.isEmpty()) {
			setStatus(CheckStatus.FINISH);
		} else {
			setMessage(LocaleResource.CHECK_MSG_USER_ROLE_POLICY_FAILED);
			setStatus(CheckStatus.ERROR);
		}

		// debug
		if (systemUsers.isEmpty()) {
			System.out.println(LocaleResource.CHECK_MSG_USER_LIST_FAILED);
		} else if (sysCurRoles.isEmpty()) {
			System.out.println(LocaleResource.CHECK_MSG_ROLE_LIST_FAILED);
		} else if (ptable.isEmpty()){
			System.out.println(LocaleResource.CHECK_MSG_POLICY_LIST_FAILED);
		}
	}
}
