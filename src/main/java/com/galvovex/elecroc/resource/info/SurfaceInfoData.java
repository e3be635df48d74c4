/*
 * Collects what is read about one surface resource: its descriptive strings, its size, its side
 * and one entry per page. Everything except the resource ID is filled through setters after
 * construction.
 */
package com.galvovex.elecroc.resource.info;

import java.util.Vector;

/**
 * 大版资源的信息(resourceinfo.aspx?act=viewsurface)
 */
public class SurfaceInfoData {

	/**
	 * Fixed at construction; no setter changes it.
	 */
	private String resID;
	private String displayName;
	private String fromName;
	private String path;
	private String modifyTime;
	/**
	 * 大版的面：true为正面
	 */
	private boolean signatureFlag = true;
	/**
	 * Width and height are kept as strings and are not parsed.
	 */
	private String width;
	private String height;
	/**
	 * 各页面的信息，每项为{名称, 宽, 高, 文件大小, 建立时间, 页号}
	 */
	private Vector<String[]> signatureConf = new Vector<String[]>();

	public SurfaceInfoData(String resID) {
		this.resID = resID;
	}

	public String getResID() {
		return resID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * @param front 是否正面
	 */
	public void setSide(boolean front) {
		this.signatureFlag = front;
	}

	/**
	 * @return 正面时为true
	 */
	public boolean getSignatureFlag() {
		return signatureFlag;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Appends in call order without checking the array's length. getSignatureConf returns this
	 * same Vector, so callers see later additions and can change the list.
	 */
	public void addContent(String[] content) {
		signatureConf.add(content);
	}

	public Vector<String[]> getSignatureConf() {
		return signatureConf;
	}
}
