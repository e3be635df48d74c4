/*
 * Lists the kinds of cell in a screen parameter table row and maps some of them to XML attribute
 * names, with a reverse lookup by name.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

public enum ScreenDataType {
	OUTPUT_TYPE, COLOR_MODEL, SCREEN_SHAPE, RESOLUTION, SCREEN_ANGLE, SCREEN_DOT_SIZE, SCREEEN_LEVEL, FREQ, STANDAR_COLOR, SPOT_COLOR, DEFAULT_SPOT, HIGH_DENSITY, LOW_DENSITY, POINT_SIZE, REPLACE_BY,

	C, M, Y, K,  
	
	// 下列不在表格列中
	PREVIEW;

	/**
	 * POINT_SIZE, REPLACE_BY, C, M, Y, K and PREVIEW have no attribute name and return null.
	 */
	public String getXMLAttName() {
		switch (this) {
		case OUTPUT_TYPE:
			return "outputType";
		case COLOR_MODEL:
			return "colorModel";
		case SCREEN_SHAPE:
			return "screenShap";
		case RESOLUTION:
			return "resolution";
		case SCREEEN_LEVEL:
			return "screenLevel";
		case SCREEN_ANGLE:
			return "screenAngle";
		case SCREEN_DOT_SIZE:
			return "screenDotSize";
		case HIGH_DENSITY:
			return "highDensity";
		case LOW_DENSITY:
			return "lowDensity";
		case DEFAULT_SPOT:
			return "defaultSpot";
		case FREQ:
			return "screenFreq";
		case STANDAR_COLOR:
			return "colorPalete";
		case SPOT_COLOR:
			return "spotColor";
		default:
			break;
		}
		return null;
	}

	/**
	 * A linear search over all constants. Unknown names return null, and a null name throws.
	 */
	public static ScreenDataType paseAtt(String attName) {
		ScreenDataType[] types = ScreenDataType.values();
		for (ScreenDataType screenDataType : types) {
			if (attName.equals(screenDataType.getXMLAttName())) {
				return screenDataType;
			}
		}
		return null;
	}

}
