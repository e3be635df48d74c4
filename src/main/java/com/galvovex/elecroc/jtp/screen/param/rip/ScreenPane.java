/*
 * Groups ScreenCtrl, CurveCtrl and LocalScreenCtrl into one panel and forwards every data and
 * listener call to them in one order: screen, curve, then local screen. regListeners also
 * subscribes ScreenCtrl to LocalScreenCtrl's "LocalScreenProperty" and "FirstScreenParam" changes
 * and CurveCtrl to "LocalScreenProperty"; removeListeners drops the same three. LocalScreenCtrl is
 * laid out only when SystemParam.isPartScreenUtilityLicenced() is true, yet it is still created,
 * filled and read in every case.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamProxy;
import com.galvovex.elecroc.jtp.screen.param.SpotRulePanel;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCtrl;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JPanel;

/*硬网、线数、角度Panel*/
public class ScreenPane extends JPanel implements IParamUI,
		ICheckableParam {

	private ScreenCtrl screenCtrl;
	
	// FZ TAG:曲线处理
	private CurveCtrl curveCtrl;

	private LocalScreenCtrl localScreenCtrl;

	/**
	 * Passed only to ScreenCtrl.
	 */
	private ScreenParamProxy tiffParamProxy;

	// *********************************************************************//
	// Constructor
	// *********************************************************************//

	public ScreenPane(ScreenParamProxy tiffParamProxy, Locale locale) {
		this.tiffParamProxy = tiffParamProxy;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.screenCtrl = new ScreenCtrl(tiffParamProxy, locale);
		
		// Created before CurveCtrl, whose constructor takes it.
		this.localScreenCtrl = new LocalScreenCtrl();
		
		this.curveCtrl = new CurveCtrl(locale, localScreenCtrl);
		
		setLayout(new GridBagLayout());
		// ScreenCtrl spans both columns of row 0 and takes all extra height (weighty 1.0); the
		// curve and local screen controls share row 1.
		add(this.screenCtrl, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		// FZ TAG:曲线处理
		add(this.curveCtrl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		
		// Only the layout depends on this check; the data and listener calls still reach
		// localScreenCtrl.
		if (SystemParam.isPartScreenUtilityLicenced())
			add(this.localScreenCtrl, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

	}
	
	public CurveCtrl getCurveCtrl() {
		return curveCtrl;
	}

	// *********************************************************************/
	// SpotPanel
	// *********************************************************************/
	
	public void SetSpotPanel(SpotRulePanel spotPanel)
	{
	}
	//将这个对象控件的参数内容设置到IParamData对象中
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		this.screenCtrl.getParamDataFromUI(paramData);
		// FZ TAG:曲线处理
		this.curveCtrl.getParamDataFromUI(paramData);
		this.localScreenCtrl.getParamDataFromUI(paramData);
	}

	public void setDefaultUI() {

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		this.screenCtrl.setParamDataToUI(paramData, properties);
		// FZ TAG:曲线处理
		this.curveCtrl.setParamDataToUI(paramData, properties);
		this.localScreenCtrl.setParamDataToUI(paramData, properties);
	}

	@ImplementsInterface
	public void regListeners() {
		this.screenCtrl.regListeners();
		// FZ TAG:曲线处理
		this.curveCtrl.regListeners();
		this.localScreenCtrl.regListeners();
		
		// Added after each child's own listeners, so the subscribed controls are already wired
		// when events start arriving.
		localScreenCtrl.addPropertyChangeListener("LocalScreenProperty", this.screenCtrl);
		localScreenCtrl.addPropertyChangeListener("LocalScreenProperty", this.curveCtrl);
		localScreenCtrl.addPropertyChangeListener("FirstScreenParam", this.screenCtrl);
	}

	@Override
	public boolean checkParam() {
		// Only ScreenCtrl is validated; the curve and local screen settings are not checked.
		return this.screenCtrl.checkParam();

	}

	@ImplementsInterface
	public void removeListeners() {
		this.screenCtrl.removeListeners();
		// FZ TAG:曲线处理
		this.curveCtrl.removeListeners();
		this.localScreenCtrl.removeListeners();
		
		// Must use the same property names and listener objects as regListeners, or the
		// subscriptions stay attached.
		localScreenCtrl.removePropertyChangeListener("LocalScreenProperty", this.screenCtrl);
		localScreenCtrl.removePropertyChangeListener("LocalScreenProperty", this.curveCtrl);
		localScreenCtrl.removePropertyChangeListener("FirstScreenParam", this.screenCtrl);
	}

}
