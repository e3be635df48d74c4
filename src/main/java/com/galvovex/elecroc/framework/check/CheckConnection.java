/*
 * Tests whether the client can reach the server named in the context, using a one-element array as
 * an out-parameter for the failure text.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Verify;

/**
 * 测试客户端和服务器间的连通性
 * 
 * 
 */
class CheckConnection extends CheckItem {

	public CheckConnection() {
		super(LocaleResource.CHECKITEM_CHECKCONNECTION);
	}

	@Override
	public void check(CheckContext context) {
		String[] msg = new String[1];
		boolean r = Verify.isConnectedServer(context.getServer(), msg);
		if (r) {
			setStatus(CheckStatus.FINISH);
		} else {
			// If msg[0] is still null, setMessage clears the message and the generic failure text
			// is shown instead.
			setMessage(msg[0]);
			setStatus(CheckStatus.ERROR);
		}

	}
}
