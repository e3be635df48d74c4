/*
 * Holds one curve's name, type, device colour mode and value string. The fields are set once in
 * the constructor and have no setters. toString shows only the name, and clone gives a copy that
 * shares the same strings.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

public class CurveValue implements Cloneable {

	private String curveName;

	private int	curveType;

	private int deviceColorMode;

	private String curveValue;

	public CurveValue(String curveName, int curveType, int deviceColorMode,
			String curveValue) {
		this.curveName = curveName;
		this.curveType = curveType;
		this.deviceColorMode = deviceColorMode;
		this.curveValue = curveValue;
	}
	
	/**
	 * super.clone already copies every field, so the assignments after it only repeat that copy.
	 * The String fields end up shared with the source, not duplicated. CloneNotSupportedException
	 * cannot happen because the class implements Cloneable.
	 */
	public Object clone() {
		try {
			CurveValue obj = (CurveValue) super.clone();
			obj.curveName = this.curveName;
			obj.curveType = this.curveType;
			obj.deviceColorMode = this.deviceColorMode;
			obj.curveValue = this.curveValue;
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
	
	/**
	 * Only the name is returned, so a combo box or list holding these objects shows each curve by
	 * its name.
	 */
	public String toString() {
		return curveName;
	}

	/**
	 * @return Returns the curveName.
	 */
	public String getCurveName() {
		return curveName;
	}

	/**
	 * @return Returns the curveType.
	 */
	public int getCurveType() {
		return curveType;
	}

	/**
	 * @return Returns the deviceColorMode.
	 */
	public int getDeviceColorMode() {
		return deviceColorMode;
	}

	/**
	 * @return Returns the curveValue.
	 */
	public String getCurveValue() {
		return curveValue;
	}
	
	

}
