/*
 * Sort orders with integer codes; CUSTOMPAGETYPE uses 4, skipping 3.
 */
package com.galvovex.elecroc.resource;

public enum SortType {
	NATURAL(0), NAME(1), TIME(2),CUSTOMPAGETYPE(4);
	private int value = 0;

	private SortType(int v) {
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
