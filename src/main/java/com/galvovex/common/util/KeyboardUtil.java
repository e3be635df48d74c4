package com.galvovex.common.util;

/**
 * 与平台相关的键盘和鼠标判断; 与 {@link com.galvovex.elecroc.common.util.KeyboardUtil} 相同.
 */
public class KeyboardUtil extends com.galvovex.elecroc.common.util.KeyboardUtil {

	/**
	 * Private, so this class cannot be instantiated; its static helpers are inherited from the
	 * elecroc KeyboardUtil.
	 */
	private KeyboardUtil() {
	}
}
