/*
 * Builds the scaling panel of the output parameters: two integer fields for X and Y scale and a
 * fit-to-page check box. setParamDataToUI and getParamDataFromUI copy the three values between the
 * widgets and an OutputParamData. Ticking fit-to-page zeroes and disables both fields, and
 * clearing it re-enables them at 100. Each change of fit-to-page is also passed, negated, to the
 * IScaleEvent given through setScaleEvent, if one is set, and checkParam validates both fields
 * against their limits.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.IScaleEvent;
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

public class ScaleCtrl extends Control {
	@ResAssociated
	private JLabel lblScaleX = new JLabel();

	@ResAssociated
	private JLabel lblScaleY = new JLabel();

	@ResAssociated
	private IntField scaleX = new IntField();

	@ResAssociated
	private IntField scaleY = new IntField();

	@ResAssociated
	private JLabel lblScaleX2 = new JLabel();

	@ResAssociated
	private JLabel lblScaleY2 = new JLabel();

	@ResAssociated
	private JCheckBox fitToPage = new JCheckBox();

	/**
	 * Shared singleton that supplies the border title and the warning texts, with fallbacks for
	 * the warning texts.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Listener told whether manual scaling is active; it stays null until setScaleEvent is called,
	 * and every call site checks for null.
	 */
	private IScaleEvent ise = null;

	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("lblScaleX", lblScaleX);
		map.put("lblScaleY", lblScaleY);
		map.put("scaleX", scaleX);
		map.put("scaleY", scaleY);
		map.put("lblScaleX2", lblScaleX2);
		map.put("lblScaleY2", lblScaleY2);
		map.put("lblScaleY2", lblScaleY2);
		map.put("fitToPage", fitToPage);
		return map;
	}
	
	/**
	 * Run on its own, this calls ResTools.createRes for this control with the src/platform
	 * directory.
	 */
	public static void main(String[] args){
        ResTools.createRes(ScaleCtrl.class, "src/platform");
    }

	public ScaleCtrl(Locale locale, String resDir) {
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir) {
		setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));

		// assemble runs before the limits below are set; checkParam later reads those limits back
		// through getMin and getMax, so its message reports 0 and 1000.
		assemble(locale, resDir);

		//scaling
		scaleX.setMin(0);
		scaleX.setMax(1000);
		scaleY.setMin(0);
		scaleY.setMax(1000);
		scaleX.setLimitedSupport(false);
		scaleY.setLimitedSupport(false);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// The cast requires an OutputParamData; the scales are copied as the fields' raw text
		// without validation, since checkParam is a separate step.
		OutputParamData pd = (OutputParamData) paramData;
		pd.fz_ScaleX = scaleX.getText();
		pd.fz_ScaleY = scaleY.getText();
		pd.fz_fitToPage = fitToPage.isSelected();
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		OutputParamData pd = (OutputParamData) paramData;
		fitToPage.setSelected(pd.fz_fitToPage);
		// With fit-to-page on, the stored scale texts are not shown: setScaleEnable(false) sets
		// both fields to 0 and disables them.
		if (pd.fz_fitToPage) {
			setScaleEnable(false);
		} else {
			// Otherwise both fields are enabled and show the stored texts as they are, without the
			// 100 default that the check-box listener applies.
			scaleX.setEnabled(true);
			scaleY.setEnabled(true);
			scaleX.setText(pd.fz_ScaleX);
			scaleY.setText(pd.fz_ScaleY);
		}
		if (ise != null) {
			// The listener receives the inverse of fit-to-page, so it gets true when manual
			// scaling is active.
			ise.fitPage(!pd.fz_fitToPage);
		}

	}

	/**
	 * The flag is inverted: passing true disables the check box, and false enables it.
	 */
	public void setEnableFit(boolean fit) {
		fitToPage.setEnabled(!fit);
	}

	@ImplementsInterface
	public void regListeners() {
		// Each toggle resets the fields: clearing the box sets both to 100 and enables them, and
		// ticking it sets both to 0 and disables them, so earlier values are lost.
		fitToPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setScaleEnable(!fitToPage.isSelected());
				if (ise != null) {
					ise.fitPage(!fitToPage.isSelected());
				}
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JCheckBox[] { fitToPage });
	}

	private void setScaleEnable(boolean isEnable) {
		if (isEnable) {
			scaleX.setIntValue(100);
			scaleY.setIntValue(100);
		} else {
			scaleX.setIntValue(0);
			scaleY.setIntValue(0);
		}
		scaleX.setEnabled(isEnable);
		scaleY.setEnabled(isEnable);
	}

	public void setScaleEvent(IScaleEvent e) {
		ise = e;
	}

	public boolean checkParam() {
		String message = "";
		// Only the first invalid field is reported, X before Y; %1 and %2 in the resource text
		// become that field's min and max, for example 0 and 1000.
		if (!scaleX.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(scaleX.getMin()));
			message = message.replaceFirst("%2", String.valueOf(scaleX.getMax()));
		} else if (!scaleY.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(scaleY.getMin()));
			message = message.replaceFirst("%2", String.valueOf(scaleY.getMax()));
		}
		// An empty message means both fields validated; otherwise a warning dialog with no parent
		// is shown and false is returned.
		if ("".equals(message)) {
			return true;
		} else {
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
