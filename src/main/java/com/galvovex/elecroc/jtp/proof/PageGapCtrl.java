/*
 * Provides the page-gap panel: an auto checkbox and X and Y gap fields shown in the locale's unit.
 * setParamDataToUI converts the stored gaps to display units with two decimals, and
 * getParamDataFromUI converts the field text back using the system unit type. The auto checkbox
 * state enables or disables both fields, on load and through its listener, and checkPageGap
 * validates them before saving.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Page gap control.
 */
public class PageGapCtrl extends Control {

	@ResAssociated
	private JCheckBox auto = new JCheckBox();
	@ResAssociated
	private JCheckBox manual = new JCheckBox();

	@ResAssociated
	private JLabel xLab = new JLabel();
	@ResAssociated
	private FloatField xField = new FloatField();

	@ResAssociated
	private JLabel yLab = new JLabel();
	@ResAssociated
	private FloatField yField = new FloatField();

	private static SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("auto", auto);
		map.put("manual", manual);
		map.put("xLab", xLab);
		map.put("xField", xField);
		map.put("yLab", yLab);
		map.put("yField", yField);
		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(PageGapCtrl.class, "src");
	}

	public PageGapCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";

		// 页距
		setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofDevicePanel.PageGap") + " " + unitLabel));
		assemble(locale);

		// Only the auto checkbox is shown; manual stays hidden.
		manual.setVisible(false);

		xField.setMin(0);
		yField.setMin(0);
		// The upper limit is "50" converted to stored form through unit type 0, while doValidate
		// later receives the current unit type.
		xField.setMax((float) Unit.parseToSaveData2(0, "50"));
		yField.setMax((float) Unit.parseToSaveData2(0, "50"));

		xField.setDefaultMaximumFractionDigits();
		yField.setDefaultMaximumFractionDigits();

		auto.setFocusable(false);
	}

	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;

		pd.fz_AutoPagePosition = auto.isSelected() ? "true" : "false";
		int unitType = param.getUnitType();
		pd.fz_Gap_X = Unit.parseToSaveData(unitType, xField.getText());
		pd.fz_Gap_Y = Unit.parseToSaveData(unitType, yField.getText());
	}

	/**
	 * Every call resets the gaps to 5.0 and unchecks auto. The X and Y fields are only ever
	 * disabled here; enabling them is left to the auto checkbox.
	 */
	@Override
	public void setEnabled(boolean b) {
		// 页距默认为5.0
		auto.setSelected(false);
		xField.setText("5.0");
		yField.setText("5.0");
		auto.setEnabled(b);
		if (!b) {
			xField.setEnabled(b);
			yField.setEnabled(b);
		}
	}

	@Override
	public void regListeners() {
		auto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = auto.isSelected();
				// A checked auto box enables the X and Y fields, and focus then moves to the X
				// field.
				xField.setEnabled(b);
				yField.setEnabled(b);
				if (b) {
					auto.setFocusable(false);
					xField.requestFocus();
				}
			}
		});
	}

	@Override
	public void removeListeners() {
		// Removes every action listener on auto, not just the one added in regListeners.
		UIUtil.removeAllActionListeners(new JCheckBox[] { auto });
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// The border is rebuilt on each load so the unit label follows the current unit setting.
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";

		// 页距
		setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("proofjtp.ProofDevicePanel.PageGap") + " " + unitLabel));

		ProofParamData pd = (ProofParamData) paramData;
		boolean b = pd.fz_AutoPagePosition.equals("true");
		auto.setSelected(b);
		xField.setEnabled(b);
		yField.setEnabled(b);
		
		int unitType = param.getUnitType();
		// Stored gaps are converted to the current display unit with two fraction digits.
		xField.setText(Unit.parseToDisplayData(unitType, pd.fz_Gap_X, 2));
		yField.setText(Unit.parseToDisplayData(unitType, pd.fz_Gap_Y, 2));
	}

	/**
	 * Check page gap
	 * 
	 * @return boolean
	 */
	public boolean checkPageGap() {
		// An empty message means the check passed. Y is checked only if X passes, so at most one
		// message is shown.
		String message = "";
		int unitType = param.getUnitType();
		if (!xField.doValidate(unitType)) {
			message = param.getString("proofjtp.paramError.pageGap", "The page gap must be between 0 and 50!");
			// The %1 and %2 placeholders become the field's min and max converted to display units
			// and truncated to int; the default text has no placeholders, so it is left unchanged.
			message = message.replaceFirst("%1", String.valueOf((int) Unit.parseToDisplayData3(unitType,String.valueOf(xField.getMin()),0)));
			message = message.replaceFirst("%2", String.valueOf((int) Unit.parseToDisplayData3(unitType,String.valueOf(xField.getMax()),0)));
		} else if (!yField.doValidate(unitType)) {
			message = param.getString("proofjtp.paramError.pageGap", "The page gap must be between 0 and 50!");
			message = message.replaceFirst("%1", String.valueOf((int) Unit.parseToDisplayData3(unitType,String.valueOf(yField.getMin()),0)));
			message = message.replaceFirst("%2", String.valueOf((int) Unit.parseToDisplayData3(unitType,String.valueOf(yField.getMax()),0)));
		}
		if ("".equals(message)) {
			return true;
		} else {
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
