/*
 * Lists three spot colour kinds. toString returns each constant's own name. getDisplayName gives a
 * localized label for custom and system kinds, with English fallbacks, and an empty string for
 * PROOF_SPOTCOLOR.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

public enum SpotTypeEnum {
	CUSTOM_SPOTCOLOR, PANTONE_SPOTCOLOR, PROOF_SPOTCOLOR;

	public String toString() {
		switch (this) {
		case CUSTOM_SPOTCOLOR:
			return "CUSTOM_SPOTCOLOR";
		case PANTONE_SPOTCOLOR:
			return "PANTONE_SPOTCOLOR";
		case PROOF_SPOTCOLOR:
			return "PROOF_SPOTCOLOR";
		default:
			return "";
		}
	}

	public String getDisplayName() {
		SystemParam param = SystemParam.getInstance();
		if (this == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
			return param.getString("spot.custom","Custom spot color");
		} else if (this == SpotTypeEnum.PANTONE_SPOTCOLOR) {
			return param.getString("spot.system","System spot color");
		} else {
			return "";
		}
	}
}
