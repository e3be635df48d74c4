/*
 * Abstract UI delegate for a date picker; subclasses supply getSelectableDate, and getBaseline
 * reports -1, meaning no baseline.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.plaf.ComponentUI;

/**
 * 日历组
 */
public abstract class DatePickerUI extends ComponentUI {
    public int getBaseline(int width,   int height) {return -1;}
    public abstract Date getSelectableDate(Date date) throws PropertyVetoException;
}
