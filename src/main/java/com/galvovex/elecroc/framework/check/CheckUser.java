/*
 * Logs in with the context's server, user name and password through MainDataManager, then turns
 * the reply code in result[0] into a status and message.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

class CheckUser extends CheckItem {

	public CheckUser() {
		super(LocaleResource.CHECKITEM_CHECKUSER);
	}

	@Override
	public void check(CheckContext context) {
		String result[] = MainDataManager.checkUser(context.getServer(), context.getUserName(),
				context.getPwd());
		// "-2" (cannot connect) and "-1" (wrong password) are errors. A code starting with "-4"
		// and the code "1" (user logged in elsewhere) are warnings. Any other code passes.
		if (result[0].equals("-2")) {
			setMessage(LocaleResource.CHECK_MSG_CANNOTCONNECT);
			setStatus(CheckStatus.ERROR);
			return;
		} else if (result[0].equals("-1")) {
			//服务器返回此账户密码错误
			setMessage(LocaleResource.CHECK_MSG_INCORRECTUP);
			setStatus(CheckStatus.ERROR);
			return;
		} else if (result[0].startsWith("-4")) {
			String clientNames = getNames(result[0]);
			String msg = LocaleResource.CHECK_MSG_CLIENTNUMBEREXCEED + "\n" + clientNames;
			setMessage(msg);
			setStatus(CheckStatus.WARNING);
			return;
		} else if (result[0].equals("1")) { // 用户已经在其他机器上登录
			setMessage(LocaleResource.CHECK_MSG_USERLOGGED);
			setStatus(CheckStatus.WARNING);
		} else {
			setStatus(CheckStatus.FINISH);
			//保存当前用户的ID
			int userID = Integer.parseInt(result[2]);
			context.setUserID(userID);

			// 同时保存当前服务器主机的名字和IP地址
			HostUtil.getInstance().setHostName(context.getServer());
			try {
				InetAddress inetAddress = InetAddress.getByName(context.getServer());
				String serverIPAddress = inetAddress.getHostAddress();
				HostUtil.getInstance().setHostAddress(serverIPAddress);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns a reply such as "-4#a@b" into "a\nb\n", one client name per line. Input without the
	 * "-4#" prefix, such as a bare "-4", yields an empty string.
	 */
	private String getNames(String names) {
		String res = "";
		if (null != names && !names.equals("") && names.startsWith("-4#")) {
			String subStr = names.substring(names.indexOf('#') + 1);
			String[] strs = subStr.split("@");
			for (int i = 0; i < strs.length; i++) {
				res = res + strs[i] + "\n";
			}
			return res;
		}
		return "";
	}
}
