package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;

/**
 * A width and height in points, shown in the system unit as "210 × 297 mm". Sizes order by width,
 * then by height.
 */
public class SizeValueDisplay implements Comparable<SizeValueDisplay> {

	private float width;

	private float height;

	public SizeValueDisplay(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public int compareTo(SizeValueDisplay o) {
		// Float.compare gives a total order, so -0.0 sorts before 0.0 and NaN after every number,
		// unlike <.
		int c = Float.compare(this.width, o.width);
		return c != 0 ? c : Float.compare(this.height, o.height);
	}

	public String toString() {
		// No decimals: in millimetres, 595.2756 × 841.8898 points reads 210 × 297.
		return UnitValue.toDisplayString(0, " \u00d7 ", null, width, height);
	}
}
