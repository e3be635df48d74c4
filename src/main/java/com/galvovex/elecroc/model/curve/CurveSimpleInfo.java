/*
 * Immutable holder for one entry of the curve list, with resolution, dot shape and screen
 * frequency kept as strings. Its text form is only the curve name, so list widgets show names.
 */
package com.galvovex.elecroc.model.curve;

/**
 * 曲线列表中的一条曲线：名称、分辨率、网点形状和加网线数。
 * <p>
 * 服务器的曲线列表(CurveManager2.aspx?act=getCurveList)每行为"名称:分辨率:网点形状:加网线数"。
 */
public class CurveSimpleInfo {

	private String curveName;
	private String resolution;
	private String dotType;
	private String frequency;

	public CurveSimpleInfo(String curveName, String resolution, String dotType, String frequency) {
		this.curveName = curveName;
		this.resolution = resolution;
		this.dotType = dotType;
		this.frequency = frequency;
	}

	public String getCurveName() {
		return curveName;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDotType() {
		return dotType;
	}

	public String getFrequency() {
		return frequency;
	}

	@Override
	public String toString() {
		return curveName;
	}
}
