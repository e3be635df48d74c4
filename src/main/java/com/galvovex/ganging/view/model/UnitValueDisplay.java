/*
 * Wraps a float so that table cells order by numeric value while displaying it through UnitValue's
 * formatter.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;

public class UnitValueDisplay implements Comparable<UnitValueDisplay> {

	private float value;

	public UnitValueDisplay(float value) {
		this.value = value;
	}

	public int compareTo(UnitValueDisplay o) {
		// Float.compare sorts NaN above every other value and -0.0 below 0.0.
		return Float.compare(this.value, o.value);
	}

	public float getValue() {
		return value;
	}

	public String toString() {
		return UnitValue.toDisplayString(0, "", null, new float[] { value });
	}

}
