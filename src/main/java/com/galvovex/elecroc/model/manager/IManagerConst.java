package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 管理器共用的常量
 */
public interface IManagerConst {

	/**
	 * 文件名中不能使用的字符，即Windows文件名的非法字符
	 */
	public static final char[] FILENAME_ILLEGAL_CHARS = SystemParam.ILLEGAL_CHARS_IN_WINDOWS;
}
