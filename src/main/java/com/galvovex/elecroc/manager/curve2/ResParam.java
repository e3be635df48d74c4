/*
 * Holds the resolution a curve applies to and formats it for the curve list. ignoreRes starts
 * true, so a new instance applies to any resolution.
 */
package com.galvovex.elecroc.manager.curve2;

/**
 * 曲线适用的分辨率：忽略时适用于任何分辨率
 */
public class ResParam implements Cloneable {
	private boolean ignoreRes = true;
	private String mediaSize = "";
	private float resX;
	private float resY;

	public boolean isIgnoreRes() {
		return ignoreRes;
	}

	public void setIgnoreRes(boolean ignoreRes) {
		this.ignoreRes = ignoreRes;
	}

	public String getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(String mediaSize) {
		this.mediaSize = mediaSize;
	}

	public float getFResX() {
		return resX;
	}

	public void setResX(float resX) {
		this.resX = resX;
	}

	public float getFResY() {
		return resY;
	}

	public void setResY(float resY) {
		this.resY = resY;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * 曲线列表中显示的分辨率，如"2400*2400"；忽略时为"Any"
	 */
	@Override
	public String toString() {
		// E.g. 2400 by 1200 gives "2400*1200", and 1270.5 by 1270.5 gives "1270.5*1270.5".
		return ignoreRes ? "Any" : format(resX) + "*" + format(resY);
	}

	static String format(float f) {
		// Whole values drop the decimal part; otherwise String.valueOf(2400f) would give "2400.0".
		return f == Math.rint(f) ? String.valueOf((int) f) : String.valueOf(f);
	}
}
