/*
 * Holds the settings for a proof output job, mostly as strings, and moves them to and from an INI
 * file. The settings live in the sections RenderingResolution, ColorantControl,
 * Proof2_ColorSetting, Proof2_DeviceSetting, Proof2_Comment and Proof2_ICC. loadParam lets the
 * superclass load first, then fills each field, using a default for any key that has no value, and
 * parses the two paper-white arrays. It ends by choosing or reusing an AdvancedParam for the
 * device type in Proof2_AdvancedParams and having it read its own keys. saveParam writes the same
 * keys in the same order and then hands off to the advanced parameters.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.PrintDeviceParamData;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedParam;
import com.galvovex.elecroc.model.output.ProofDeviceType;

public class ProofParamData extends PrintDeviceParamData {
	public String fz_Resolution = "";
	public String fz_DisplyRes = "";
	// ColorSetting
	String fz_ColorToneCurve = "default";
	String isColorToneCurve = "";
	String fz_ColorCorrection = "";
	String isColorCorrection = "";
	String fz_SpotTable = "Default";
	@Deprecated
	String isSpotTable = "true";
	String fz_ReplaceSpot = "false";
	String fz_SimulatePaperWhite = "true";
	String fz_SimulatePaperWhiteItem = "0";
	String fz_RetainBlack = "true";
	String fz_RetainBlackRegion = "1";
	/**
	 * Null until loadParam runs, which falls back to "4"; saveParam writes whatever value is held.
	 */
	String fz_OutputColorNumber;
	String fz_CheckLine = "false";
	/**
	 * Parsed form of coatedProof; loadParam sets both together, and saveParam writes only this
	 * enum's value.
	 */
	CoatedProof.CoatedProofMode fz_CoatedProof = CoatedProof.CoatedProofMode.NONE;
	/**
	 * Raw integer read from FZ_CoatedProof, kept so isCoatedProof can pass it back to the enum.
	 */
	private int coatedProof = 0;
	String fz_subsColorC = "Cyan";
	String fz_subsColorM = "Magenta";
	String fz_subsColorY = "Yellow";
	String fz_subsColorK = "Black";
	String fz_ScreenMode = "Default";

	// DeviceSetting
	String fz_AutoPagePosition = "false";
	String fz_ManualOutput = "false";
	String fz_Gap_X = "14.17322";
	String fz_Gap_Y = "14.17322";
	String fz_smoothMode = "0";
	String fz_cyanRemove = "false";
	String fz_magentaRemove = "false";
	String fz_yelloRemove = "false";
	String fz_blackRemove = "false";
	String fz_spotRemove = "false";
	int fz_quickProof = 0;//是否加速输出(0:否 1:是)
	//Comment
	String fz_printComment = "false";
	String fz_printStartTime = "false";
	String fz_printJobName = "false";
	String fz_printColorSolution = "false";
	String fz_printTuneCurve = "false";
	String fz_printAttachedInfo = "";
	
	//ICC
	String fz_usePDFEmbeddedICC = "false";
	String fz_enableRGBSourceICC = "false";
	String fz_RGBSourceICC = "";
	/**
	 * Four components each; loadParam only accepts a stored value with exactly four tokens,
	 * otherwise it zeroes every slot.
	 */
	float[] fz_OriginalPaperWhite = new float[4];
	float[] fz_PaperWhiteModified = new float[4];
	
	/**
	 * Stays None until loadParam parses FZ_DeviceType, and it decides which AdvancedParam instance
	 * is used.
	 */
	private ProofDeviceType deviceType = ProofDeviceType.None;

	private AdvancedParam advancedParam;
	
	public ProofDeviceType getDeviceType(){
		return deviceType;
	}
	public AdvancedParam getAdvancedParam(){
		return advancedParam;
	}
	
	protected String getTestFilePath() {
		return null;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// The superclass loads its keys first; the fields below then override only what this class
		// owns.
		super.loadParam(iniFile);
		 fz_Resolution = iniFile.get("RenderingResolution","Resolution","300 300");
		 fz_DisplyRes = iniFile.get("RenderingResolution","DisplayRes","300 300");

		fz_OutputColorNumber = iniFile.get("ColorantControl","FZ_OutputColorNumber","4");
		fz_ColorToneCurve = iniFile.get("Proof2_ColorSetting", "FZ_ColorToneCurve","default");
		fz_ColorCorrection = iniFile.get("Proof2_ColorSetting", "FZ_ColorCorrection","default");
		fz_SpotTable = iniFile.get("Proof2_ColorSetting", "FZ_SpotTable","default");
		fz_ReplaceSpot = iniFile.get("Proof2_ColorSetting", "FZ_ReplaceSpot","false");
		// The load default here is "false", unlike the field initializer "true", so a file without
		// this key turns simulation off.
		fz_SimulatePaperWhite = iniFile.get("Proof2_ColorSetting","FZ_SimulatePaperWhite","false");
		fz_SimulatePaperWhiteItem = iniFile.get("Proof2_ColorSetting","FZ_SimulatePaperWhiteItem","0");
		fz_RetainBlack = iniFile.get("Proof2_ColorSetting", "FZ_RetainBlack","false");
		fz_RetainBlackRegion = iniFile.get("Proof2_ColorSetting", "FZ_RetainBlackRegion","1");
		fz_CheckLine = iniFile.get("Proof2_ColorSetting", "FZ_CheckLine","false");
		// Read as an int and parsed straight away, so fz_CoatedProof always matches the raw value
		// from the same file.
		coatedProof = iniFile.getInt("Proof2_DeviceSetting", "FZ_CoatedProof",CoatedProof.CoatedProofMode.NONE.getValue());
		fz_CoatedProof = CoatedProof.CoatedProofMode.parse(coatedProof);
		fz_subsColorC = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorC","Cyan");
		fz_subsColorM = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorM","Magenta");
		fz_subsColorY = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorY","Yellow");
		fz_subsColorK = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorK","Black");
		fz_ScreenMode = iniFile.get("Proof2_ColorSetting", "FZ_ScreenMode","Default");
		String content = iniFile.get("Proof2_ColorSetting","FZ_OriginalPaperWhite");
		String[] whitePoints = new String[0];
		if (content != null) {
			// The split is on single whitespace characters, so "1 2  3 4" yields five tokens,
			// including an empty one, and fails the length check below.
			whitePoints = content.split("\\s");
		}
		for (int i = 0; i < fz_OriginalPaperWhite.length; i++) {
			// On a count mismatch every component falls back to 0; an empty stored string gives
			// one token, so it is also zeroed. Four tokens with a non-numeric one make parseFloat
			// throw NumberFormatException.
			if (whitePoints.length == fz_OriginalPaperWhite.length) {
				fz_OriginalPaperWhite[i] = Float.parseFloat(whitePoints[i]);
			} else {
				fz_OriginalPaperWhite[i] = 0;
			}
		}
		content = iniFile.get("Proof2_ColorSetting", "FZ_PaperWhiteModified");
		whitePoints = new String[0];
		if (content != null) {
			whitePoints = content.split("\\s");
		}

		for (int i = 0; i < fz_PaperWhiteModified.length; i++) {
			if (whitePoints.length == fz_PaperWhiteModified.length) {
				fz_PaperWhiteModified[i] = Float.parseFloat(whitePoints[i]);
			} else {
				fz_PaperWhiteModified[i] = 0;
			}
		}

		fz_AutoPagePosition = iniFile.get("Proof2_DeviceSetting","FZ_AutoPagePosition","false");
		fz_ManualOutput = iniFile.get("Proof2_DeviceSetting","FZ_ManualOutput","false");

		fz_Gap_X = iniFile.get("Proof2_DeviceSetting", "FZ_Gap_X","14.17322");
		fz_Gap_Y = iniFile.get("Proof2_DeviceSetting", "FZ_Gap_Y","14.17322");


		fz_smoothMode = iniFile.get("Proof2_DeviceSetting", "FZ_SmoothMode","0");

		fz_cyanRemove = iniFile.get("Proof2_DeviceSetting","FZ_CyanRemovePattern","false");
		fz_magentaRemove = iniFile.get("Proof2_DeviceSetting","FZ_MagentaRemovePattern","false");
		fz_yelloRemove = iniFile.get("Proof2_DeviceSetting","FZ_YellowRemovePattern","false");
		fz_blackRemove = iniFile.get("Proof2_DeviceSetting","FZ_BlackRemovePattern","false");
		fz_spotRemove = iniFile.get("Proof2_DeviceSetting","FZ_SpotRemovePattern","false");

        String strquick = iniFile.get("Proof2_DeviceSetting","FZ_QuickProof","0");
        //旧版本的布尔取值统一按加速输出处理
        if(strquick.equals("true")||strquick.equals("false")){
        	strquick = "1";
        }
        // Integer.valueOf throws NumberFormatException for anything that is not an integer, other
        // than the two legacy words mapped above. For example, "false" becomes 1, and saveParam
        // then writes 1 back.
        fz_quickProof = Integer.valueOf(strquick);
        fz_printComment = iniFile.get("Proof2_Comment","FZ_PrintComment","false");	
        fz_printStartTime = iniFile.get("Proof2_Comment","FZ_PrintStartTime","false");	
        fz_printJobName = iniFile.get("Proof2_Comment","FZ_PrintJobName","false");	
        fz_printColorSolution = iniFile.get("Proof2_Comment","FZ_PrintColorSolution","false");	
        fz_printTuneCurve = iniFile.get("Proof2_Comment","FZ_PrintTuneCurve","false");	
        fz_printAttachedInfo = iniFile.get("Proof2_Comment","FZ_PrintAttachedInfo","");	
        //PDF自带ICC开关
		fz_usePDFEmbeddedICC = iniFile.get("Proof2_ICC","FZ_UsePDFEmbeddedICC","false");	
		fz_enableRGBSourceICC = iniFile.get("Proof2_ICC","FZ_EnableRGBSourceICC","false");
		fz_RGBSourceICC = iniFile.get("Proof2_ICC","FZ_RGBSourceICC","");
			
		//AdvancedParam
		String str=iniFile.get("Proof2_AdvancedParams","FZ_DeviceType");
		deviceType = ProofDeviceType.parse(str);
		// The existing instance is kept while the device type is unchanged, so it is reloaded in
		// place. A device switch replaces it with a fresh instance, which may be null.
		if(advancedParam==null||advancedParam.getDeviceType()!=deviceType) advancedParam = AdvancedParam.getInstance(deviceType);
		// A null AdvancedParam means the device type has none, and the advanced keys are then
		// skipped.
		if(advancedParam!=null)
		{
			advancedParam.loadAdvancedParam(iniFile);
		}
	}
	
	@Override
	public void reset() {
		// Only the fields below go back to their initial values; every other loaded setting,
		// including the raw coatedProof int, keeps its current value.
		super.reset();
		fz_CheckLine = "false";
		fz_CoatedProof = CoatedProof.CoatedProofMode.NONE;
		fz_subsColorC = "Cyan";
		fz_subsColorM = "Magenta";
		fz_subsColorY = "Yellow";
		fz_subsColorK = "Black";
		fz_ScreenMode = "Default";
	}
	
	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		 iniFile.add("RenderingResolution", "Resolution", fz_Resolution);
		 iniFile.add("RenderingResolution", "DisplayRes", fz_DisplyRes);
		 iniFile.add("ColorantControl", "FZ_OutputColorNumber", fz_OutputColorNumber);
		 iniFile.add("Proof2_ColorSetting", "FZ_ColorToneCurve", fz_ColorToneCurve);
		 iniFile.add("Proof2_ColorSetting", "FZ_IsColorToneCurve", isColorToneCurve);
		 iniFile.add("Proof2_ColorSetting", "FZ_ColorCorrection", fz_ColorCorrection);
		 iniFile.add("Proof2_ColorSetting", "FZ_IsColorCorrection", isColorCorrection);
		 iniFile.add("Proof2_ColorSetting", "FZ_SpotTable", fz_SpotTable);
		 iniFile.add("Proof2_ColorSetting", "FZ_IsSpotTable", isSpotTable);
		 iniFile.add("Proof2_ColorSetting", "FZ_ReplaceSpot", fz_ReplaceSpot);
		 iniFile.add("Proof2_ColorSetting", "FZ_SimulatePaperWhite", fz_SimulatePaperWhite);
		 iniFile.add("Proof2_ColorSetting", "FZ_SimulatePaperWhiteItem", fz_SimulatePaperWhiteItem);
		 iniFile.add("Proof2_ColorSetting", "FZ_RetainBlack", fz_RetainBlack);
		 iniFile.add("Proof2_ColorSetting", "FZ_RetainBlackRegion", fz_RetainBlackRegion);
		 iniFile.add("Proof2_ColorSetting", "FZ_CheckLine", fz_CheckLine);
		 // Written as the enum's integer value so loadParam can read it back with getInt and
		 // parse.
		 iniFile.add("Proof2_DeviceSetting", "FZ_CoatedProof", fz_CoatedProof.getValue());
		 iniFile.add("Proof2_ColorSetting", "FZ_SubsColorC", fz_subsColorC);
		 iniFile.add("Proof2_ColorSetting", "FZ_SubsColorM", fz_subsColorM);
		 iniFile.add("Proof2_ColorSetting", "FZ_SubsColorY", fz_subsColorY);
		 iniFile.add("Proof2_ColorSetting", "FZ_SubsColorK", fz_subsColorK);
		 iniFile.add("Proof2_ColorSetting", "FZ_ScreenMode", fz_ScreenMode);
		// Joins the four floats with spaces and trims the trailing one; {0,0,0,0} is written as
		// "0.0 0.0 0.0 0.0", which loadParam splits back into four tokens.
		StringBuffer sb = new StringBuffer();
		for (float f : fz_OriginalPaperWhite) {
			sb = sb.append(f).append(" ");
		}
		 iniFile.add("Proof2_ColorSetting", "FZ_OriginalPaperWhite",sb.toString().trim());
		sb = new StringBuffer();
		for (float f : fz_PaperWhiteModified) {
			sb = sb.append(f).append(" ");
		}
		 iniFile.add("Proof2_ColorSetting", "FZ_PaperWhiteModified",sb.toString().trim());

		 iniFile.add("Proof2_DeviceSetting", "FZ_AutoPagePosition", fz_AutoPagePosition);
		 iniFile.add("Proof2_DeviceSetting", "FZ_ManualOutput", fz_ManualOutput);
		 iniFile.add("Proof2_DeviceSetting", "FZ_Gap_X", fz_Gap_X);
		 iniFile.add("Proof2_DeviceSetting", "FZ_Gap_Y", fz_Gap_Y);
		 iniFile.add("Proof2_DeviceSetting", "FZ_SmoothMode", fz_smoothMode);
		 iniFile.add("Proof2_DeviceSetting", "FZ_CyanRemovePattern", fz_cyanRemove);
		 iniFile.add("Proof2_DeviceSetting", "FZ_MagentaRemovePattern", fz_magentaRemove);
		 iniFile.add("Proof2_DeviceSetting", "FZ_YellowRemovePattern", fz_yelloRemove);
		 iniFile.add("Proof2_DeviceSetting", "FZ_BlackRemovePattern", fz_blackRemove);
		 iniFile.add("Proof2_DeviceSetting", "FZ_SpotRemovePattern", fz_spotRemove);		
		 // Saved as the normalised integer, so a legacy boolean read earlier is stored from now on
		 // as 1.
		 iniFile.add("Proof2_DeviceSetting", "FZ_QuickProof", fz_quickProof);	
		 iniFile.add("Proof2_Comment", "FZ_PrintComment", fz_printComment);	
		 iniFile.add("Proof2_Comment", "FZ_PrintStartTime", fz_printStartTime);	
		 iniFile.add("Proof2_Comment", "FZ_PrintJobName", fz_printJobName);	
		 iniFile.add("Proof2_Comment", "FZ_PrintColorSolution", fz_printColorSolution);	
		 iniFile.add("Proof2_Comment", "FZ_PrintTuneCurve", fz_printTuneCurve);	
		 iniFile.add("Proof2_Comment", "FZ_PrintAttachedInfo", fz_printAttachedInfo);	
		//PDF自带ICC开关
		 iniFile.add("Proof2_ICC", "FZ_UsePDFEmbeddedICC", fz_usePDFEmbeddedICC);
		 iniFile.add("Proof2_ICC", "FZ_EnableRGBSourceICC", fz_enableRGBSourceICC);
		 iniFile.add("Proof2_ICC", "FZ_RGBSourceICC", fz_RGBSourceICC);
		// When there is no AdvancedParam, no advanced keys are written at all.
		if(null!=advancedParam){
			//以下两行顺序不能调反
			advancedParam.setFz_resolution(fz_Resolution);
			advancedParam.saveAdvancedParam(iniFile);
		}
	}	
	
	public boolean isCoatedProof(){
		// A null mode gives false; otherwise the enum decides, using the raw value read in
		// loadParam.
		return fz_CoatedProof!=null&&fz_CoatedProof.isCoatedProof(coatedProof);
	}
}
