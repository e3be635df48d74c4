/*
 * Checks that the processor list page answers. It reads the first line of the reply through
 * URLBufferedReader and requires that line to be "0".
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.net.URL;

/**
 * 测试客户端能否加载JTP列表
 * 
 * 
 */
class CheckLoadJtpList extends CheckItem {

	public CheckLoadJtpList() {
		super(LocaleResource.CHECKITEM_CHECKLOADJTPLIST);
	}

	@Override
	public void check(CheckContext context) {
		boolean r = true;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/jt.aspx?act=jtplist";
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			
			// Lines after the first are never read. Any exception while connecting or reading
			// lands in the catch with the same message.
			if (!line.equals("0")) {
				setMessage(LocaleResource.CHECK_MSG_PROCESSOR_LIST_FAILED);
				r = false;
			}
			
		} catch (Exception e) {
			r = false;
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_LIST_FAILED);
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		
		// The status is set once, after the reader is closed, from the flag gathered above.
		if (r) {
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
	}

}
