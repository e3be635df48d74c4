/*
 * Event that carries only its source and holds no data about the new selection.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import java.util.EventObject;

/**
 * 日期选择改变的事件，由{@link DateSelectionListener}接收。
 */
public class DateSelectionEvent extends EventObject {

    public DateSelectionEvent(Object source) {
        super(source);
    }
}
