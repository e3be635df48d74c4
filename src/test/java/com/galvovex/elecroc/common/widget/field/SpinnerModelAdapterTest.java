/*
 * Checks that a SpinField over an integer editor from 1 to 255, step 1, tells its change listeners
 * of each new value, whether the value is reached by a step or set directly.
 */
package com.galvovex.elecroc.common.widget.field;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * A SpinField tells its change listeners of each value its editor takes.
 */
public class SpinnerModelAdapterTest {

	@Test
	public void steppingTheSpinFieldNotifiesItsListeners() {
		SpinField spin = new SpinField(new IntSpinEditor(1, 255, 1));
		final List<Object> seen = new ArrayList<Object>();
		spin.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				seen.add(((SpinField) e.getSource()).getValue());
			}
		});

		// The expected first value 2 means that the field starts at 1.
		spin.setValue(spin.getNextValue());
		spin.setValue(7);
		assertEquals("[2, 7]", seen.toString());
	}
}
