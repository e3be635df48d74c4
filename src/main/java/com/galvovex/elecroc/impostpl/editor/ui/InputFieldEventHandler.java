/*
 * Makes a text field fire its action listeners when it loses focus with changed text, just as
 * pressing Enter would. Each handler registers itself on its field and is reachable only through
 * the field's listener lists. It records the text on permanent focus gain and after each action,
 * and compares the current text with it on permanent focus loss.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.annotation.ImplementsInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * 
 * <p>
 * Title: 输入域事件处理器。
 * </p>
 * <p>
 * Description: InputFieldEventHandler
 * </p>
 */
public class InputFieldEventHandler implements ActionListener, FocusListener {
    private JTextField inputField;

    /**
     * 在一组JTextField上注册InputFieldEventHandler。
     * 
     * @param textfields
     *            一组JTextField。
     */
    public static void installOnTextFields(JTextField... textfields) {
        // An empty argument list installs nothing.
        for (JTextField textField : textfields) {
            new InputFieldEventHandler(textField);
        }
    }

    // 上一次输入的文本。
    private String text = "";

    public InputFieldEventHandler(JTextField inputField) {
        this.inputField = inputField;
        this.inputField.addActionListener(this);
        this.inputField.addFocusListener(this);
    }

    @ImplementsInterface
    public void actionPerformed(@SuppressWarnings("unused")
    ActionEvent e) {
        // 保存最新的输入
        text = inputField.getText();
    }

    @ImplementsInterface
    public void focusGained(FocusEvent e) {
        // Temporary focus changes, such as switching windows, are ignored, so the recorded text
        // stays unchanged.
        if (e.isTemporary()) {
            return;
        }

        // 保存上一次的输入
        text = inputField.getText();
        if (text == null) {
            text = "";
        }
    }

    @ImplementsInterface
    public void focusLost(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }

        // Disabled or read-only fields never fire on focus loss.
        if (!inputField.isEnabled() || !inputField.isEditable()) {
            return;
        }

        String currentText = inputField.getText();
        // For example, if focus is gained with "10", the user types "12" and tabs away, every
        // action listener gets an event with the field as source and an empty command. This
        // handler is one of them, so the recorded text becomes "12".
        if (!text.equals(currentText)) {
            // 用户输入修改
            // 激活相关的ActionPerformed事件。
            ActionEvent ae = new ActionEvent(inputField,
                    ActionEvent.ACTION_PERFORMED, "");
            ActionListener[] actionListeners = inputField.getActionListeners();
            for (ActionListener actionListener : actionListeners) {
                actionListener.actionPerformed(ae);
            }
        }
    }
}
