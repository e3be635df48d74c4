/*
 * Gathers the string constants used for spot colour management: a command header and name prefix,
 * the proof-line table names, and the file suffixes for tables, rules and their zipped forms. It
 * also holds two sets of characters that names may not contain, and picks the proof-line table's
 * display name by locale.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 专色管理相关的常量。
 */
public final class SpotManageConstant {
    public static final String COLOR_COMMAND_HEADER = "specialcolor Start";
    public static final String COLOR_NAME_PREFIX = "colorname=";
    public static final String PROOF_LINE_SPOT_TABLE_ZH = "校样线专色表";
    public static final String PROOF_LINE_SPOT_TABLE_EN = "Proof Line Spot Color Table";
    public static final String PROOF_LINE_SPOT_FILE_NAME = "ProofLineSpotTable";
    public static final String CUSTOM_SPOT_TABLE_FILE_SUFFIX = ".spot";
    public static final String CUSTOM_SPOT_TABLE_ZIP_SUFFIX = ".sptz";
    public static final String SPOT_RULE_SUFFIX = ".spt";
    public static final String PROOF_SPOT_FILE_POSTFIX = ".pspt";
    public static final String PROOF_SPOT_ZIP_POSTFIX = ".pstz";
    public static char[] ILLEGAL_CHARS = new char[] {'\\', '/', ':', '?',
        '"', '<', '>', '|'};
    /**
     * Extends the ILLEGAL_CHARS set with * @ ( ) and the comma, for spot table names.
     */
    public static final char[] SPOT_TABLE_ILLEGAL_CHARS = new char[] {'\\',
        '/', ':', '?', '"', '<', '>', '|', '*', '@', '(', ')', ','};	//专色表名不能为这些字符
    
    public static String getProofLineSpotTableDispalyName(){
    	// The locale is checked on every call, so the returned name follows the current
    	// SystemParam setting.
    	if(SystemParam.getInstance().isChineseLocale()){
    		return PROOF_LINE_SPOT_TABLE_ZH;
    	}else{
    		return PROOF_LINE_SPOT_TABLE_EN;
    	}
    }
}
