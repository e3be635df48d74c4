/*
 * Lays out three color-management sub-controls in one column: IccCtrl, IsNotIccCtrl and
 * InkSaveCtrl. Each control holds references to the other two. Parameter reading, writing,
 * listener registration and validation are forwarded to the three in a fixed order. The ink-save
 * control is read only when SystemParam reports the screen ink-save licence. It is shown only when
 * that licence holds and the proxy's JTP type is not 163. Otherwise it is hidden and the ink-save
 * flag in the parameters is cleared.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JPanel;

public class ColorManagePanel extends JPanel {
	private IccCtrl iccCtrl;

	private IsNotIccCtrl isNotIccCtrl;

	private InkSaveCtrl inkSaveCtrl;

	/**
	 * Used only by setParamDataToUI, to read the JTP type that decides whether the ink-save
	 * control is shown.
	 */
	private ScreenParamProxy tiffProxy;

	public ColorManagePanel( ScreenParamProxy tiffProxy, Locale locale) {
		this.tiffProxy = tiffProxy;
		initial( locale);
	}

	public IccCtrl getIccCtrl() {
		return iccCtrl;
	}

	public InkSaveCtrl getInkSaveCtrl() {
		return inkSaveCtrl;
	}

	/**
	 * Builds the three controls first, then links each one to the other two, so every link exists
	 * before any control is added or its listeners are registered.
	 */
	public void initial( Locale locale) {
		isNotIccCtrl = new IsNotIccCtrl( locale);
		iccCtrl = new IccCtrl( locale);
		inkSaveCtrl = new InkSaveCtrl( locale);

		iccCtrl.setIsNotIcc( isNotIccCtrl);
		iccCtrl.setInkSave( inkSaveCtrl);
		isNotIccCtrl.setIccCtrl( iccCtrl);
		isNotIccCtrl.setInkSaveCtrl( inkSaveCtrl);
		inkSaveCtrl.setIccCtrl( iccCtrl);
		inkSaveCtrl.setIsNotIccCtrl( isNotIccCtrl);

		setLayout( new GridBagLayout());
		// Rows 0 to 2 each take the full width (weightx 1, horizontal fill) but no extra height
		// (weighty 0).
		add( iccCtrl, new GridBagConstraints( 0, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 10, 10), 0, 0));
		add( isNotIccCtrl, new GridBagConstraints( 0, 1, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 10, 10), 0, 0));
		add( inkSaveCtrl, new GridBagConstraints( 0, 2, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 10, 10), 0, 0));

		// This glue in row 3 has weighty 1.0, so it absorbs all spare vertical space and keeps the
		// three controls packed at the top.
		add( Box.createVerticalGlue(), new GridBagConstraints( 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
	}

	/**
	 * Without the licence, the ink-save fields in paramData are left exactly as the caller passed
	 * them.
	 */
	@ImplementsInterface
	public void getParamDataFromUI( IParamData paramData) {
		iccCtrl.getParamDataFromUI( paramData);

		isNotIccCtrl.getParamDataFromUI( paramData);

		if (SystemParam.isScreenInkSaveLicenced()) {
			inkSaveCtrl.getParamDataFromUI( paramData);
		}

	}

	@ImplementsInterface
	public void setParamDataToUI( IParamData paramData, IProperties properties) {
		// The else branch casts to ScreenParamData, so paramData must be that type whenever this
		// branch runs. It clears fz_useInkSave so that settings from a hidden control cannot stay
		// switched on.
		if (SystemParam.isScreenInkSaveLicenced() && tiffProxy.getJTPType() != 163) {
			inkSaveCtrl.setVisible( true);
			inkSaveCtrl.setParamDataToUI( paramData, properties);
		} else {
			ScreenParamData sp = (ScreenParamData) paramData;
			sp.fz_useInkSave = false;
			inkSaveCtrl.setVisible( false);
		}

		iccCtrl.setParamDataToUI( paramData, properties);

		isNotIccCtrl.setParamDataToUI( paramData, properties);

	}

	@ImplementsInterface
	public void regListeners() {
		iccCtrl.regListeners();
		isNotIccCtrl.regListeners();
		inkSaveCtrl.regListeners();
	}

	@ImplementsInterface
	public void removeListeners() {
		iccCtrl.removeListeners();
		isNotIccCtrl.removeListeners();
		inkSaveCtrl.removeListeners();
	}

	/**
	 * Stops at the first failing check, in this order: destination ICC, device link, number,
	 * ink-save plan. The ink-save plan is checked even when that control is hidden.
	 */
	public boolean checkParam() {
		if (!iccCtrl.checkDesIcc()) {
			return false;
		}
		if (!iccCtrl.checkDeviceLink()) {
			return false;
		}
		if (!isNotIccCtrl.checkNumber()) {
			return false;
		}
		if (!inkSaveCtrl.checkInkSavePlan()) {
			return false;
		}
		return true;
	}

}
