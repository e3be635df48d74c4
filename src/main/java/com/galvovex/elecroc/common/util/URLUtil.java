/*
 * Opens a URL for reading. On macOS it uses a URLConnection with caching switched off; elsewhere
 * it calls URL.openStream directly. IO failures propagate to the caller.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL辅助工具类
 */
public final class URLUtil {

	/**
	 * 装载
	 *
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static final InputStream openStream(URL url) throws IOException {
		if (SystemParam.getInstance().isMacOS()) {
			URLConnection con = url.openConnection();
			con.setUseCaches(false);
			return con.getInputStream();
		}
		return url.openStream();
	}
}
