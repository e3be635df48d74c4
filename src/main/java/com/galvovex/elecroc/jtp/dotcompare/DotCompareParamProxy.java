/*
 * Connects the view to one DotCompareParamData and to the job's shared DotCompareParamProperties,
 * fetched on first use and then kept. getParamDataFromUI resets the data's flag to true, lets the
 * view fill the data, then returns the flag, so a false flag set during the read stops the next
 * step.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 *  Dot-storage Parameters interface
 */

public class DotCompareParamProxy extends JtpParamProxy {
	
	private DotCompareParamView dotStorage;
	
	private DotCompareParamData paramData;
	
	private DotCompareParamProperties outputProperties;

	
	public DotCompareParamProxy(DotCompareParamView jtpView) {
		dotStorage = jtpView;
		paramData = new DotCompareParamData();
	}
	
	public JtpParamData getJTPParam() {

		return paramData;
	}
	
	public boolean getParamDataFromUI() {
		paramData.setRet(true);
		dotStorage.getParamDataFromUI(paramData);
		
		// 界面输入不合法时为false,终止下一步操作
		if(paramData.getRet()){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean setParamDataToUI() {
		if (outputProperties == null) {
			// Fetched once; later calls reuse the same properties object.
			outputProperties = getOutputProperties();
		}
		dotStorage.setParamDataToUI(paramData, outputProperties);
		return true;
	}
	
	public DotCompareParamProperties getOutputProperties() {
		if (outputProperties == null) {
			outputProperties = DotCompareParamProperties.getInstance(getJTPID());
		}
		
		return outputProperties;
	}

}
