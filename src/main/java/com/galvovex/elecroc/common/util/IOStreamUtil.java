/*
 * Holds a static helper that the classes here call from finally blocks to close readers and
 * streams without throwing.
 */
package com.galvovex.elecroc.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的辅助工具
 */
public class IOStreamUtil {

	protected IOStreamUtil() {
	}

	/**
	 * 依次关闭给定的流; null被跳过, 关闭时的异常只打印, 不影响其余的流.
	 */
	public static void close(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable c : closeables) {
			if (c == null) {
				continue;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
