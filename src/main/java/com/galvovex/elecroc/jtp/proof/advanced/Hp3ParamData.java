/*
 * Holds the advanced proofing fields as strings and moves them between memory and the
 * Proof2_AdvancedParams INI section, after the superclass has loaded or saved its own part.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class Hp3ParamData extends AdvancedParam {

	/**
	 * Every value is text; the two index fields hold integer text, and the panel writes -1 into
	 * them when a box is empty.
	 */
	public String fz_MediaType, fz_Pass, fz_DryTiem, fz_MediaTypeIndex,
			fz_PassIndex;

	protected String getTestFilePath() {
		return null;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {

		super.loadParam(iniFile);
		// A missing key yields the third argument as its default.
		fz_MediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_Pass = iniFile.get("Proof2_AdvancedParams", "FZ_Pass", "8 Pass 双向");
		fz_DryTiem = iniFile.get("Proof2_AdvancedParams", "FZ_DryTime", "");

		fz_PassIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PassIndex",
				"0");

	}

	/**
	 * Restores only media, pass and drying time; both index fields keep their values.
	 */
	public void reset() {
		fz_MediaType = "Photo Matte";
		fz_Pass = "8 Pass Bidir";
		fz_DryTiem = "600";
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		// A fixed device-type tag is written on every save.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP3");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_MediaType);

		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex",
				fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PassIndex", fz_PassIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_Pass", fz_Pass);
		iniFile.add("Proof2_AdvancedParams", "FZ_DryTime", fz_DryTiem);
	}
}
