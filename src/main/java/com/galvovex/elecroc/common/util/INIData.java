package com.galvovex.elecroc.common.util;

import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * INI数据的读写接口, 由 {@link INIFileAccessor} 实现.
 */
public interface INIData {

	/**
	 * @return 所有段, 元素为 {@link INIFileAccessor.Section}
	 */
	Enumeration<INIFileAccessor.Section> EnumSections();

	/**
	 * 取得某段的全部键值, 段不存在时为null
	 */
	LinkedHashMap<String, String> getSection(String section);

	/**
	 * 取值, 段或键不存在时为null
	 */
	String get(String section, String key);

	/**
	 * 取值, 段或键不存在时为缺省值
	 */
	String get(String section, String key, String defaultValue);

	/**
	 * Missing or non-integer values give defaultValue.
	 */
	int getInt(String section, String key, int defaultValue);

	/**
	 * Missing or non-numeric values give defaultValue.
	 */
	float getFloat(String section, String key, float defaultValue);

	/**
	 * A present value is true only for "true" in any case; any other text is false.
	 */
	boolean getBoolean(String section, String key, boolean defaultValue);

	/**
	 * 设置值, 段不存在时新建该段
	 */
	void add(String section, String key, String value);

	/**
	 * Stored as the decimal string of value.
	 */
	void add(String section, String key, int value);

	void add(String section, String key, float value);
}
