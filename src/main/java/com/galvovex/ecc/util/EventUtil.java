/*
 * Turns event type codes into text: type2String returns the same name for every type it is given.
 */
package com.galvovex.ecc.util;

/**
 * 事件说明
 * <br>实现事件与描述文本的转换
 */

public class EventUtil {
	/**
	 * 事件类所在包路径
	 */
	public static final String ECC_PACKAGE_PATH = "com.galvovex.ecc.";

	/**
	 * 事件类型转换为String型描述
	 */
	public static String type2String(int eventType) {
		return "JobEvent";
	}
}
