/*
 * Requests the server's licence page through a URL built without a session. The item passes only
 * when the first reply line is "0" and a non-blank second line follows.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检测Licence
 * 
 * 
 */
class CheckLicence extends CheckItem {

	public CheckLicence() {
		super(LocaleResource.CHECKITEM_CHECKLICENCE);
	}

	@Override
	public void check(CheckContext context) {
		getLicence(context.getServer());
	}
	
	private void getLicence(String server) {
		
		String aspx = "/elecroc/Licence.aspx?act=getLicence";
		
		BufferedReader br = null;
		try {
			URL url = Verify.getURLNoSession(server, aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			
			// Any other reply, including an empty body or a blank second line, falls through to
			// ERROR below and shows the generic failure text.
			if (line != null && line.equals("0")) {
				line = br.readLine();
				if (line != null && !line.trim().isEmpty()) {
					setStatus(CheckStatus.FINISH);
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The exception text becomes the message, so the table shows the cause of the failure.
			setMessage(ex.toString());
		} finally {
			// The reader is closed on every path, including the early return on success.
			IOStreamUtil.close(br);
		}
		
		setStatus(CheckStatus.ERROR);
	}

}
