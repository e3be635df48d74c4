/*
 * Holds one mark's details as reported by the service: file path and size, separation names, spot
 * colours, and the box corners (x0, y0) and (x1, y1). The constructor copies both lists, and each
 * getter returns a new list. Changing the caller's lists or the returned ones therefore never
 * alters this object's lists, though the SpotColor elements themselves are shared.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记信息数据。
 */
public class MarkInfo {

	/*** 标记文件路径 */
	private String fileName = "";

	/** 标记文件大小 */
	private long fileSize;

	/** 分色列表 */
	private List<String> sepList = new ArrayList<String>(0);

	/** 专色列表 */
	private List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);

	/** y0 */
	private double y0;

	private double x0;

	/** x1 */
	private double x1;

	/** y1 */
	private double y1;

	/**
	 * Note that y0 comes before x0; getFilePath later returns the fileName passed here.
	 */
	public MarkInfo(String fileName, long fileSize, List<String> sepList,
			List<SpotColor> spotColorList, double y0, double x0, double x1,
			double y1) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.sepList = new ArrayList<String>(sepList);
		this.spotColorList = new ArrayList<SpotColor>(spotColorList);
		this.y0 = y0;
		this.x0 = x0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public String getFilePath() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public double getX0() {
		return x0;
	}

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getY0() {
		return y0;
	}

	public List<SpotColor> getSpotColorList() {
		return new ArrayList<SpotColor>(spotColorList);
	}

	public List<String> getSepList() {
		return new ArrayList<String>(sepList);
	}

}
