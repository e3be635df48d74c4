/*
 * Holds the dot type and screen frequency a curve applies to, with an ignore flag for each, and
 * gives the text shown for them in the curve list. Both flags start true, so a new instance
 * matches any screen.
 */
package com.galvovex.elecroc.manager.curve2;

/**
 * 曲线适用的加网参数：网点形状和加网线数，各自可忽略(适用于任何值)
 */
public class ScreenParam implements Cloneable {
	private boolean ignoreDotType = true;
	private String screenDotType = "";
	/**
	 * CurveParamPane sets this to the same value as the dot type, and it is the text the list
	 * shows.
	 */
	private String displayName = "";
	private boolean ignoreFreq = true;
	private float screenFreq;

	public boolean isIgnoreDotType() {
		return ignoreDotType;
	}

	public void setIgnoreDotType(boolean ignoreDotType) {
		this.ignoreDotType = ignoreDotType;
	}

	public String getScreenDotType() {
		return screenDotType;
	}

	public void setScreenDotType(String screenDotType) {
		this.screenDotType = screenDotType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isIgnoreFreq() {
		return ignoreFreq;
	}

	public void setIgnoreFreq(boolean ignoreFreq) {
		this.ignoreFreq = ignoreFreq;
	}

	public float getScreenFreq() {
		return screenFreq;
	}

	public void setScreenFreq(float screenFreq) {
		this.screenFreq = screenFreq;
	}

	/**
	 * 曲线列表中显示的网点形状；忽略时为"Any"
	 */
	public String getDotTypeDisplay() {
		return ignoreDotType ? "Any" : displayName;
	}

	/**
	 * 曲线列表中显示的加网线数；忽略时为"Any"
	 */
	public String getFreqDisplay() {
		// Uses ResParam.format, so 150 shows as "150" and 133.5 as "133.5".
		return ignoreFreq ? "Any" : ResParam.format(screenFreq);
	}

	@Override
	public Object clone() {
		try {
			// A shallow copy is enough, because the fields are primitives and immutable strings.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
