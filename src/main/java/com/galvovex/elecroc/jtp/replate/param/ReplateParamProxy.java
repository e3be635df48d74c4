/*
 * Connects a Replate view's ReplatePanel to one ReplateParamData that this proxy owns.
 * setParamDataToUI pushes the stored values into the panel, and getParamDataFromUI validates the
 * panel and pulls its values back.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class ReplateParamProxy extends JtpParamProxy {

	private ReplatePanel replatePanel;
	private ReplateParamData replateParam;
	
	public ReplateParamProxy(Replate owner) {
		// Captures the panel at construction, so the owner's replatePane must already be built.
		this.replatePanel = owner.replatePane;
		this.replateParam = new ReplateParamData();
	}	

	public JtpParamData getJTPParam() {
		return replateParam;
	}

	public boolean setParamDataToUI() {		
		return replatePanel.setParameter(replateParam);
	}

	public boolean getParamDataFromUI() {
		// Checks the resolution text against the field's own bounds before reading anything else.
		// On failure it alerts, refocuses the field and returns false, leaving replateParam
		// unchanged.
		int max = replatePanel.previewResolutionField.getMax();
		int min = replatePanel.previewResolutionField.getMin();
		boolean b = Unit.checkIntegerValue(replatePanel.previewResolutionField.getText(), min, max, false);
		
		if(b == false) {
			SystemParam param = SystemParam.getInstance();
			JOptionPane.showConfirmDialog(null, param.getResourceString("replate.resolutionInvalid"), 
					param.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			        replatePanel.previewResolutionField.requestFocus();
					return false;
		}
		
		ReplateParamData data = 
			    replatePanel.getParameter();
		
		// A null from the panel also returns false without touching replateParam.
		if (data == null) return false;

		// Copies into the existing object rather than replacing it, so references already obtained
		// from getJTPParam or getReplateParam see the new values.
		replateParam.copyDataFrom(data);
		
		return true;
	}
	
	

	
	public ReplateParamData getReplateParam() {
		return replateParam;
	}

}
