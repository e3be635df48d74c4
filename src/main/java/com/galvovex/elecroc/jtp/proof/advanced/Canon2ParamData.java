/*
 * Holds the Canon advanced proof settings and reads and writes them in the "Proof2_AdvancedParams"
 * INI section, after the superclass loads or saves its own values. Print quality is saved as its
 * enum index and read back by position in values().
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl.PrintQulity;

public class Canon2ParamData extends AdvancedParam {
	
	public String fz_PaperType;
	public int fz_PaperSource;
	public String fz_AutoCut;
	public String fz_Unidirection;
	public int fz_MediaTypeIndex;
	
	public PrintQulity fz_printQuality;
	

	protected String getTestFilePath() {
		return null;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_PaperSource =  iniFile.getInt("Proof2_AdvancedParams", "FZ_MediaSource", 0);
		fz_MediaTypeIndex = iniFile.getInt("Proof2_AdvancedParams" , "FZ_MediaTypeIndex", 0);
		fz_PaperType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut2", "");
		fz_Unidirection = iniFile.get("Proof2_AdvancedParams", "FZ_Unidirection", "");
		
		// A missing key gives 0, i.e. NORMAL; 1 gives HIGHT.
		int index = iniFile.getInt("Proof2_AdvancedParams", "FZ_PrintQuality", 0);
		
		fz_printQuality = PrintQulity.values()[index];
	}

	/**
	 * Resets source, type, auto-cut and unidirection; the media type index and print quality keep
	 * their values.
	 */
	public void reset() {
		this.fz_PaperSource = 0;
		this.fz_PaperType = "";
		this.fz_AutoCut = "false";
		this.fz_Unidirection = "false";
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		// The device type is written on save but not read back by loadParam.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Canon2");
		iniFile.add("Proof2_AdvancedParams" , "FZ_MediaSource", fz_PaperSource);
		iniFile.add("Proof2_AdvancedParams" , "FZ_AutoCut2", fz_AutoCut);
		iniFile.add("Proof2_AdvancedParams" , "FZ_Unidirection", fz_Unidirection);
		iniFile.add("Proof2_AdvancedParams" , "FZ_MediaType",  fz_PaperType);
		iniFile.add("Proof2_AdvancedParams" , "FZ_MediaTypeIndex",  fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams" , "FZ_PrintQuality",  fz_printQuality.getIndex());
	}
}
