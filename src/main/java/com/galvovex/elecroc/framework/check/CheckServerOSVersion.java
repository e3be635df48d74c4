/*
 * Fetches the server's operating system version over HTTP and turns the reply into a display label
 * such as "Windows 2003" or "Windows 7".
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

class CheckServerOSVersion extends CheckItem {

	public CheckServerOSVersion() {
		super(LocaleResource.CHECKITEM_CHECKSERVEROSVERSION);
	}

	@Override
	public void check(CheckContext context) {
		String server_os_version = null;//保存字符串形式的服务器操作系统类型

		String serverName = context.getServer();

		String aspx = "/elecroc/verify.aspx?act=getServerOSVersion";
		BufferedReader reader = null;

		try {
			// Plain http on the default port, sent to the server name held in the context.
			URL url = new URL("http", serverName, aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));

			String ver = reader.readLine();
			// Only the listed replies are accepted, and "2008R2" in any case folds into "2008".
			// Any other reply leaves the value null, so the check ends as an error with no message
			// of its own.
			if (ver == null) {
				server_os_version = null;
			} else if (ver.equals("2000") || ver.equals("2003") || ver.equals("XP")
					|| ver.equals("win7")) {
				server_os_version = ver;
			} else if (ver.equals("2008") || ver.equalsIgnoreCase("2008R2")) {
				server_os_version = "2008";
			}
		} catch (IOException ioe) {
			// The exception text becomes the message. The null version then makes the code below
			// set the error status a second time, which leaves this message in place.
			ioe.printStackTrace(System.err);
			setMessage(ioe.toString());
			setStatus(CheckStatus.ERROR);
		} finally {
			IOStreamUtil.close(reader);
		}
		if (server_os_version != null) {
			if (server_os_version.equalsIgnoreCase("win7")) {
				server_os_version = "Windows 7";
			} else {
				server_os_version = "Windows " + server_os_version;
			}
			setMessage(server_os_version);
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
		context.setServer(context.getServer());
	}
}
