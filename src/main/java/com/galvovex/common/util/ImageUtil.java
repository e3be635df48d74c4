package com.galvovex.common.util;

/**
 * 图片的辅助工具; 与 {@link com.galvovex.elecroc.common.util.ImageUtil} 相同.
 */
public class ImageUtil extends com.galvovex.elecroc.common.util.ImageUtil {

	/**
	 * Private, so this class cannot be instantiated; its static helpers are inherited from the
	 * elecroc ImageUtil.
	 */
	private ImageUtil() {
	}
}
