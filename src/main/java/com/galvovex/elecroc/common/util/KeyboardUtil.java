/*
 * Hides platform differences in the menu shortcut modifier and in when a popup menu should open,
 * for key bindings and mouse handlers.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * 与平台相关的键盘和鼠标判断: 菜单快捷键在Mac上是Command键, 在其他平台上是Ctrl键.
 */
public class KeyboardUtil {

	protected KeyboardUtil() {
	}

	/**
	 * 菜单快捷键的修饰键掩码, 用于 KeyStroke.getKeyStroke
	 */
	public static int getControlMask() {
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
	}

	/**
	 * 是否按下了菜单快捷键的修饰键(Mac上的Command, 其他平台上的Ctrl)
	 */
	public static boolean isControlDown(InputEvent e) {
		// getModifiersEx and the Ex shortcut mask share the extended bit layout, so the AND tests
		// just that key.
		return (e.getModifiersEx() & getControlMask()) != 0;
	}

	/**
	 * 该鼠标事件是否应弹出右键菜单; 右键松开时也是(X11与Mac上按下时才是popup trigger)
	 */
	public static boolean isShowPopup(MouseEvent e) {
		return e.isPopupTrigger() || e.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isRightMouseButton(e);
	}
}
