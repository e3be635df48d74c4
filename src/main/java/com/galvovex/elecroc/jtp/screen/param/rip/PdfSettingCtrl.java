/*
 * Three checkboxes choose whether the screen frequency, dot type and angle override those of the
 * job; each is saved as "true" or "false" in ScreenParamData. The boxes are enabled only while the
 * local screen style is NOT_LOCAL_SCREEN and the stored first-screen flag is true, and are forced
 * checked whenever they are disabled. The style and the flag arrive through setParamDataToUI and
 * through property changes named "LocalScreenProperty" and "FirstScreenParam".
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;

public class PdfSettingCtrl extends Control implements PropertyChangeListener {
	@ResAssociated
	private JCheckBox overrideJobFreq = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideJobDotType = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideJobAngle = new JCheckBox();

	private  static SystemParam param = SystemParam.getInstance();
	/**
	 * Last first-screen flag; EnableCtrl ANDs it with its argument. Starts true, so nothing is
	 * blocked before a value arrives.
	 */
	private boolean notFirstScreenParam = true;
	/**
	 * Set by updatePdfSetting to whether the last style was NOT_LOCAL_SCREEN; propertyChange reads
	 * it when the first-screen flag changes.
	 */
	private boolean nolocalScreen = false;

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("overrideJobFreq", overrideJobFreq);
		map.put("overrideJobDotType", overrideJobDotType);
		map.put("overrideJobAngle", overrideJobAngle);
		return map;
	}

	public PdfSettingCtrl(Locale locale) {
		initialize(locale);
	}

	public static void main(String[] args) {
		ResTools.createRes(PdfSettingCtrl.class, "src/platform");
	}

	private void initialize(Locale locale) {
		this.setBorder(ControlUtil.createTopDashLineTitledBorder(""));
		this.assemble(locale);
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd = (ScreenParamData) paramData;
		pd.fz_overrideJobAngle = (overrideJobAngle.isSelected() ? "true" : "false");
		pd.fz_overrideJobDotType = (overrideJobDotType.isSelected() ? "true" : "false");
		pd.fz_overrideJobFreq = (overrideJobFreq.isSelected() ? "true" : "false");
	}

	@ImplementsInterface
	public void regListeners() {
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		overrideJobAngle.setSelected(pd.fz_overrideJobAngle.equals("true"));
		overrideJobFreq.setSelected(pd.fz_overrideJobFreq.equals("true"));
		overrideJobDotType.setSelected(pd.fz_overrideJobDotType.equals("true"));
		// The style is applied before the flag is stored, so this call ignores the flag; the new
		// flag takes effect at the next EnableCtrl.
		updatePdfSetting(pd.currentLocalScreenStyle);
		notFirstScreenParam = pd.fz_FirstFdScreen;
	}

	public void removeListeners() {
	}
	
	/**
	 * Example: an argument of true with the stored flag false gives false, so all three boxes end
	 * up checked and disabled.
	 */
	public void EnableCtrl(boolean bEnable)
	{
		bEnable = bEnable && notFirstScreenParam;
		if (!bEnable) {
			overrideJobFreq.setSelected(true);
			overrideJobDotType.setSelected(true);
			overrideJobAngle.setSelected(true);
		}
		overrideJobFreq.setEnabled(bEnable);
		overrideJobDotType.setEnabled(bEnable);
		overrideJobAngle.setEnabled(bEnable);
	}

	/**
	 * Any style other than NOT_LOCAL_SCREEN, null included, checks and disables all three boxes;
	 * NOT_LOCAL_SCREEN enables them and keeps their checked state.
	 */
	private void updatePdfSetting(LocalScreenCtrl.LocalScreenStyle screenStyle) {
		boolean notLocalScreen = (screenStyle == LocalScreenCtrl.LocalScreenStyle.NOT_LOCAL_SCREEN);
		nolocalScreen = notLocalScreen;
		JCheckBox[] boxs = new JCheckBox[] { overrideJobFreq, overrideJobDotType,
				overrideJobAngle };
		for (JCheckBox box : boxs) {
			if (!notLocalScreen) {
				box.setSelected(true);
			}
			box.setEnabled(notLocalScreen);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == "LocalScreenProperty") {
			updatePdfSetting((LocalScreenCtrl.LocalScreenStyle)evt.getNewValue());	
		}
		else if (evt.getPropertyName() == "FirstScreenParam") {
			// The new value must be a non-null Boolean, or unboxing fails.
			notFirstScreenParam = ((Boolean)evt.getNewValue()).booleanValue();
			// Boxes become editable only if the new flag is true and the last style was non-local.
			EnableCtrl(((Boolean)evt.getNewValue() && this.nolocalScreen));
		}
		
	}
}
