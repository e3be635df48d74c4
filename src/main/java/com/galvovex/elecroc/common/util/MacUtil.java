/*
 * Runs the hostname command and returns the trimmed first line of its output, or null when the
 * command cannot start or prints nothing.
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Mac OS上的辅助工具
 */
public class MacUtil {

	private MacUtil() {
	}

	/**
	 * 由系统命令 hostname 取得本机名
	 *
	 * @return 本机名, 取不到时为null
	 */
	public static String getMacHostName() {
		BufferedReader reader = null;
		try {
			Process p = new ProcessBuilder("hostname").start();
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String name = reader.readLine();
			return name == null ? null : name.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(reader);
		}
	}
}
