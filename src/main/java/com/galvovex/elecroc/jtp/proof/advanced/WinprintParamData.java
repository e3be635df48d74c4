/*
 * Winprint advanced parameters carry no settings of their own; saving adds only the Winprint
 * device type tag after the superclass's entries.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.output.ProofDeviceType;

public class WinprintParamData extends AdvancedParam {

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", ProofDeviceType.Winprint.toString());
	}

	/**
	 * Loading reads no keys.
	 */
	@Override
	protected void loadParam(INIFileAccessor iniFile) {
	}

	protected String getTestFilePath() {
		return null;
	}

	public void reset() {
	}

}
