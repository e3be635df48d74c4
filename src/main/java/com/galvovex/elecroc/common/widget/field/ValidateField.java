/*
 * Base text field that pairs an abstract validity test with an error dialog and an optional range
 * tooltip. Subclasses implement doValidate and getDefaultToolTip; showWarnMsg calls doValidate and
 * shows an error dialog with the stored message and title only when it fails. The tooltip is
 * applied through setDefaultToolTip, which subclasses call after changing their limits, and it
 * stays cleared unless tooltips are enabled. Every instance gets a focus listener that selects all
 * text on focus, so typing replaces the old value.
 */
package com.galvovex.elecroc.common.widget.field;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 可以进行简单验证的输入框，输入的内容的验证通过继承类实现。如果输入非法，将提示用户输入非法。
 * 
 * 
 */

public abstract class ValidateField extends JTextField {

    /**
     * 默认的出错信息，所有的内容认证控件的默认显示信息都是它。 一般在程序开始的时候设置一次。
     */
    protected static String DEFAULT_WARNING = "Invalid value!";
    /**
     * 默认的出错主题，所有的内容认证控件的默认出错主题都是它。
     */
    protected static String DEFAULT_TITLE = "Warning";
    /**
     * 是否显示提示信息。
     */
    protected boolean isTooltipEnable = false;
    /**
     * 出错信息。
     */
    protected String errorMsg;
    /**
     * 出错标题。
     */
    protected String errorTitle;

    /**
	 * 构造一个验证输入框。
	 */
    public ValidateField() {
        // Reads the static defaults at construction time.
        this(DEFAULT_WARNING, DEFAULT_TITLE);
    }

    /**
     * 以指定的错误消息构造一个输入验证输入框。
     * 
     * @param errorMsg 消息内容。
     * @param errorTitle 消息标题。
     */
    public ValidateField(String errorMsg, String errorTitle) {
        // The message and title are copied here, so later calls to setDefaultWarning or
        // setDefaultTitle affect only fields built afterwards.
        this.errorMsg = errorMsg;
        this.errorTitle = errorTitle;
        addDefaultFocusAdapter();
    }

    /**
     * 获取错误信息。
     * 
     * @return 错误信息。
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 设置错误信息。
     * 
     * @param errorMsg 要设置的错误信息。
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 获取错误标题。
     * 
     * @return 错误标题。
     */
    public String getErrorTitle() {
        return errorTitle;
    }

    /**
     * 设置错误标题。
     * 
     * @param errorTitle 要设置的错误标题。
     */
    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    /**
     * 在错误情况下在comp指定的父窗口上显示错误信息。
     * 
     * @param comp 要显示的窗口。
     */
    public void showWarnMsg(Component comp) {
        // Returns silently when the input is valid; comp only serves as the dialog's parent.
        if (!doValidate())
            JOptionPane.showMessageDialog(comp, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 设置默认的出错信息。
     * 
     * @param warn 要设置的默认的出错信息。
     */
    public static void setDefaultWarning(String warn) {
        DEFAULT_WARNING = warn;
    }

    /**
     * 设置默认的出错信息的标题。
     * 
     * @param title 要设置的默认消息标题。
     */
    public static void setDefaultTitle(String title) {
        DEFAULT_TITLE = title;
    }

    /**
     * 验证当前的输入是否合法，子类需实现本方法，合法则返回true，否则返回false。
     * 
     * @return true 当前的输入合法， false则反之。
     */
    public abstract boolean doValidate();

    /**
     * 获取默认的提示信息，子类需实现本方法。
     * 
     * @return 默认提示信息。
     */
    protected abstract String getDefaultToolTip();

    /**
     * 设置默认的鼠标移动到输入框上时显示的提示文本。
     */
    protected void setDefaultToolTip() {
        // Called by subclass constructors and setters, so with tooltips off by default the tooltip
        // is cleared each time the limits change.
        if (isTooltipEnable())
            setToolTipText(getDefaultToolTip());
        else
            setToolTipText(null);
    }

    /**
     * 设置是否允许输入框显示输入信息的提示。false不显示，true则显示。
     * 
     * @param isEnable true显示，false不显示。
     */
    public void setTooltipEnable(boolean isEnable) {
        // Skips the update when the state is unchanged; the flag is stored only after the tooltip
        // has been set.
        if (isTooltipEnable == isEnable)
            return;

        if (isEnable)
            setToolTipText(getDefaultToolTip());
        else
            setToolTipText(null);
        isTooltipEnable = isEnable;

    }

    /**
     * 输入框是否显示输入时的提示信息，true显示，false为不显示。
     * 
     * @return 是否显示提示信息。
     */
    public boolean isTooltipEnable() {
        return isTooltipEnable;
    }

    /**
     * 设置默认的焦点处理回调方法。
     */
    private void addDefaultFocusAdapter() {
        addFocusListener(new FocusListener() {

            @Override
			public void focusGained(FocusEvent e) {
                // Selecting on focus means the first keystroke replaces the whole value, which in
                // FloatField and IntField then passes the NumDoc filter as a fresh text.
                selectAll();
            }

            @Override
			public void focusLost(FocusEvent e) {
            }
        });
    }

}
