/*
 * Groups numeric limits, unit factors and id/name mappings for color mode, device plane depth and
 * overprint. Each lookup pair converts between an int id and its text. Color and overprint names
 * are fixed strings, while device-plane names come from SystemParam resource strings, so they
 * follow the loaded language.
 */
package com.galvovex.elecroc.common.constant;

public class ParamConstants {
    public final static int CALIBRATION_VALUE_COUNTER = 24;
    public final static int TONE_VALUE_COUNTER = 24;
    public final static int PRESS_VALUE_COUNTER = 24;

    public final static int COLOR_MODE_GRAY = 0;
    public final static int COLOR_MODE_RGB = 1;
    public final static int COLOR_MODE_CMYK = 2;
    public final static String GRAY = "Gray";
    public final static String CMYK = "CMYK";
    public final static String RGB = "RGB";

    public final static int MAX_HALFTONE_LEVEL = 4096;
    public final static int MIN_HALFTONE_LEVEL = 1;
    public final static int MAX_FM_CELL_SIZE = 8;
    public final static int MIN_FM_CELL_SIZE = 1;
    /**
     * Plane depths in bits; getDevicePlaneTypeByName returns these same values, 1 and 8.
     */
    public final static int MonoDevicePlane = 1;
    public final static int GrayDevicePlane = 8;
    public final static int FOUNDER_FM_DOT_TYPE = 16;
    public final static int FOUNDER_FAC = 20;
    public final static int SuperFmAm = 1;
    public final static int MoreBetterFmAm = 2;
    public final static int AccurateFmAm = 3;
    public final static int BetterFmAm = 4;
    public final static int NormalFmAm = 5;

    /**
     * Points to millimetres: 25.4 / 72 ≈ 0.3528 mm per point; MM2Pound is its inverse, 72 / 25.4 ≈
     * 2.835 points per mm.
     */
    public final static float Pound2MM = (float) 25.4 / (float) 72; // 0.35277778  1mm = 2.8346 pound
    public final static float Inch2MM = (float) 25.4; // 1 inch = 25.4mm
    public final static float Inch2Pound = (float) 72;
    public final static float MM2Inch = 1 / (float) 25.4;
    public final static float MM2Pound = (float) 72 / ((float) 25.4);

    /**
     * Unknown ids yield an empty string rather than null, e.g. 3 returns "".
     */
    public static String getColorModeByID(int id) {
        String strRet = "";
        if (id == ParamConstants.COLOR_MODE_GRAY) {
            strRet = ParamConstants.GRAY;
        } else if (id == ParamConstants.COLOR_MODE_CMYK) {
            strRet = ParamConstants.CMYK;
        } else if (id == ParamConstants.COLOR_MODE_RGB) {
            strRet = ParamConstants.RGB;
        }
        return strRet;
    }

    /**
     * Matching ignores case, so "cmyk" gives 2; because each constant is the receiver, a null or
     * unknown name falls through to -1.
     */
    public static int getColorModeByName(String name) {
        if (ParamConstants.GRAY.equalsIgnoreCase(name)) {
            return ParamConstants.COLOR_MODE_GRAY;
        } else if (ParamConstants.CMYK
                .equalsIgnoreCase(name)) {
            return ParamConstants.COLOR_MODE_CMYK;
        } else if (ParamConstants.RGB
                .equalsIgnoreCase(name)) {
            return ParamConstants.COLOR_MODE_RGB;
        } else {
            return -1;
        }
    }

    /**
     * Returns null for any id other than 1 or 8.
     */
    public static String getDevicePlaneTypeByID(int id) {
        String strRet = null;
        if (id == MonoDevicePlane)
            strRet = com.galvovex.elecroc.common.SystemParam.getInstance()
                    .getResourceString("Word.1bit");
        else if (id == GrayDevicePlane)
            strRet = com.galvovex.elecroc.common.SystemParam.getInstance()
                    .getResourceString("Word.8bit");
        return strRet;
    }

    /**
     * Only a case-insensitive match of the 1-bit resource text gives 1; every other name,
     * including the 8-bit text, gives 8. The name must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public static int getDevicePlaneTypeByName(String name) {
        int nRet = 1;
        String mono = com.galvovex.elecroc.common.SystemParam.getInstance()
                .getResourceString("Word.1bit");
        if (name.equalsIgnoreCase(mono)) {
            nRet = 1;
        } else {
            nRet = 8;
        }
        return nRet;
    }

    public static final int nDisableOverPrint = 0;
    public static final int nEnableOverPrint = 1;
    public static final int nDisableBlack = 2;
    public static final String strDisableOverPrint = "Disable";
    public static final String strEnableOverPrint = "Enable";
    public static final String strDisableBlack = "DisableBlack";

    /**
     * Matching is case-sensitive: "enable" is not "Enable", so it, like null or any unknown name,
     * falls back to nDisableBlack (2).
     */
    public static int getOverPrintTypeByName(String name) {
        int val = nDisableBlack;
        if (strDisableOverPrint.equals(name)) {
            val = nDisableOverPrint;
        } else if (strEnableOverPrint.equals(name)) {
            val = nEnableOverPrint;
        } else if (strDisableBlack.equals(name)) {
            val = nDisableBlack;
        }
        return val;
    }

    /**
     * The fallback differs from the reverse lookup: an unknown type such as 7 gives "Disable",
     * which maps back to 0, not to the type passed in.
     */
    public static String getOverPrintNameByType(int type) {
        String val = strDisableOverPrint;
        if (nDisableOverPrint == type) {
            val = strDisableOverPrint;
        } else if (nEnableOverPrint == type) {
            val = strEnableOverPrint;
        } else if (nDisableBlack == type) {
            val = strDisableBlack;
        }
        return val;
    }
}
