/*
 * Holds the external user rules read from INI-format text fetched from a server URL. The getter
 * returns the same list instance that loading clears and refills.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IProperties;

import java.io.StringReader;
import java.util.ArrayList;

public class HotFolder2Properties implements IProperties {
	private ArrayList<String> externalRuleList = new ArrayList<String>();
	
	public void updateData() {
		
	}
	
	public ArrayList<String> getExternalRuleList() { return externalRuleList; }
		
	private void loadProperties() {
		//从服务器读取外部rule列表
		INIFileAccessor iniFile = new INIFileAccessor();				
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(SystemParam.getInstance().getURL("/elecroc/jtpproperty.aspx?act=get&jtpID=-4"));
			AccessURL url = new AccessURL();
			String strRet = url.readUrl(strBuf.toString());
			if(url.getAccessResult() == 0)
				iniFile.reload(new StringReader(strRet));
			externalRuleList.clear();
			// Number gives the entry count. With Number=2 the loop reads keys UserRule0 and
			// UserRule1. A missing or non-numeric value throws after the list was already cleared,
			// so the list is left empty.
			int count = Integer.parseInt(iniFile.get ("UserRule", "Number"));
			for (int i=0; i < count; i++) {
				String item = iniFile.get("UserRule", "UserRule" + i);
				externalRuleList.add (item);
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		
	}
	
}
