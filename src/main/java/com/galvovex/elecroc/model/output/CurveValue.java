/*
 * Holds a named curve's type, colour mode and value string, set once by the constructor with no
 * setters. It shows its name wherever toString is used, such as list rendering.
 */
package com.galvovex.elecroc.model.output;

import java.io.Serializable;

public class CurveValue implements Cloneable, Serializable {
	private String curveName;

	private int curveType;

	private int deviceColorMode;

	private String curveValue;

	public CurveValue(String curveName, int curveType, int deviceColorMode,
			String curveValue) {
		this.curveName = curveName;
		this.curveType = curveType;
		this.deviceColorMode = deviceColorMode;
		this.curveValue = curveValue;
	}

	@Override
	public Object clone() {
		// super.clone already copies all four fields shallowly; the assignments repeat that, and
		// both strings stay shared with the original.
		try {
			CurveValue obj = (CurveValue) super.clone();
			obj.curveName = this.curveName;
			obj.curveType = this.curveType;
			obj.deviceColorMode = this.deviceColorMode;
			obj.curveValue = this.curveValue;
			return obj;
		} catch (CloneNotSupportedException e) {
			// This cannot be reached, because the class implements Cloneable.
			throw new InternalError();
		}
	}

	@Override
	public String toString() {
		return curveName;
	}

	public String getCurveName() {
		return curveName;
	}

	public int getCurveType() {
		return curveType;
	}

	public int getDeviceColorMode() {
		return deviceColorMode;
	}

	public String getCurveValue() {
		return curveValue;
	}
}
