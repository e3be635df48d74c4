/*
 * Asks the server whether the user's stored configuration can be loaded and records the outcome as
 * this item's status. The reply is read as UTF-8 text lines: a first line of "-1" marks failure,
 * and an optional second line carries the server's own message.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class CheckLoadUserConfigData extends CheckItem {

	public CheckLoadUserConfigData() {
		super(LocaleResource.CHECKITEM_CHECKLOADUSERCONFIGDATA);
	}

	@Override
	public void check(CheckContext context) {
		boolean r = true;
		String aspx = "/elecroc/policy.aspx?act=userconfig&type=load&user="
				+ Coder.encodeUTF8(context.getUserName());
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"utf-8"));
			String line = br.readLine();
			// Any other first line counts as success, including an empty reply where readLine
			// returns null.
			if (line != null && line.equals("-1")) {
				r = false;
				if ((line = br.readLine()) != null) {
					setMessage(line);
				}
			}
		} catch (Exception e) {
			r = false;
			e.printStackTrace();
			setMessage(e.toString());
		} finally {
			IOStreamUtil.close(br);
		}

		if (r) {
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
	}
}
