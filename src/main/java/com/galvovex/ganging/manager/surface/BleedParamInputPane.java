/*
 * Builds a titled panel with two labelled UnitValueFields that share one range and one starting
 * value. Callers read the two values, register one action listener for both fields and call
 * doValidate. doValidate checks the first field before the second and reports only the first
 * invalid one. Enabling and editing are switched for both fields together.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 出血参数输入面板：在一个带标题的面板中输入一对出血值，如顶部和底部
 */
public class BleedParamInputPane extends JPanel {

	private static final long serialVersionUID = -2205366862604513740L;

	private JLabel label1;
	private JLabel label2;
	private UnitValueField valueField1;
	private UnitValueField valueField2;

	/**
	 * Error texts for the first and second field, shown by doValidate.
	 */
	private String invalidMessage1;
	private String invalidMessage2;

	/**
	 * @param defaultValue
	 *            the value both fields start with
	 * @param invalidMessage1
	 *            shown when the first value is out of range
	 */
	public BleedParamInputPane(String title, UnitValue defaultValue, UnitValue maxValue,
			UnitValue minValue, String label1Text, String label2Text, String invalidMessage1,
			String invalidMessage2) {
		super(new GridBagLayout());
		this.invalidMessage1 = invalidMessage1;
		this.invalidMessage2 = invalidMessage2;
		setBorder(BorderFactory.createTitledBorder(title));

		label1 = new JLabel(label1Text);
		label2 = new JLabel(label2Text);
		valueField1 = new UnitValueField();
		valueField2 = new UnitValueField();
		valueField1.setMaxValue(maxValue);
		valueField2.setMaxValue(maxValue);
		valueField1.setMinValue(minValue);
		valueField2.setMinValue(minValue);
		valueField1.setValue(defaultValue);
		valueField2.setValue(defaultValue);
		// Leaving a changed field fires its action listeners, as pressing Enter does.
		InputFieldEventHandler.installOnTextFields(valueField1, valueField2);

		// Labels stay at their preferred width in column 0, and the fields in column 1 take all
		// extra width. Each row leaves 5 pixels below it.
		add(label1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		add(valueField1, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(label2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		add(valueField2, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	}

	public UnitValue getValue1() {
		return valueField1.getValue();
	}

	public UnitValue getValue2() {
		return valueField2.getValue();
	}

	/**
	 * Only the fields change; unlike with setEnabled, the labels stay as they are.
	 */
	public void setEditable(boolean b) {
		valueField1.setEditable(b);
		valueField2.setEditable(b);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel.setEnabled does not reach child components, so each label and field is switched
		// here.
		super.setEnabled(enabled);
		label1.setEnabled(enabled);
		label2.setEnabled(enabled);
		valueField1.setEnabled(enabled);
		valueField2.setEnabled(enabled);
	}

	/**
	 * The listener is told when either value is entered.
	 */
	public void addActionListener(ActionListener l) {
		// The same listener is added to both fields, so it runs for either one; the event source
		// tells the fields apart.
		valueField1.addActionListener(l);
		valueField2.addActionListener(l);
	}

	/**
	 * Shows the message of the first invalid value and focuses its field.
	 */
	public boolean doValidate() {
		// For example, with both values out of range, only invalidMessage1 is shown and the first
		// field gets focus. The second field is checked only once the first is valid.
		String msg = null;
		if (!valueField1.isValueValid()) {
			msg = invalidMessage1;
			valueField1.requestFocusInWindow();
		} else if (!valueField2.isValueValid()) {
			msg = invalidMessage2;
			valueField2.requestFocusInWindow();
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
