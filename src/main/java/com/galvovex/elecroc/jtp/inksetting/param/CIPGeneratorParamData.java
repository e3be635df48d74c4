/*
 * Holds the CIP-generation settings with their defaults. loadParam reads them from the
 * OutputParams and InkZoneCalculation sections of an INI file, and saveParam writes them back
 * under the same section and key names. reset restores the field defaults. The boolean and int
 * fields are stored as text, and mergeFaceBack and bindFaceBack are kept as strings.
 */
package com.galvovex.elecroc.jtp.inksetting.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class CIPGeneratorParamData extends JtpParamData {
	/**
	 * Each field initialiser repeats the default used in loadParam and reset, so a missing INI key
	 * and a reset produce the same value.
	 */
	boolean fz_OutputPathEnable = false;
	String fz_OutputPath = "";
	boolean FZ_DeleteJobNameInfo = true;
	
	boolean fz_CIPPathEnable = false;
	String fz_CIPPath = "";
	String fz_Version = "1.0";
	boolean separateCIP = false;
	String separateChar = "-";
	
	String grayMarkChar = "K";
	int rotate = 0;
	String imageEncode = "ASCII";
	
	/**
	 * These two are read and written verbatim as strings, with "false" as the default, rather than
	 * parsed as booleans.
	 */
	String mergeFaceBack = "false";
	String bindFaceBack = "false";
	
	@Override
	protected String getTestFilePath() {
		return "";
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// Section and key names must stay identical to those in saveParam, or a saved value will
		// not be read back and the default will apply instead.
		fz_OutputPathEnable = iniFile.getBoolean("OutputParams", "FZ_OutputPathEnable", false);
		fz_OutputPath = iniFile.get("OutputParams", "FZ_OutputPath", "");
		FZ_DeleteJobNameInfo = iniFile.getBoolean("OutputParams", "FZ_DeleteJobNameInfo", true);
		
		fz_Version = iniFile.get("InkZoneCalculation", "FZ_Version", "1.0");
		separateCIP = iniFile.getBoolean("InkZoneCalculation", "SeparateCIP", false);
		separateChar = iniFile.get("InkZoneCalculation", "SeparateChar", "-");
		grayMarkChar = iniFile.get("InkZoneCalculation", "GrayMarkChar", "K");
		
		imageEncode = iniFile.get("InkZoneCalculation", "ImageEncode", "ASCII");
		rotate = iniFile.getInt("InkZoneCalculation", "Rotate", 0);
		
		mergeFaceBack = iniFile.get("InkZoneCalculation", "MergeFaceBack", "false");
		bindFaceBack = iniFile.get("InkZoneCalculation", "BindFaceBack", "false");
	}
	
	@Override
	public void reset() {
		// reset also clears fz_CIPPathEnable and fz_CIPPath, back to their initialiser values.
		fz_OutputPathEnable = false;
		fz_OutputPath = "";
		FZ_DeleteJobNameInfo = true;
		
		fz_CIPPathEnable = false;
		fz_CIPPath = "";
		fz_Version = "1.0";
		separateCIP = false;
		separateChar = "-";
	
		grayMarkChar = "K";
		rotate = 0;
		imageEncode = "ASCII";
		
		mergeFaceBack = "false";
		bindFaceBack = "false";		
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		// boolean and int fields are turned into text with String.valueOf, for example true
		// becomes "true" and a rotate of 90 becomes "90".
		iniFile.add("OutputParams", "FZ_OutputPathEnable", String.valueOf(fz_OutputPathEnable));
		iniFile.add("OutputParams", "FZ_OutputPath", fz_OutputPath);
		iniFile.add("OutputParams", "FZ_DeleteJobNameInfo", String.valueOf(FZ_DeleteJobNameInfo));
		
		iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);
		iniFile.add("InkZoneCalculation", "SeparateCIP", String.valueOf(separateCIP));
		iniFile.add("InkZoneCalculation", "SeparateChar", separateChar);

		iniFile.add("InkZoneCalculation", "GrayMarkChar", grayMarkChar);
		
		iniFile.add("InkZoneCalculation", "ImageEncode", imageEncode);
		iniFile.add("InkZoneCalculation", "Rotate", String.valueOf(rotate));
		
		iniFile.add("InkZoneCalculation", "MergeFaceBack", mergeFaceBack);
		iniFile.add("InkZoneCalculation", "BindFaceBack", bindFaceBack);
		// Once every key has been added, the accessor's dump is printed to standard output on each
		// save.
		System.out.println(iniFile.dumpObject());
	}
}
