package com.galvovex.ganging.model;

import com.galvovex.common.sort.StringWithNumberComparator;

import java.util.Comparator;

/**
 * Orders surfaces by name ignoring case, numbers by value, so "Surface_2" comes before
 * "Surface_10".
 */
public class SurfaceComparator implements Comparator<Surface> {

	private StringWithNumberComparator nameComparator = new StringWithNumberComparator(true);

	public int compare(Surface o1, Surface o2) {
		// A null name is compared as an empty string rather than failing.
		String name1 = o1.getName() == null ? "" : o1.getName();
		String name2 = o2.getName() == null ? "" : o2.getName();
		return nameComparator.compare(name1, name2);
	}
}
