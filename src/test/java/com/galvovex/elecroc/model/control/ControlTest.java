package com.galvovex.elecroc.model.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * A Control is laid out from the resource file of its class and language; without one, or with one
 * that gives no bounds, its components keep the pane's layout, in their declared order.
 */
public class ControlTest {

	static class SampleCtrl extends Control {
		@ResAssociated
		JPanel box = new JPanel();
		@ResAssociated(topContainer = "box")
		JLabel label = new JLabel();
		@ResAssociated
		JCheckBox check = new JCheckBox();
		@ResAssociated
		JComboBox unit = new JComboBox();
		// Named in the map by another key than its field, as some panes name theirs.
		JLabel note = new JLabel();

		SampleCtrl(Locale locale) {
			// Called from the constructor, after the field initializers have made every component.
			assemble(locale);
		}

		@Override
		protected HashMap<String, Component> getResComponentMap() {
			// The keys are the names the resource file uses, not necessarily the field names.
			HashMap<String, Component> map = new HashMap<String, Component>();
			map.put("box", box);
			map.put("label", label);
			map.put("check", check);
			map.put("unit", unit);
			map.put("noteLab", note);
			return map;
		}

		/**
		 * Left empty because these tests only check layout and texts.
		 */
		public void setParamDataToUI(IParamData paramData, IProperties properties) {
		}

		public void getParamDataFromUI(IParamData paramData) {
		}

		public void regListeners() {
		}

		public void removeListeners() {
		}
	}

	@Test
	public void resourceGivesBoundsTextAndContainers() {
		// Only SampleCtrl_en.xml exists, so en_US falls back to it.
		SampleCtrl ctrl = new SampleCtrl(Locale.US);
		// With bounds given, the pane and the box drop their layouts and take the resource's
		// positions.
		assertNull(ctrl.getLayout());
		assertNull(ctrl.box.getLayout());
		assertSame(ctrl.box, ctrl.label.getParent());
		assertEquals(new Rectangle(5, 5, 80, 20), ctrl.label.getBounds());
		assertEquals("Scale:", ctrl.label.getText());
		assertEquals("Fit to page", ctrl.check.getText());
		assertEquals("Scale to the media", ctrl.check.getToolTipText());
		// label sits inside box, so check is the pane's second component.
		assertSame(ctrl.box, ctrl.getComponent(0));
		assertSame(ctrl.check, ctrl.getComponent(1));
	}

	@Test
	public void withoutResourceComponentsKeepTheirOrderInAFlow() {
		// There is no resource for Japanese. The annotation still puts label in box, but no text
		// is set.
		SampleCtrl ctrl = new SampleCtrl(Locale.JAPAN);
		assertTrue(ctrl.getLayout() instanceof FlowLayout);
		assertSame(ctrl.box, ctrl.label.getParent());
		assertSame(ctrl.check, ctrl.getComponent(1));
		assertEquals("", ctrl.check.getText());
	}

	@Test
	public void resourceWithoutBoundsKeepsTheLayoutAndGivesTextsItemsAndComponents() {
		// SampleCtrl_en_GB.xml gives no bounds.
		SampleCtrl ctrl = new SampleCtrl(Locale.UK);
		assertTrue(ctrl.getLayout() instanceof FlowLayout);
		assertTrue(ctrl.box.getLayout() instanceof FlowLayout);
		assertEquals("Scale:", ctrl.label.getText());
		assertEquals("Scale to the media", ctrl.check.getToolTipText());
		// The items come from the resource, and the first is selected.
		assertEquals(2, ctrl.unit.getItemCount());
		assertEquals("mm", ctrl.unit.getSelectedItem());
		assertEquals("inch", ctrl.unit.getItemAt(1));
		// note reaches the box through its map key "noteLab".
		assertSame(ctrl.box, ctrl.note.getParent());
		assertEquals("Note", ctrl.note.getText());
	}
}
