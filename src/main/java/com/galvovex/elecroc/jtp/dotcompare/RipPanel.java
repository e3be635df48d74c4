/*
 * Stacks three parameter sub-panels vertically: screening, other options and comparison policy.
 * Each IParamUI call is forwarded to all three in that same top-to-bottom order, with the same
 * data object. Only the screening panel receives the parameter proxy.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JPanel;

public class RipPanel extends JPanel implements IParamUI {

	private ScreenCtrl screenCtrl;

	private OtherParamCtrl otherCtrl;

	private ComparePolicyPanel compareCtrl;

	private DotCompareParamProxy tiffParamProxy;

	public RipPanel(DotCompareParamProxy tiffParamProxy, Locale locale) {
		this.tiffParamProxy = tiffParamProxy;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		screenCtrl = new ScreenCtrl(tiffParamProxy, locale);
		otherCtrl = new OtherParamCtrl(locale);
		compareCtrl = new ComparePolicyPanel();

		// Each row gets weightx 1.0 with HORIZONTAL fill, so it stretches to the panel width. None
		// has vertical weight.
		this.setLayout(new GridBagLayout());
		this.add(screenCtrl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
		this.add(otherCtrl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 10), 0, 0));
		this.add(compareCtrl, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 10), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Each sub-panel writes its own fields into the shared object. ScreenCtrl silently skips
		// objects that are not DotCompareParamData, while OtherParamCtrl casts them directly.
		screenCtrl.getParamDataFromUI(paramData);
		otherCtrl.getParamDataFromUI(paramData);
		compareCtrl.getParamDataFromUI(paramData);
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		screenCtrl.setParamDataToUI(paramData, properties);
		otherCtrl.setParamDataToUI(paramData, properties);
		compareCtrl.setParamDataToUI(paramData, properties);
	}

	@ImplementsInterface
	public void regListeners() {
		screenCtrl.regListeners();
		otherCtrl.regListeners();
		compareCtrl.regListeners();
	}

	/**
	 * Forwards in the same order as regListeners.
	 */
	public void removeListeners() {
		screenCtrl.removeListeners();
		otherCtrl.removeListeners();
		compareCtrl.removeListeners();
	}
}
