/*
 * Text field whose document filters every insert, typed or pasted. Each character must be absent
 * from illegalChars and, when validateChars is set, present in it. The kept text is then cut to
 * the room left under maxLength. Dropped characters cause a beep instead of an error. The
 * character arrays are copied on set and get, and the filter reads the fields at each insert, so
 * changes apply to later input.
 */
package com.galvovex.common.field;

import com.galvovex.common.R;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 过滤非法字符并限制长度的编辑框。输入或粘贴的文本中的非法字符被丢弃，超过最大长度的部分被截去，
 * 二者都会发出提示音。
 */
public class FilterField extends JTextField {

	/** Windows文件名中不允许出现的字符 */
	public static final char[] ILLEGAL_CHARS_IN_WINDOWS = { '/', '\\', ':', '*', '?', '"', '<', '>', '|' };

	/** 缺省的非法字符，用于保存为文件的名称 */
	public static final char[] DEFAULT_ILLEGAL_CHARS = ILLEGAL_CHARS_IN_WINDOWS;

	/** 文件名非法字符及单引号 */
	public static final char[] LIMITED_2 = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\'' };

	/** 文件名非法字符、单引号及空格 */
	public static final char[] LIMITED_3 = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\'', ' ' };

	/** 文件名非法字符、单引号及其他在作业名中不允许的字符 */
	public static final char[] LIMITED_4 = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\'', '%', '&', '#', ';' };

	/** 不允许输入的字符，null表示不限制 */
	private char[] illegalChars;

	/** 允许输入的字符，null表示不限制 */
	private char[] validateChars;

	/** 最大长度，0或负数表示不限制 */
	private int maxLength = 0;

	public FilterField() {
		this(false);
	}

	/**
	 * @param useDefaultIllegalChars 是否过滤缺省的非法字符{@link #DEFAULT_ILLEGAL_CHARS}
	 */
	public FilterField(boolean useDefaultIllegalChars) {
		// The default document is replaced before any text is entered, so the filter covers all
		// input.
		setDocument(new FilterDocument());
		if (useDefaultIllegalChars) {
			setDefaultIllegalChars();
		}
	}

	public void setDefaultIllegalChars() {
		setIllegalChars(DEFAULT_ILLEGAL_CHARS);
	}

	public void setIllegalChars(char[] illegalChars) {
		this.illegalChars = illegalChars == null ? null : illegalChars.clone();
	}

	public char[] getIllegalChars() {
		return illegalChars == null ? null : illegalChars.clone();
	}

	public void addIllegalChar(char c) {
		if (illegalChars == null) {
			// A null array becomes a one-element array, and a duplicate leaves the array
			// unchanged.
			illegalChars = new char[] { c };
		} else if (!contains(illegalChars, c)) {
			char[] chars = new char[illegalChars.length + 1];
			System.arraycopy(illegalChars, 0, chars, 0, illegalChars.length);
			chars[illegalChars.length] = c;
			illegalChars = chars;
		}
	}

	/**
	 * 只允许输入给定的字符
	 */
	public void setValidateChars(char[] validateChars) {
		this.validateChars = validateChars == null ? null : validateChars.clone();
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * @return 字符是否允许输入
	 */
	public boolean isLegalChar(char c) {
		if (illegalChars != null && contains(illegalChars, c)) {
			return false;
		}
		// Illegal characters win: a character in both lists is refused.
		return validateChars == null || contains(validateChars, c);
	}

	/**
	 * 生成提示文本，列出不能使用的字符，空格显示为文字。
	 */
	public static String buildIllegalMessage(char[] illegalChars) {
		// Starts from a resource text and appends each character after a space; a space character
		// is written as a resource word so that it stays readable.
		StringBuilder sb = new StringBuilder(R.GANGING_CHAR_CANNOT);
		for (char c : illegalChars) {
			sb.append(' ');
			if (c == ' ') {
				sb.append(R.MESSAGE_BLANK);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean contains(char[] chars, char c) {
		for (char ch : chars) {
			if (ch == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 过滤输入的文档
	 */
	class FilterDocument extends PlainDocument {
		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			StringBuilder sb = new StringBuilder(str.length());
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (isLegalChar(c)) {
					sb.append(c);
				}
			}
			// rejected records any dropped character, so one beep covers both filtering and
			// truncation.
			boolean rejected = sb.length() != str.length();

			if (maxLength > 0) {
				// With maxLength 10 and 8 characters present, pasting "abcd" keeps "ab".
				int room = maxLength - getLength();
				if (room < sb.length()) {
					// The room can be negative if the text was longer before maxLength was set;
					// clamping it to 0 drops the whole insert.
					sb.setLength(Math.max(room, 0));
					rejected = true;
				}
			}

			if (rejected) {
				Toolkit.getDefaultToolkit().beep();
			}
			// An empty result skips the insert entirely, so no document event fires.
			if (sb.length() > 0) {
				super.insertString(offs, sb.toString(), a);
			}
		}
	}
}
