/*
 * Compares the domain suffix of the server with that of the client, both resolved through
 * InetAddress, and warns when they differ. The client name comes from an earlier item through the
 * context, and a failed lookup marks the item as an error.
 */
package com.galvovex.elecroc.framework.check;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 检查是否同域,或者同工作组
 * 
 * 
 */
class CheckDomainOrWorkgroup extends CheckItem {

	public CheckDomainOrWorkgroup() {
		super(LocaleResource.CHECKITEM_CHECKDOMAINORWORKGROUP);
	}

	@Override
	public void check(CheckContext context) {
		boolean r = true;
		try {
			//服务器端主机名
			InetAddress serverAddress = InetAddress.getByName(context.getServer());
			String serverName = serverAddress.getHostName().toLowerCase();
			String serverCanonicalHostName = serverAddress.getCanonicalHostName().toLowerCase();
			//客户端主机名
			InetAddress clientAddress = InetAddress.getByName(context.getClient());
			String clientName = clientAddress.getHostName().toLowerCase();
			String canonicalHostName = clientAddress.getCanonicalHostName().toLowerCase();

			//域
			String serverPostfix = domainSuffix(serverAddress, serverCanonicalHostName);
			String clientPostfix = domainSuffix(clientAddress, canonicalHostName);

			//域后缀一样即为同一域或者同一工作组，否则给出警告
			if (!serverPostfix.equalsIgnoreCase(clientPostfix)) {
				r = false;
				setMessage(LocaleResource.CHECK_MSG_NOTINSAMEDOMAIN);
				setStatus(CheckStatus.WARNING);
			}
		} catch (UnknownHostException e) {
			r = false;
			e.printStackTrace();
			setMessage(LocaleResource.CHECK_MSG_NOTINSAMEDOMAIN);
			setStatus(CheckStatus.ERROR);
		}
		
		// r stays true only when neither the warning branch nor the catch ran, so FINISH never
		// overwrites WARNING or ERROR.
		if (r) {
			setStatus(CheckStatus.FINISH);
		}
	}

	/**
	 * Returns the part of the name from the first dot onward, in lower case, or an empty string
	 * when no domain is found. If the canonical name is just the IP text, the plain host name is
	 * used instead. For example, "pc1.corp.local" gives ".corp.local" and "pc1" gives "", so two
	 * hosts without dotted names both give "" and match.
	 */
	private static String domainSuffix(InetAddress address, String canonicalHostName) {
		String name = canonicalHostName;
		if (name.equalsIgnoreCase(address.getHostAddress())) {
			name = address.getHostName();
		}
		int dot = name.indexOf('.');
		if (dot < 0 || name.equalsIgnoreCase(address.getHostAddress())) {
			return "";
		}
		return name.substring(dot).toLowerCase();
	}

}
