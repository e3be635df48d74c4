package com.galvovex.elecroc.common.widget.xdatepicker;

/**
 * 日期选择器：可输入日期的编辑框加下拉的月历（{@link org.jdesktop.swingx.JXDatePicker}），
 * 编辑框按{@link JXDatePickerFormatterFactory}的格式（界面外观的"SystemDateFormat.*"）显示和解析日期。
 */
public class JXDatePicker extends org.jdesktop.swingx.JXDatePicker {

    public JXDatePicker() {
        super();
        getEditor().setFormatterFactory(new JXDatePickerFormatterFactory());
    }
}
