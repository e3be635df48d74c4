/*
 * Copies preflight settings in either direction between a Preflight view's PreflightPanel and the
 * PreflightParamData this proxy owns.
 */
package com.galvovex.elecroc.jtp.preflight.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class PreflightProxy extends JtpParamProxy {

	private PreflightParamData preflightParam;
	private Preflight fly;
	private PreflightPanel flyPane;

	public PreflightProxy(Preflight fly) {
		this.fly = fly;
		this.flyPane = fly.flyPanel;
		this.preflightParam = new PreflightParamData();
	}

	/**
	 * Writes only the active provider's names, so the other provider's fields keep their earlier
	 * values; the method returns true on every path.
	 */
	public boolean getParamDataFromUI() {

		if (this.preflightParam != null) {
			String provider = flyPane.getProvider();
			this.preflightParam.fz_Provider = provider;
			if(provider.equals("pitstop")){
				this.preflightParam.fz_Preflight_pitstop = flyPane.getPreflightParam();
				this.preflightParam.fz_Actionlist_pitstop = flyPane.getActionParam();
			} else if (provider.equals("acc")) {
				this.preflightParam.fz_Preflight_acc = flyPane.getPreflightParam();
			}
			this.preflightParam.fz_thum = flyPane.thumBox.isSelected();
		}
		return true;
	}

	public boolean setParamDataToUI() {
		// Order matters here: setData empties and refills the combos, so stored names can only be
		// selected after it runs.
		this.fly.flyPanel.setSelectedNone();
		this.fly.flyPanel.setData();
		this.fly.flyPanel.setPreflightParam(this.preflightParam);
		this.fly.flyPanel.thumBox.setSelected(this.preflightParam.fz_thum);
		return true;
	}

	public Preflight getPreflight() {
		return fly;
	}

	public JtpParamData getJTPParam() {
		return this.preflightParam;
	}
}
