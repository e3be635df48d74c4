/*
 * Wraps operating-system services: files open through java.awt.Desktop via a lazily created shared
 * instance, while message boxes are a static call that maps Windows-style icon codes onto
 * JOptionPane message types.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * 调用操作系统功能的工具: 用关联的程序打开文件, 显示系统消息框.
 */
public class NativeMethodUtil {

	/** 消息框图标的取值(同Windows MessageBox的MB_ICON*) */
	private static final int ICON_ERROR = 16;
	private static final int ICON_QUESTION = 32;
	private static final int ICON_WARNING = 48;
	private static final int ICON_INFORMATION = 64;

	private static NativeMethodUtil instance;

	private NativeMethodUtil() {
	}

	/**
	 * Synchronized so concurrent first calls still create just one instance.
	 */
	public static synchronized NativeMethodUtil getInstance() {
		if (instance == null) {
			instance = new NativeMethodUtil();
		}
		return instance;
	}

	/**
	 * 用系统关联的程序打开文件
	 *
	 * @return 打开成功时为true
	 */
	public boolean openFile(String path) {
		try {
			Desktop.getDesktop().open(new File(path));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 结束位图预览. 本类不启动外部的预览程序, 因此没有需要结束的预览.
	 */
	public void endPreview() {
	}

	/**
	 * 显示模态的消息框
	 *
	 * @param type 图标: 16 错误, 32 询问, 48 警告, 64 信息
	 */
	public static void showMessageDialog(Component owner, String message, String title, int type) {
		int messageType;
		switch (type) {
		case ICON_ERROR:
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		case ICON_QUESTION:
			messageType = JOptionPane.QUESTION_MESSAGE;
			break;
		case ICON_WARNING:
			messageType = JOptionPane.WARNING_MESSAGE;
			break;
		case ICON_INFORMATION:
			messageType = JOptionPane.INFORMATION_MESSAGE;
			break;
		// Any other code, such as 0, shows a plain message with no icon.
		default:
			messageType = JOptionPane.PLAIN_MESSAGE;
		}
		JOptionPane.showMessageDialog(owner, message, title, messageType);
	}
}
