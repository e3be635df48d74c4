/*
 * Reports the local host name as one check item. On Windows it looks up the local address with
 * InetAddress, stores the host name in the shared CheckContext, and shows the name, canonical name
 * and IP. On other systems it shows the name returned by MacUtil.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.MacUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 客户端Host Name检查
 * 
 * 
 */
class CheckClientHostName extends CheckItem {

	public CheckClientHostName() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTHOSTNAME);
	}

	@Override
	public void check(CheckContext context) {
		SystemParam param = SystemParam.getInstance();
		if (param.isWindowSystem()) {
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				String hostName = inetAddress.getHostName();
				String canonicalHostName = inetAddress.getCanonicalHostName();
				String ipAddress = inetAddress.getHostAddress();
				// CheckDomainOrWorkgroup resolves this stored name later. The non-Windows branch
				// never sets it.
				context.setClient(hostName);
				setMessage(hostName + ": " + canonicalHostName + "(" + ipAddress + ")");
				setStatus(CheckStatus.FINISH);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				setStatus(CheckStatus.ERROR);
			}
		} else {
			String hostName = MacUtil.getMacHostName();
			setMessage(hostName);
			setStatus(CheckStatus.FINISH);
		}

	}
}
