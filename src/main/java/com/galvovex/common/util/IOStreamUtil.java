package com.galvovex.common.util;

/**
 * 流的辅助工具; 与 {@link com.galvovex.elecroc.common.util.IOStreamUtil} 相同.
 */
public class IOStreamUtil extends com.galvovex.elecroc.common.util.IOStreamUtil {

	/**
	 * Private, so this class cannot be instantiated; its static helpers are inherited from the
	 * elecroc IOStreamUtil.
	 */
	private IOStreamUtil() {
	}
}
