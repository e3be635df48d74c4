/*
 * Abstract UI delegate; subclasses map an x, y position to a day and compute the last displayed
 * date.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import javax.swing.plaf.ComponentUI;

/**
 * 计算天数
 */
public abstract class MonthViewUI extends ComponentUI
 {

    public abstract long getDayAt(int x, int y);

    public abstract long calculateLastDisplayedDate();
}
