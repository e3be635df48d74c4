/*
 * Passes when the process data manager returns a non-empty user list; otherwise it sets the
 * localized user-list failure message and the error status.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;

import java.util.Vector;

class CheckLoadUsers extends CheckItem {

	public CheckLoadUsers() {
		super(LocaleResource.CHECKITEM_CHECKLOADUSERS);
	}

	@Override
	public void check(CheckContext context) {
		Vector<User> users = ProcessDataManager.getUserList();
		if (!users.isEmpty()) {
			setStatus(CheckStatus.FINISH);
		} else {
			setMessage(LocaleResource.CHECK_MSG_USER_LIST_FAILED);
			setStatus(CheckStatus.ERROR);
		}
	}
}
