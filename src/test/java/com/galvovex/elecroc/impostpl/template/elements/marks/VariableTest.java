package com.galvovex.elecroc.impostpl.template.elements.marks;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.impostpl.template.Side;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Variables in a comment mark's text are replaced by their values for the preview.
 */
public class VariableTest {

	@Test
	public void dateAndTimeWithFormatUseTheFormat() {
		Calendar calendar = new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 30, 0);
		CommentMarkVariables vars = new CommentMarkVariables(true, true, -1, -1, calendar.getTime(), null, null,
				null, null);

		// The bracketed patterns are applied: yyyy-MM-dd gives 2026-03-05 and HH.mm gives 14.30,
		// while the parentheses and variable markers drop out and the space between them stays.
		assertEquals("2026-03-05 14.30", Variable.getDisplayText("($DATE[yyyy-MM-dd]) ($TIME[HH.mm])", Side.FRONT, vars));
	}
}
