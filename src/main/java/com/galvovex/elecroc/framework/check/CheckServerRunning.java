/*
 * Reports whether the server named in the context is running, as decided by Verify.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Verify;

class CheckServerRunning extends CheckItem {

	public CheckServerRunning() {
		super(LocaleResource.CHECKITEM_CHECKSERVERRUNNING);
	}

	@Override
	public void check(CheckContext context) {
		String msg[] = new String[1];
		// The one-element array is an out parameter: Verify puts a failure text in it, and that
		// text is shown only when the check fails.
		boolean r = Verify.isServerRunning(context.getServer(), msg);
		if (r) {
			setStatus(CheckStatus.FINISH);
		} else {
			setMessage(msg[0]);
			setStatus(CheckStatus.ERROR);
		}
	}
}
