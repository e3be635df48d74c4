/*
 * Abstract base for text fields that check their own content. Subclasses supply doValidate and a
 * default tooltip text. The base shows an error dialog with the field's message and title when the
 * check fails, and turns the tooltip on or off. It also selects all text on focus, so typing
 * replaces the old value.
 */
package com.galvovex.common.field;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 可验证输入值是否有效的编辑框
 */
public abstract class ValidateField extends JTextField {
	// 缺省的警告和标题
	protected static String DEFAULT_WARNING = "Invalid value!";

	/**
	 * Static and shared by every field. Constructors copy it at creation, so changing it affects
	 * only fields made afterwards.
	 */
	protected static String DEFAULT_TITLE = "Warning";

	protected boolean isTooltipEnable = false;

	// 警告消息
	protected String errorMsg;

	// 警告标题
	protected String errorTitle;

	public ValidateField() {
		this(DEFAULT_WARNING, DEFAULT_TITLE);
	}

	public ValidateField(String msg, String title) {
		errorMsg = msg;
		errorTitle = title;

		addDefaultFocusAdapter();
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String msg) {
		errorMsg = msg;
	}

	public String getErrorTitle() {
		return errorTitle;
	}

	public void setErrorTitle(String title) {
		errorTitle = title;
	}

	/**
	 * 显示警告信息
	 */
	public void showWarnMsg(Component comp) {
		// The dialog is modal, is placed relative to comp, and appears only when doValidate fails.
		if (!doValidate()) {
			JOptionPane.showMessageDialog(comp,
					errorMsg, errorTitle,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 预定义的警告消息和标题
	 */
	public static void setDefaultWarning(String warn) {
		DEFAULT_WARNING = warn;
	}

	public static void setDefaultTitle(String title) {
		DEFAULT_TITLE = title;
	}

	/**
	 * 输入值合法性验证
	 */
	public abstract boolean doValidate();

	/**
	 * @return 缺省的提示文本
	 */
	protected abstract String getDefaultToolTip();

	/**
	 * Subclasses call this after changing their bounds so the tooltip follows them. Setting null
	 * removes the tooltip.
	 */
	protected void setDefaultToolTip() {
		if (isTooltipEnable()) {
			this.setToolTipText(getDefaultToolTip());
		}
		else {
			this.setToolTipText(null);
		}
	}

	/**
	 * @param isEnable
	 *            The isTooltipEnable to set.
	 */
	public void setTooltipEnable(boolean isEnable) {
		// Returns early when the setting is unchanged, so the tooltip text is not rebuilt.
		if (isTooltipEnable == isEnable)
			return;

		if (isEnable) {
			this.setToolTipText(getDefaultToolTip());
		}
		else {
			this.setToolTipText(null);
		}
		isTooltipEnable = isEnable;
	}

	/**
	 * @return Returns the isTooltipEnable.
	 */
	public boolean isTooltipEnable() {
		return isTooltipEnable;
	}

	/** 获得焦点时全选文本 */
	private void addDefaultFocusAdapter() {
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// With everything selected, the first keystroke replaces the whole value instead
				// of being added to it.
				ValidateField.this.selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
		});
	}
}
