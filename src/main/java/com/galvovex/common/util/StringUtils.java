package com.galvovex.common.util;

/**
 * 字符串的辅助工具; 与 {@link com.galvovex.elecroc.common.util.StringUtils} 相同.
 */
public class StringUtils extends com.galvovex.elecroc.common.util.StringUtils {

	/**
	 * Private, so this class cannot be instantiated; its static helpers are inherited from the
	 * elecroc StringUtils.
	 */
	private StringUtils() {
	}
}
