/*
 * Text cell editor for ScreenCellData that starts on a double click. It turns the typed text back
 * into a value through the class of the value being edited and lets an optional checker veto the
 * commit.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import java.lang.reflect.Method;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class ScreenTextEditor extends DefaultCellEditor {
    ScreenCellDataChecker paramCheck;

    public ScreenTextEditor(final JTextField textField, ScreenCellDataChecker checker) {
        super(textField);
        this.paramCheck = checker;
        editorComponent = textField;
        this.clickCountToStart = 2;

        delegate = new EditorDelegate() {
            Object oldValue = null;

            @Override
            public void setValue(Object value) {
                // Kept so the text can be converted back with the same class.
                oldValue = value;
                textField.setText((value != null) ? value.toString() : "");
            }

            @Override
            public Object getCellEditorValue() {
                Method method = null;
                try {
                    // Looks up a public valueOf(String) on the runtime class of the value being
                    // edited; for a static method, invoke ignores the receiver. Any failure,
                    // including no value being edited, is printed and yields null.
                    method = oldValue.getClass().getMethod("valueOf", String.class);
                    return method.invoke(oldValue, textField.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public boolean stopCellEditing() {
                ScreenCellData<?> newValue = (ScreenCellData<?>) getCellEditorValue();
                if (paramCheck != null) {
                    // The checker may receive null. A rejected value cancels the edit, which
                    // leaves the model unchanged, and returns false.
                    if (!paramCheck.check(newValue)) {
                        super.cancelCellEditing();
                        return false;
                    }
                }
                return super.stopCellEditing();
            }

        };
        // Lets Enter in the text field commit through stopCellEditing.
        textField.addActionListener(delegate);
    }

    /**
     * Returns false to reject an edited value.
     */
    public interface ScreenCellDataChecker {
        boolean check(ScreenCellData<?> newValue);
    }

}
