package com.galvovex.elecroc.common.widget.xdatepicker;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;

import org.junit.Test;

/**
 * The date picker's editor shows a date as text and reads it back from that text.
 */
public class JXDatePickerFormatterFactoryTest {

	@Test
	public void keepsTheYearOfAnEarlierDateAfterAShortEntry() throws Exception {
		JFormattedTextField.AbstractFormatter formatter = new JXDatePickerFormatterFactory().getFormatter(null);
		// A short entry without a year is parsed first, so any state it leaves in the formatter is
		// in place.
		formatter.stringToValue("03/15");

		Calendar c = Calendar.getInstance();
		// Two years back, so a formatter that filled in the current year would fail.
		int lastYearButOne = c.get(Calendar.YEAR) - 2;
		c.clear();
		c.set(lastYearButOne, Calendar.JANUARY, 1);
		Date date = c.getTime();
		assertEquals(date, formatter.stringToValue(formatter.valueToString(date)));
	}
}
