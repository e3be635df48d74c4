package com.galvovex.elecroc.common.widget.xdatepicker;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;

/**
 * 日期选择器：可输入日期的编辑框加下拉的月历（{@link org.jdesktop.swingx.JXDatePicker}），
 * 编辑框按{@link JXDatePickerFormatterFactory}的格式（界面外观的"SystemDateFormat.*"）显示和解析日期。
 * <p>
 * As a combo box's list, the month view and its popup take no focus: the editor keeps it while a
 * date is picked. Otherwise the editor's own focus listeners (the job list searches again when the
 * editor loses focus, and puts the focus in its search field) take it away, and the picker hides
 * the popup as soon as the focus is outside it.
 */
public class JXDatePicker extends org.jdesktop.swingx.JXDatePicker {

    public JXDatePicker() {
        super();
        // Both display and parsing follow the formatter factory's formats.
        getEditor().setFormatterFactory(new JXDatePickerFormatterFactory());
        getMonthView().setFocusable(false);
    }

    @Override
    public void updateUI() {
        setUI(new BasicDatePickerUI() {
            @Override
            protected void installPopup() {
                super.installPopup();
                // The popup container holding the month view is made non-focusable as well as the
                // view itself.
                datePicker.getMonthView().getParent().setFocusable(false);
            }
        });
        // The month view's look-and-feel is updated along with the picker's new UI.
        SwingUtilities.updateComponentTreeUI(getMonthView());
        invalidate();
    }
}
