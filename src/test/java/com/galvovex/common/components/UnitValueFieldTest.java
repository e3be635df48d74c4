/*
 * Tests UnitValueField: a typed length is parsed with its unit and checked against a millimetre
 * range, and unreadable text keeps the last value. It also checks that a point value is shown in
 * the system unit and that typing fires the value change listeners.
 */
package com.galvovex.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import com.galvovex.common.UnitEnum;

/**
 * The margin, gap and size fields of the editors check typed lengths through UnitValueField.
 */
public class UnitValueFieldTest {

	@Test
	public void typedValueIsCheckedAgainstTheRangeInAnyUnit() {
		UnitValueField field = new UnitValueField(8);
		field.setMinValue(UnitValue.mmValue(0f));
		field.setMaxValue(UnitValue.mmValue(100f));

		// The bounds are in millimetres, but the text may use any unit. 3 inch is 76.2 mm and lies
		// inside 0 to 100, 4 inch is 101.6 mm and lies above it, and -1 mm falls below the
		// minimum.
		field.setText("50 mm");
		assertTrue(field.isValueValid());
		field.setText("3 inch");
		assertTrue(field.isValueValid());
		field.setText("4 inch");
		assertFalse(field.isValueValid());
		field.setText("-1 mm");
		assertFalse(field.isValueValid());
	}

	@Test
	public void unreadableTextHasNoCurrentValueButKeepsTheLastValue() {
		UnitValueField field = new UnitValueField(UnitValue.mmValue(12f), 8);
		// The trailing x makes the text unparsable, so there is no current value, while getValue
		// still gives the 12 mm passed to the constructor.
		field.setText("12 mmx");
		assertFalse(field.isValueValid());
		assertNull(field.getCurrentValue());
		assertEquals(UnitValue.mmValue(12f), field.getValue());
	}

	@Test
	public void pointValueIsShownInTheSystemUnit() {
		UnitEnum old = UnitEnum.getSystemUnit();
		try {
			// The system unit is shared by all code, so it is restored in finally even when an
			// assertion fails.
			UnitEnum.setSystemUnit(UnitEnum.MM);
			UnitValueField field = new UnitValueField();
			// 72 pt is one inch, which is 25.4 mm in the system unit, and reading it back in
			// points gives 72 again.
			field.setPtValue(72f);
			assertEquals(UnitEnum.MM, field.getValue().getUnit());
			assertEquals(25.4f, field.getValue().getValue(), 0.001f);
			assertEquals(72f, field.getPtValue(), 0.001f);
		} finally {
			UnitEnum.setSystemUnit(old);
		}
	}

	@Test
	public void typingNotifiesValueListeners() {
		final UnitValueField field = new UnitValueField();
		final List<Object> sources = new ArrayList<Object>();
		field.addValueChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sources.add(e.getSource());
			}
		});
		// Clearing the field first means the replaced selection puts 7 into an empty field.
		field.setText("");
		field.replaceSelection("7");
		assertFalse(sources.isEmpty());
		assertSame(field, sources.get(sources.size() - 1));
	}
}
