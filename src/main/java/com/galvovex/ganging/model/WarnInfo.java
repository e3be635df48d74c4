/*
 * Holds the warning types found for one submit item and joins their labels into a single message.
 * WARNTYPE_COMPARATOR orders types by their declaration order.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 提交版面时，一个提交项的警告信息
 */
public class WarnInfo {

	/**
	 * 警告类型
	 */
	public enum WarnType {

		OUTOFPLATE(R.GANGING_PLATE_EXCEEDS),

		OUTOFPAPER(R.GANGING_PAPER_EXCEEDS),

		EMPTY_SHEET(R.GANGING_CONTENT_LOST);

		private String name;

		private WarnType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Orders warnings as the WarnType constants are declared.
	 */
	public static final Comparator<WarnType> WARNTYPE_COMPARATOR = new Comparator<WarnType>() {
		public int compare(WarnType o1, WarnType o2) {
			// Ordinals are small, so the subtraction can't overflow. OUTOFPLATE (0) against
			// EMPTY_SHEET (2) gives -2, so the plate warning comes first.
			return o1.ordinal() - o2.ordinal();
		}
	};

	private List<WarnType> warnTypes;

	public WarnInfo(Collection<WarnType> warnTypes) {
		// Copying the collection means later changes to it don't change this warning. The list
		// keeps the collection's iteration order, and WARNTYPE_COMPARATOR is not applied here.
		this.warnTypes = new ArrayList<WarnType>(warnTypes);
	}

	/**
	 * The warnings in the given order, e.g. "Plate exceeds; Paper exceeds".
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for (WarnType warnType : warnTypes) {
			// The separator goes only between labels. An empty collection gives an empty string.
			if (buf.length() > 0) {
				buf.append("; ");
			}
			buf.append(warnType);
		}
		return buf.toString();
	}
}
