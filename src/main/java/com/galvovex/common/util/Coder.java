package com.galvovex.common.util;

/**
 * 服务器请求用的编码工具; 与 {@link com.galvovex.elecroc.common.util.Coder} 相同.
 */
public class Coder extends com.galvovex.elecroc.common.util.Coder {

	/**
	 * Private, so this class cannot be instantiated; its static methods are the ones inherited
	 * from the elecroc Coder.
	 */
	private Coder() {
	}
}
