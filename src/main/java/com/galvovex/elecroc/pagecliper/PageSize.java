/*
 * Immutable width and height pair used as a hash key. Equality and hash compare the floats' bit
 * patterns, so NaN equals NaN, 0.0 differs from -0.0, and sizes that differ by rounding are
 * distinct keys.
 */
package com.galvovex.elecroc.pagecliper;

/**
 * 页面尺寸（宽、高，单位为点），用作按页面尺寸缓存工作区设置的键，宽高都相等即相等。
 */
public class PageSize {

	private final float width;

	private final float height;

	public PageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same bit patterns as equals, so equal sizes always hash alike.
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + Float.floatToIntBits(width);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PageSize other = (PageSize) obj;
		return Float.floatToIntBits(height) == Float.floatToIntBits(other.height)
				&& Float.floatToIntBits(width) == Float.floatToIntBits(other.width);
	}

	@Override
	public String toString() {
		// For example, 595 by 842 prints as "595.0 x 842.0".
		return width + " x " + height;
	}
}
