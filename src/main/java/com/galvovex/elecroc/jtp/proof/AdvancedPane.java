/*
 * Wraps one printer-specific advanced-options control in a Swing panel and forwards the parameter
 * interface to it. The constructor picks the control class from the device type and then places it
 * in the panel's center. After that, every later call reaches that single delegate: listeners,
 * loading and saving parameters, color correction and validation. The device type is kept as
 * given, for callers that ask for it.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.CanonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.EpsonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.HpParamCtrl;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JPanel;

/** 数字喷水打印机高级选项界面 */
@SuppressWarnings("serial")
public class AdvancedPane extends JPanel implements IParamUI {
	/**
	 * Chosen once by buildAdvancedCtrl, with no setter, and every forwarding method below depends
	 * on it.
	 */
	private AdvancedCtrl delegate;
	private ProofDeviceType deviceType;

	/**
	 * The delegate must be built before initialize runs, because initialize adds it to the layout.
	 */
	public AdvancedPane(Locale locale, ProofDeviceType deviceType) {
		this.deviceType = deviceType;
		buildAdvancedCtrl(locale, deviceType);
		initialize(locale);
	}

	/** 取得打印机的类型 */
	public ProofDeviceType getDeviceType() {
		return deviceType;
	}

	private void initialize(Locale locale) {
		this.setLayout(new BorderLayout());
		this.add(delegate, BorderLayout.CENTER);
	}

	/**
	 * Each of the seven listed device types maps to its own control class; any other type leaves
	 * delegate as it was, which is null on first construction.
	 */
	private void buildAdvancedCtrl(Locale l, ProofDeviceType type) {
		switch (type) {
		case HP:
			delegate = new HpParamCtrl(l);
			break;
		case HP2:
			delegate = new Hp2ParamCtrl(l);
			break;
		case HP3:
			delegate = new Hp3ParamCtrl(l);
			break;
		case Epson:
			delegate = new EpsonParamCtrl(l);
			break;
		case Epson2:
			delegate = new Epson2ParamCtrl(l);
			break;
		case Canon:
			delegate = new CanonParamCtrl(l);
			break;
		case Canon2:
			delegate = new Canon2ParamCtrl(l);
			break;
		default:
			break;
		}
	}

	public void setColorCorrection(INIFileAccessor iniFile) {
		delegate.setColorCorrection(iniFile);
	}

	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		delegate.resetColorCorrection(pd, prop);
	}

	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	/**
	 * This overload is the one that fills paramData, and it passes the properties on to the
	 * delegate; the single-argument interface method has no parameter for them.
	 */
	public void getParamDataFromUI(IParamData paramData, IProperties prop) {
		delegate.getParamDataFromUI(paramData, prop);
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		delegate.regListeners();
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		delegate.setParamDataToUI(paramData, properties);
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		delegate.removeListeners();
	}

	/**
	 * 检查高级界面参数
	 */
	public boolean checkParam() {
		return delegate.checkAdvanParam();
	}

	/**
	 * Casts the delegate to the HP3 control, so it suits only a pane built for
	 * ProofDeviceType.HP3; a delegate of another control class makes the cast throw
	 * ClassCastException, while getDelegate2 returns it uncast.
	 */
	public Hp3ParamCtrl getDelegate() {
		return (Hp3ParamCtrl) delegate;
	}

	public AdvancedCtrl getDelegate2() {
		return delegate;
	}
}
