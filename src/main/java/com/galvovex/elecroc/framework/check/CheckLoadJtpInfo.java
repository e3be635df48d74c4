/*
 * Checks that processor information can be loaded. It requests the jtpproperty page and succeeds
 * only when the access result is 0 and the INI reply reports a JTP/Number of at least 1.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.StringReader;

class CheckLoadJtpInfo extends CheckItem{
	
	public CheckLoadJtpInfo(){
		super(LocaleResource.CHECKITEM_CHECKLOADJTPINFO);
	}

	@Override
	public void check(CheckContext context) {
		try{
			StringBuffer buf = new StringBuffer();
			// The query is appended to the URL's string form, giving for example
			// .../jtpproperty.aspx?act=listjtp.
			buf.append(SystemParam.getInstance().getURL("/elecroc/jtpproperty.aspx"));
			buf.append("?act=").append("listjtp");
			AccessURL url = new AccessURL();
			
			String ret = url.readUrl(buf.toString());
			int val = url.getAccessResult();
			if (val == 0){
				INIFileAccessor iniFile=new INIFileAccessor();
				iniFile.reload(new StringReader(ret));			

				int count = Integer.parseInt(iniFile.get("JTP", "Number", "0"));
				
				// A missing Number entry defaults to "0", so an empty reply fails too. A
				// non-numeric value throws and is reported in the catch below.
				if (count >= 1) {
					setStatus(CheckStatus.FINISH);
					return;
				}
			}
			
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_INFO_FAILED);
			setStatus(CheckStatus.ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text is appended directly to the localized message, with no separator.
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_INFO_FAILED+e.toString());
			setStatus(CheckStatus.ERROR);
		}
	}
}
