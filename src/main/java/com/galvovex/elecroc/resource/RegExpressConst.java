/*
 * Holds regular expressions for layout file names: a three-digit number not starting with 0, a
 * name, a source extension and a four-digit page tag, plus a surface pattern.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.annotation.InProgress;

/**
 * 辅助分面模块的常量类.
 * 
 * 
 */
public final class RegExpressConst {

	private RegExpressConst() {
	}

	/**
	 * 版面页面级别的文件名匹配
	 */
	public static final String COMMON_PAGE_REGEX = "([1-9][0-9]{2})_(.+)_(ps|pdf|tif|tiff|eps|prn)_(p[0-9]{4})\\.pdf";

	/**
	 * 表面信息级别的文件名匹配
	 */
	@InProgress
	public static final String COMMON_SURFACE_REGEX = "([1-9][0-9]{2})\\.(Signature[0-9]*)\\.(Sheet[0-9]*)\\.(Front|Back)";
}
