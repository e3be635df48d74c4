/*
 * Holds the HP advanced proof settings as strings and reads and writes them in the
 * Proof2_AdvancedParams section of an INI file, after the superclass has done its own load or
 * save.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class HpParamData extends AdvancedParam {
	public String	fz_MediaSource;	// 纸张来源
	public String	fz_PrintQuality;// 打印质量
	public String	fz_MediaType;	// 媒体类型
	public String	fz_AutoCut;		// 自动切刀

	/**
	 * HpParamCtrl fills in these combo box indexes; saveParam writes them, but loadParam does not
	 * read them back.
	 */
	public String	fz_MediaTypeIndex;
	public String	fz_MediaSourceIndex;
	public String	fz_PrintQualityIndex;

	protected String getTestFilePath() {
		return null;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		String section = "Proof2_AdvancedParams";
		// Missing keys give empty strings, and auto-cut defaults to "false", which leaves the
		// control's box unticked.
		fz_MediaSource = iniFile.get(section, "FZ_MediaSource", "");
		fz_PrintQuality = iniFile.get(section, "FZ_PrintQuality", "");
		fz_MediaType = iniFile.get(section, "FZ_MediaType", "");
		fz_AutoCut = iniFile.get(section, "FZ_AutoCut", "false");
	}

	/**
	 * Restores the four option values but leaves the index fields unchanged.
	 */
	public void reset() {
		fz_MediaSource = "Tray1";
		fz_PrintQuality = "Best";
		fz_MediaType = "Heavy Coated Paper";
		fz_AutoCut = "false";
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		// The "HP" type tag is written together with the settings.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_MediaSource);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSourceIndex", fz_MediaSourceIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQualityIndex", fz_PrintQualityIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_MediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_AutoCut);
	}

}
