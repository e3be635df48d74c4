/*
 * Lazily builds one shared string table from a UTF-8 properties file on the classpath, chosen by
 * the system locale. When that file is missing or cannot be read, it falls back to the English
 * file.
 */
package com.galvovex.common.util;

import com.galvovex.common.LanguageEnum;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

/**
 * 拼版程序的字符串资源. 资源文件为类路径上的 "/resource/ganging_&lt;locale&gt;.properties"(UTF-8),
 * locale取第一次调用 {@link #getInstance()} 时的系统语言 {@link LanguageEnum#getSystemLanguage()};
 * 该语言没有资源文件时使用英语(en_US)的资源文件.
 */
public class ResourceLoadUtil {

	private static final String BUNDLE_PATH = "/resource/ganging_";

	private static ResourceLoadUtil instance;

	private final Properties props = new Properties();

	private ResourceLoadUtil(Locale locale) {
		if (!load(locale)) {
			load(LanguageEnum.ENGLISH.getLocale());
		}
	}

	private boolean load(Locale locale) {
		// The name is the prefix plus Locale.toString(); for example, a zh_CN locale gives
		// /resource/ganging_zh_CN.properties.
		InputStream in = ResourceLoadUtil.class.getResourceAsStream(BUNDLE_PATH + locale + ".properties");
		if (in == null) {
			return false;
		}
		try {
			props.load(new InputStreamReader(in, "UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * Synchronized so that concurrent first callers create only one instance; the locale is fixed
	 * at that first call.
	 */
	public static synchronized ResourceLoadUtil getInstance() {
		if (instance == null) {
			instance = new ResourceLoadUtil(LanguageEnum.getSystemLanguage().getLocale());
		}
		return instance;
	}

	/**
	 * @return 资源字符串, 没有该键时返回键本身
	 */
	public String getResourceString(String key) {
		return props.getProperty(key, key);
	}
}
