/*
 * Lists the fonts offered for marks, each pairing a localized display name, a font family name and
 * a font file name. toString returns the display name so the constants can fill a drop-down list
 * directly, and parse maps a stored family name back to a constant.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;

public enum FONT {
    /** 宋体 */
    SIMSUN (R.COMMON_SONG, "SimSun", "simsun.ttc"),
    /** 黑体 */
    SIMHEI (R.COMMON_BOLD, "SimHei", "simhei.ttf"),
    /** Tahoma*/
    TAHOMA (R.COMMON_TAHOMA, "Tahoma", "tahoma.ttf"),
    /** 韩国文 */
    BATANG(R.COMMON_BATANG, "Batang", "batang.ttc"),
    /** 台湾明体 */
    MINGLIU(R.COMMON_MINGLIU, "MingLiu", "mingliu.ttc");

    public static final FONT DEFAULT_FONT = SIMSUN;

    /**
     * Initialized after the constants exist, so it holds SIMSUN's family name, "SimSun".
     */
    public static final String DEFAULT_FONT_NAME = DEFAULT_FONT.getFontName();

    private String displayName;

    private String fontName;

    private String fontFile;

    private FONT(String displayName , String fontName , String fontFile) {
        this.displayName = displayName;
        this.fontName = fontName;
        this.fontFile = fontFile;
    }

    /**
     * 从一个fontName字符串中解析出一个font
     * @param fontName 字体英文名字符串
     * @return 对应的字体
     */
    public static final FONT parse(String fontName) {
        for (FONT font : FONT.values()) {
            // The match ignores case, so "simhei" returns SIMHEI. Any unmatched name, including
            // null (equalsIgnoreCase returns false for null), falls through to SIMSUN.
            if (font.fontName.equalsIgnoreCase(fontName)) {
                return font;
            }
        }
        return SIMSUN; //返回默认字体
    }

    /**
     * 重写toString方法，作为下拉列表显示
     */
    public String toString() {
        return this.displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontFile(){
        return fontFile;
    }
}
