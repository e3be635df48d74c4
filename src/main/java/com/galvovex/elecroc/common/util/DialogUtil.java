/*
 * Wraps JOptionPane message, confirm and option dialogs, filling in titles and button labels
 * looked up through SystemParam with English defaults. Each dialog kind has overloads that narrow
 * to one three-argument form. The one-argument form passes a null parent, which JOptionPane places
 * on a default frame. The two-argument form adds the looked-up title. Every call shows a modal
 * dialog and returns only after the user closes it.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 显示程序的提示、警告、错误和确认对话框. 标题和按钮文字取自资源文件.
 */
public class DialogUtil {

	private DialogUtil() {
	}

	private static String getString(String key, String def) {
		// Looked up on each dialog, so changed strings show on the next one; def is handed to
		// SystemParam as the fallback text.
		return SystemParam.getInstance().getString(key, def);
	}

	/**
	 * 显示信息对话框
	 */
	public static void showInfoDlg(String message) {
		showInfoDlg(null, message);
	}

	public static void showInfoDlg(Component parent, String message) {
		showInfoDlg(parent, message, getString("message.info", "Information"));
	}

	public static void showInfoDlg(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 显示提示对话框
	 */
	public static void showTipDlg(Component parent, String message) {
		// Unlike the info dialog, there is no null-parent or custom-title overload, and the title
		// uses its own key.
		JOptionPane.showMessageDialog(parent, message, getString("message.tip", "Tip"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 显示警告对话框
	 */
	public static void showWarningDlg(String message) {
		showWarningDlg(null, message);
	}

	public static void showWarningDlg(Component parent, String message) {
		showWarningDlg(parent, message, getString("message.warn", "Warning"));
	}

	public static void showWarningDlg(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 显示错误对话框
	 */
	public static void showErrorDlg(String message) {
		showErrorDlg(null, message);
	}

	public static void showErrorDlg(Component parent, String message) {
		showErrorDlg(parent, message, getString("message.error", "Error"));
	}

	public static void showErrorDlg(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 显示确认对话框
	 *
	 * @return JOptionPane.OK_OPTION(0), JOptionPane.CANCEL_OPTION(2), 或关闭对话框时的 JOptionPane.CLOSED_OPTION(-1)
	 */
	public static int showConfirmDlg(String message) {
		return showConfirmDlg(null, message);
	}

	public static int showConfirmDlg(Component parent, String message) {
		// The confirm dialog reuses the information title key rather than a dedicated one.
		return showConfirmDlg(parent, message, getString("message.info", "Information"));
	}

	public static int showConfirmDlg(Component parent, String message, String title) {
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * 显示覆盖选择对话框
	 *
	 * @return 0 覆盖, 1 全部覆盖, 2 跳过, 3 全部跳过, 4 取消, -1 关闭对话框
	 */
	public static int showOverwriteOptionDlg(Component parent, String message) {
		// The order of this array fixes the return values, because showOptionDialog returns the
		// index of the pressed button; for example, the fourth label returns 3.
		String[] options = new String[] {
				getString("dialog.Yes", "Yes"),
				getString("dialog.YesAll", "YesAll"),
				getString("dialog.No", "No"),
				getString("dialog.NoAll", "NoAll"),
				getString("dialog.Cancel", "Cancel") };
		// Once custom options are given, they replace the option type's buttons; options[0] is the
		// initially selected button.
		return JOptionPane.showOptionDialog(parent, message, getString("message.info", "Information"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}
}
