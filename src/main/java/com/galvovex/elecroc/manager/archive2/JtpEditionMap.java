/*
 * Keeps a single instance, created when the class loads, whose constructor fetches the jt.aspx
 * jtplist response and splits each line on "|".
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JtpEditionMap {
	private HashMap<String, ArrayList<JTPObject>> jtpInstMap = new HashMap<String, ArrayList<JTPObject>>();
	private static JtpEditionMap instMap = new JtpEditionMap();

	public JtpEditionMap getInstance() {
		return instMap;
	}

	private JtpEditionMap() {
		String aspx = "/elecroc/jt.aspx?act=jtplist";
		List<String> dataList = HttpUtil.getHttpResponseData(aspx);
		if (dataList != null) {
			for (String line : dataList) {
				line.split("\\|");
			}
		}
	}
}
