/*
 * Links one Ctp view to one CtpParamData that the constructor creates. getJTPParam hands out that
 * instance, and the two transfer methods pass it to the view in either direction and always return
 * true.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class CtpParamProxy extends JtpParamProxy {
	private Ctp jtpView;
	private CtpParamData paramData;

	public CtpParamProxy(Ctp ctp) {
		jtpView = ctp;
		paramData = new CtpParamData();

	}

	public JtpParamData getJTPParam() {
		return paramData;
	}

	public boolean getParamDataFromUI() {
		jtpView.getParamDataFromUI(paramData);
		return true;
	}

	public boolean setParamDataToUI() {
		jtpView.setParamDataToUI(paramData);
		return true;
	}

}
