/*
 * Check outcomes of a resource; getIndex gives its position, 0 to 2, same as ordinal().
 */
package com.galvovex.elecroc.resource;

public enum JobResourceCharactor {
	
	NOARMAL,
	
	PREFLY_WARN,
	
	PREFLY_ERROR;
	
	public int getIndex() {
		int i = 0;
		for (JobResourceCharactor c : values()) {
			if (this == c) {
				return i;
			}
			i = i + 1;
		}
		return i;
	}
}
