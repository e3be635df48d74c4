/*
 * Links a parameter UI to its own FounderTrapParamData. getParamDataFromUI copies values in only
 * after the UI's checkParam passes and returns false otherwise, and setParamDataToUI pushes the
 * data back with null properties.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamUI;

public class FounderTrapProxy extends JtpParamProxy {

	private FounderTrapParamData jtpParam = new FounderTrapParamData();

	private IParamUI paramUI;

	@Override
	public JtpParamData getJTPParam() {
		return jtpParam;
	}

	FounderTrapProxy(IParamUI paramUI) {
		super();
		this.paramUI = paramUI;
	}

	public boolean getParamDataFromUI() {
		// paramUI must also implement ICheckableParam, or this cast throws.
		if (!((ICheckableParam) paramUI).checkParam()) {
			return false;
		}
		paramUI.getParamDataFromUI(jtpParam);
		return true;
	}

	public boolean setParamDataToUI() {
		paramUI.setParamDataToUI(jtpParam, null);
		return true;
	}
}
