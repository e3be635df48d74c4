/*
 * Static encoders for server requests. Form-style URL encoding goes through URLEncoder in a chosen
 * charset. A hand-written UTF-8 percent encoder leaves letters, digits and a per-call set of
 * characters alone. There is also Base64 of UTF-8 text and a check of file names against a fixed
 * set of forbidden characters.
 */
package com.galvovex.elecroc.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Base64;

/**
 * 服务器请求用的编码工具: URL编码和Base64编码.
 */
public class Coder {

	/** Windows文件名中不允许的字符 */
	private static final String ILLEGAL_FILE_NAME_CHARS = "\\/:*?\"<>|";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	protected Coder() {
	}

	/**
	 * 按系统缺省字符集进行URL编码(用于查询参数)
	 */
	public static String encode(String s) {
		// The output depends on the platform default charset, so non-ASCII text can encode
		// differently on machines with different defaults.
		return urlEncode(s, Charset.defaultCharset().name());
	}

	/**
	 * 按UTF-8进行URL编码(用于查询参数)
	 */
	public static String encodeUTF8(String s) {
		return urlEncode(s, "UTF-8");
	}

	/**
	 * 对下载文件的路径进行编码: 按UTF-8编码, 保留路径分隔符"/", 空格编码为"%20".
	 */
	public static String encode4DownloadFile(String s) {
		// Unlike URLEncoder, a space becomes %20 rather than + and '/' is kept; for example, "a
		// b/c" gives "a%20b/c".
		return percentEncode(s, "-_.!~*'()/");
	}

	/**
	 * 对URL路径进行简单编码: 按UTF-8编码, 保留路径中的"/"、"\"和":".
	 */
	public static String simpleUrlEncode(String s) {
		return percentEncode(s, "-_.!~*'()/\\:");
	}

	/**
	 * 对字符串(UTF-8)进行Base64编码
	 */
	public static String encodeBase64(String s) {
		try {
			return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 检查文件名是否合法: 不能含有 \ / : * ? " &lt; &gt; |
	 *
	 * @return 合法时为true
	 */
	public static boolean validateFileName(String name) {
		for (int i = 0; i < name.length(); i++) {
			// An empty name has nothing to reject and returns true.
			if (ILLEGAL_FILE_NAME_CHARS.indexOf(name.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	private static String urlEncode(String s, String charset) {
		try {
			// URLEncoder turns a space into + and leaves only letters, digits and . - * _
			// unescaped.
			return URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 字母、数字和safe中的字符保持不变, 其余字符按UTF-8字节编码为%XX.
	 */
	private static String percentEncode(String s, String safe) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			// Masking with 0xFF maps each byte to 0–255. Bytes of multi-byte characters are all
			// 0x80 or above, so they never match a letter, digit or safe ASCII character and are
			// always escaped.
			char c = (char) (b & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| safe.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// Emits the high nibble, then the low nibble; for example, 'é' is bytes C3 A9 and
				// becomes %C3%A9. The masks keep negative bytes in range.
				sb.append('%').append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
			}
		}
		return sb.toString();
	}
}
