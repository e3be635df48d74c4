/*
 * Gutter types are row and column gutters and their edge variants, each carrying its display name
 * from R. ColumnGutter saves the type by ordinal, so the order of the constants is part of the
 * saved format.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;

public enum GutterType {

	ROW(R.GANGING_LAYOUT_HORIZONTAL), ROW_TOP(R.GANGING_MARGIN_TOP), ROW_BOTTOM(R.GANGING_MARGIN_BOTTOM),
	COLUMN(R.GANGING_LAYOUT_VERTICAL), COLUMN_LEFT(R.GANGING_MARGIN_LEFT), COLUMN_RIGHT(R.GANGING_MARGIN_RIGHT);
	
	public static final String TAG_NAME = "GutterType";
	
	/**
	 * A linear search over values(). An ordinal outside 0 to 5, such as 6 or -1, returns null.
	 */
	public static GutterType findByOrdinal(int ordinal) {
		for (GutterType gt : values()) {
			if (gt.ordinal() == ordinal) {
				return gt;
			}
		}
		return null;
	}
	
	private String typeDisplayName;
	private GutterType(String typeDisplayName) {
		this.typeDisplayName = typeDisplayName;
	}
	public String getTypeDisplayName() {
		return typeDisplayName;
	}
}
