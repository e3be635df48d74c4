package com.galvovex.elecroc.common.util;

/**
 * 从类路径装载图片资源; 与 {@link com.galvovex.common.util.ResourceLoader} 相同.
 */
public class ResourceLoader extends com.galvovex.common.util.ResourceLoader {

	/**
	 * Private constructor; the inherited loaders are called statically, as ImageUtil does.
	 */
	private ResourceLoader() {
	}
}
