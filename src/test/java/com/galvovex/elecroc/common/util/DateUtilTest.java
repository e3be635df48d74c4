/*
 * Exercises DateUtil parsing, formatting, day counting and validation. Both server layouts must
 * parse to the same instant. Formatting gives the dash layout, and text that fits neither layout
 * gives null. Day intervals count calendar days rather than 24-hour spans, and impossible dates or
 * times are refused.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * Server times come in the Chinese or the English server layout; the client shows and sends one.
 */
public class DateUtilTest {

	@Test
	public void bothServerLayoutsParseAndRoundTrip() {
		Date cn = DateUtil.parseDate("2009-03-05 14:07:09");
		Date en = DateUtil.parseDate("03/05/2009 14:07:09");
		assertEquals(cn, en);
		assertEquals("2009-03-05 14:07:09", DateUtil.parseDateString(cn));
		assertEquals(cn, DateUtil.parseDate2(DateUtil.parseDateString(cn)));
		assertNull(DateUtil.parseDate("yesterday"));
	}

	@Test
	public void daysAreCountedByCalendarDay() {
		Date from = DateUtil.parseDate("2009-03-05 23:59:00");
		// The two times are only two minutes apart but fall on either side of midnight, so the
		// count is 1, not 0.
		assertEquals(1, DateUtil.getIntervalDays(from, DateUtil.parseDate("2009-03-06 00:01:00")));
		// From 5 March back to 5 February 2009 is 28 days, because February 2009 has 28. The
		// result is negative because the second date is earlier, and the hour of day does not
		// change it.
		assertEquals(-28, DateUtil.getIntervalDays(from, DateUtil.parseDate("2009-02-05 12:00:00")));
		assertTrue(DateUtil.isTheSameDay(from, DateUtil.parseDate("2009-03-05 00:00:00")));
		assertFalse(DateUtil.isTheSameDay(from, DateUtil.parseDate("2010-03-05 23:59:00")));
	}

	@Test
	public void invalidDatesAndTimesAreRejected() {
		// 2008 is a leap year, so 29 February passes, while 2009 is not. Hour 24 and minute 60 lie
		// just past the valid ranges.
		assertTrue(DateUtil.validateDateTime(2008, 2, 29, 23, 59));
		assertFalse(DateUtil.validateDateTime(2009, 2, 29, 12, 0));
		assertFalse(DateUtil.validateDateTime(2009, 1, 1, 24, 0));
		assertFalse(DateUtil.validateDateTime(2009, 1, 1, 12, 60));
		assertTrue(DateUtil.validateDateTime("2009-12-31", 1));
		// Month 13 fails the string form just as an impossible day fails the numeric form.
		assertFalse(DateUtil.validateDateTime("2009-13-01", 1));
	}
}
