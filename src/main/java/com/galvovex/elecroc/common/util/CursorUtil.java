/*
 * Holds shared Cursor constants for the wait cursor and the default cursor; the class cannot be
 * instantiated.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Cursor;

/**
 * 常用的光标
 */
public class CursorUtil {

	/** 忙碌(等待)光标 */
	public static final Cursor CURSOR_BUSY = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	/** 缺省光标 */
	public static final Cursor CURSOR_DEFAULT = Cursor.getDefaultCursor();

	private CursorUtil() {
	}
}
