/*
 * Gathers stateless string helpers; most wrap a JDK parse or substring call, and
 * parseINIFileAccessor bridges line lists into INIFileAccessor by joining them and feeding the
 * text through reload.
 */
package com.galvovex.elecroc.common.util;

import java.io.StringReader;
import java.util.List;

/**
 * 字符串的辅助工具
 */
public class StringUtils {

	protected StringUtils() {
	}

	/**
	 * 过长的字符串截短并以"..."结尾, 使长度不超过maxWidth.
	 * 例如 abbreviate("abcdefg", 6) 为 "abc...".
	 */
	public static String abbreviate(String str, int maxWidth) {
		if (str == null || str.length() <= maxWidth) {
			return str;
		}
		// Once the string is too long, maxWidth must be at least 3, since substring otherwise gets
		// a negative end.
		return str.substring(0, maxWidth - 3) + "...";
	}

	/**
	 * 字符串是否为整数(可带负号)
	 */
	public static boolean isNumber(String str) {
		// The whole string must match, so "+5" and " 5" fail, while "99999999999" passes even
		// though getInteger would overflow and throw.
		return str != null && str.matches("-?\\d+");
	}

	/**
	 * @return 仅"true"(不区分大小写)为真
	 */
	public static boolean getBoolean(String str) {
		return Boolean.parseBoolean(str);
	}

	/**
	 * @throws NumberFormatException 不是整数时
	 */
	public static int getInteger(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * @throws NumberFormatException 不是数值时
	 */
	public static float getFloat(String str) {
		return Float.parseFloat(str);
	}

	/**
	 * @throws NumberFormatException 不是数值时
	 */
	public static double getDouble(String str) {
		return Double.parseDouble(str);
	}

	/**
	 * 去掉最后一个字符c及其后的部分; 没有c时原样返回.
	 * 例如 trimRight("job.zip", '.') 为 "job".
	 */
	public static String trimRight(String str, char c) {
		int index = str.lastIndexOf(c);
		return index < 0 ? str : str.substring(0, index);
	}

	/**
	 * 去掉文件名的扩展名, 例如 "page1.tif" 为 "page1".
	 */
	public static String trimPostfix(String fileName) {
		return trimRight(fileName, '.');
	}

	/**
	 * 服务器上任务目录的名称: 任务ID的八位十六进制形式.
	 */
	public static String getElecrocJobStr(int jobID) {
		return CalculateUtil.formatHexJobID(jobID);
	}

	/**
	 * 将字符串(系统缺省字符集)的字节转换为以"#"分隔的十六进制, 例如 "d6#d0".
	 */
	public static String toHexString(String str) {
		byte[] buf = str.getBytes();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {
			if (i > 0) {
				sb.append('#');
			}
			// Masking with 0xFF makes bytes unsigned, so -42 prints "d6" rather than "ffffffd6";
			// there is no zero padding, so byte 10 prints "a".
			sb.append(Integer.toHexString(buf[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * 将INI格式的文本行读入INIFileAccessor
	 */
	public static INIFileAccessor parseINIFileAccessor(List<String> lines) {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			// Joining with '\n' lets readLine in load split the text back into the same lines; the
			// default filter drops ';' and '#' lines.
			sb.append(line).append('\n');
		}
		INIFileAccessor iniFile = new INIFileAccessor();
		iniFile.reload(new StringReader(sb.toString()));
		return iniFile;
	}
}
