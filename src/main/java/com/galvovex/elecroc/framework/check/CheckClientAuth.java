/*
 * Runs the authorization step of the check list. It asks MainDataManager whether the client may
 * use the server named in the context, then maps the second element of the returned array either
 * to an error message or to FINISH.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.framework.MainDataManager;

/**
 * 客户端认证服务器权限检查
 * 
 * 
 */
class CheckClientAuth extends CheckItem {

	public CheckClientAuth() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTAUTH);
	}

	@Override
	public void check(CheckContext context) {
		String[] rs = MainDataManager.checkAuthorization(context.getServer());
		// Only rs[1] is read. "-1", "-2" and "-3" each select a different failure message, and any
		// other value counts as success.
		if (rs[1].equals("-1")) {
			setMessage(LocaleResource.CHECK_MSG_SERVERERROR);
			setStatus(CheckStatus.ERROR);
		} else if (rs[1].equals("-2")) {
			setMessage(LocaleResource.CHECK_MSG_CANNOTCONNECT);
			setStatus(CheckStatus.ERROR);
		} else if (rs[1].equals("-3")) {
			setMessage(LocaleResource.CHECK_MSG_NOAUTHORITY);
			setStatus(CheckStatus.ERROR);
		} else {
			setStatus(CheckStatus.FINISH);
		}
	}
}
