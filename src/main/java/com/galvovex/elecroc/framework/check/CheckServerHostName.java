/*
 * Resolves the server name from the context through DNS and reports the result as "hostName:
 * canonicalName(ip)".
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.importjob.common.HostUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

class CheckServerHostName extends CheckItem {

	public CheckServerHostName() {
		super(LocaleResource.CHECKITEM_CHECKSERVERHOSTNAME);
	}

	@Override
	public void check(CheckContext context) {
		try {
			InetAddress inetAddress = InetAddress.getByName(context.getServer());
			String hostName = inetAddress.getHostName();
			String canonicalHostName = inetAddress.getCanonicalHostName();
			String ipAddress = inetAddress.getHostAddress();
			setMessage(hostName + ": " + canonicalHostName + "(" + ipAddress + ")");
			setStatus(CheckStatus.FINISH);
			// The server name and resolved IP go into the shared HostUtil instance only after a
			// successful lookup. On UnknownHostException nothing is stored and this method sets no
			// message.
			HostUtil.getInstance().setHostName(context.getServer());
			HostUtil.getInstance().setHostAddress(ipAddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			setStatus(CheckStatus.ERROR);
		}
	}
}
