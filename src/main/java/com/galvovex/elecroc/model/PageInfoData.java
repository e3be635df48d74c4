/*
 * Adds a lastUpdate string to the PDF info data, stored and returned as given with no parsing.
 */
package com.galvovex.elecroc.model;

import com.galvovex.elecroc.resource.info.PDFInfoData;

/**
 * 页面资源的信息(resourceinfo.aspx?act=viewpage)，即PDF页面信息加上最后更新时间。
 */
public class PageInfoData extends PDFInfoData {

	private String lastUpdate;

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
