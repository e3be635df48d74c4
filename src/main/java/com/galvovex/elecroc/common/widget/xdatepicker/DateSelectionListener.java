/*
 * Listener interface whose single valueChanged method receives a DateSelectionEvent.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import java.util.EventListener;

/**
 * 日期选择
 */
public interface DateSelectionListener extends EventListener {
    public void valueChanged(DateSelectionEvent ev);
}
