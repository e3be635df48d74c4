/*
 * Singleton wrapping a FileResourceBundle for the ../resource directory and base name ecc.
 * createBundle must run before lookups, and later createBundle calls keep the first locale. Both
 * get methods return the keys themselves when no bundle exists.
 */
package com.galvovex.ecc.work;

import com.galvovex.elecroc.common.util.FileResourceBundle;

import java.io.IOException;
import java.util.Locale;

/**
 * 事件的本地化资源管理单件类
 * <br>事件系统的本地资源与配置资源
 */

public final class EventResourceBundle {
	/** EventResourceBundle单实例 */
	private static EventResourceBundle erb = null;

	/** FileResourceBundle类实例 */
	private FileResourceBundle bundle = null;

	/**
	 * 构造函数
	 * 产生资源文件管理单实例
	 */
	private EventResourceBundle(Locale locale) {
		try {
			bundle = new FileResourceBundle("../resource", "ecc", locale);
		} catch (IOException e) {
			// On IOException the bundle stays null, so lookups fall back to returning keys.
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个EventResourceBundle对象
	 * <br>同步方法
	 */
	synchronized public static EventResourceBundle createBundle(Locale locale) {
		if (erb == null) erb = new EventResourceBundle(locale);
		return erb;
	}

	/**
	 * 得到EventResourceBundle单实例对象
	 * <br>同步方法
	 * @return 返回EventResourceBundle的引用
	 */
	synchronized public static EventResourceBundle getInstance() {
		// Returns null until createBundle has been called.
		return erb;
	}

	/**
	 * 得到资源字符串
	 * @return 返回String对象
	 */
	public static String get(String key) {
		EventResourceBundle rb = getInstance();
		if (rb != null && rb.bundle != null) return rb.bundle.getString(key);
		return key;
	}

	/**
	 * 得到资源字符串数组
	 * @return 返回String数组引用
	 */
	public static String[] get(String[] keys) {
		EventResourceBundle rb = getInstance();
		if (rb != null && rb.bundle != null) {
			int len = keys.length;
			String values[] = new String[len];
			for (int i = 0; i < len; i++) values[i] = rb.bundle.getString(keys[i]);
			return values;
		}
		// Without a bundle the same array passed in is returned, not a copy.
		return keys;
	}
}
