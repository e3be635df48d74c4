/*
 * Holds the TIFF export job settings and moves them to and from the OutputParams section of an INI
 * file. loadParam reads each key with a default, saveParam writes the same keys back, and reset
 * restores a subset of fields. After loading, a licence check can switch output from TIFF to EMP
 * and mark the data for re-saving through the inherited isReSaveParamData.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class TiffExportParamData extends JtpParamData {
  boolean fz_DeleteAffixInfo = false;
  boolean fz_DeleteJobNameInfo = false;
  boolean fz_DeleteNodeIDInfo = false;
  boolean fz_OutputPathEnable = false;
  boolean fz_SubDirectoryEnable = false;
  String fz_OutputPath = "";
  boolean fz_OutputRename = false;
  String fz_OutputName = "";
  String fz_DealSameFile = "Replace";
  boolean fz_PPFOutputPathEnable = false;
  String fz_PPFOutputPath = "";
  boolean fz_CIPPathEnable = false;
  String fz_CIPPath = "";
  boolean fz_manulModifyCIPEnable = false;
  /**
   * An int code, unlike fz_DealSameFile, which holds text such as its default "Replace".
   */
  int fz_manulDealSameFile = 0;
  boolean fz_customCIPSizeEnable = false;
  double fz_width = 0.00;
  double fz_high = 0.00;
  protected String fz_InkFileType = "default";
  /**
   * Persisted under the key FZ_DeleteDotFile, not under a name matching the field.
   */
  boolean isRemoveProcessedTiff = false;
  boolean isRemoveInkFile = false;
  boolean fz_BrainNew = false;

  String fz_BmpDPI = "72";
  boolean fz_ExportEMP = false;
  boolean fz_ExportTiff = true;
  boolean FZ_HighResTiff = false;
  float FZ_LowResTiffVal = 300.0f;
  
	/**
	 * Stored as its toServerString text and rebuilt with CompressType.parse when loaded.
	 */
	TiffExportPanel.CompressType compressType = TiffExportPanel.CompressType.defaultValue();
  	
	boolean fz_DeleteProofLine =false;

  /**
   * fz_nameRule is loaded as free text and is not checked against these names; its default
   * "complex" equals COMPLEX.
   */
  public static String SIMPLE = "simple";
  public static String COMPLEX = "complex";
  public static String RENAME = "rename";
  String fz_nameRule = "complex";
	
  protected void loadParam(INIFileAccessor iniFile) {

    fz_DeleteAffixInfo = iniFile.getBoolean("OutputParams",
        "FZ_DeleteAffixInfo", false);
    fz_DeleteJobNameInfo = iniFile.getBoolean("OutputParams",
        "FZ_DeleteJobNameInfo", false);
    fz_DeleteNodeIDInfo = iniFile.getBoolean("OutputParams",
        "FZ_DeleteNodeIDInfo", false);
    fz_OutputPathEnable = iniFile.getBoolean("OutputParams",
        "FZ_OutputPathEnable", false);

    fz_SubDirectoryEnable = iniFile.getBoolean("OutputParams",
        "FZ_SubDirectoryEnable", false);
    fz_OutputPath = iniFile.get("OutputParams",
        "FZ_OutputPath", "");
    
    fz_nameRule = iniFile.get("OutputParams",
        "FZ_NameRule", "complex");
    fz_OutputRename = iniFile.getBoolean("OutputParams",
        "FZ_OutputRename", false);
    fz_OutputName = iniFile.get("OutputParams",
        "FZ_OutputName", "");
    fz_DealSameFile = iniFile.get("OutputParams",
        "FZ_DealSameFile", "Replace");
    // These enable flags are read as strings and converted with StringUtils.getBoolean, not with
    // iniFile.getBoolean.
    fz_PPFOutputPathEnable = StringUtils.getBoolean(iniFile.get("OutputParams",
        "FZ_PPFOutputPathEnable", "false"));
    fz_PPFOutputPath = iniFile.get("OutputParams",
        "FZ_PPFOutputPath", "");
    
    fz_CIPPathEnable = StringUtils.getBoolean(iniFile.get("OutputParams",
        "FZ_CIPPathEnable", "false"));
    fz_CIPPath = iniFile.get("OutputParams",
        "FZ_CIPPath", "");
    fz_manulModifyCIPEnable = iniFile.getBoolean("OutputParams",
    		"FZ_manulModifyCIPEnable", false);
  
    fz_manulDealSameFile = iniFile.getInt("OutputParams", 
    		"FZ_manulDealSameFile", 0);
    
    fz_customCIPSizeEnable = iniFile.getBoolean("OutputParams", 
    		"FZ_customCIPSizeEnable", false);
    
    // Width and height are read as float and widened to double, so a stored value keeps only float
    // precision.
    fz_width = iniFile.getFloat("OutputParams", 
    		"FZ_width", (float) 0.00);
    
    fz_high = iniFile.getFloat("OutputParams", 
    		"FZ_high", (float) 0.00);

    fz_InkFileType = iniFile.get("OutputParams",
        "FZ_InkFileType", "default");
    // The comparison is exact and case-sensitive, so a stored "TRUE" or " true" loads as false;
    // FZ_RemoveInkFile below works the same way.
    isRemoveProcessedTiff = iniFile.get("OutputParams",
    	 "FZ_DeleteDotFile", "false").equals("true");
    
    isRemoveInkFile = iniFile.get("OutputParams",
    	 "FZ_RemoveInkFile", "false").equals("true");
      
    fz_BrainNew = iniFile.getBoolean("OutputParams",
    		 "FZ_BrainNew", false);

    
    fz_BmpDPI = iniFile.get("OutputParams",
    		 "FZ_BmpDPI","72");
    
    fz_ExportEMP = iniFile.getBoolean("OutputParams",
    		 "FZ_ExportEMP", false);
    
    fz_ExportTiff = iniFile.getBoolean("OutputParams",
    		 "FZ_ExportTiff", true);
    
    FZ_HighResTiff = iniFile.getBoolean("OutputParams",
    		 "FZ_HighResTiff", false);
    
    FZ_LowResTiffVal = iniFile.getFloat("OutputParams",
    		 "FZ_LowResTiffVal", 300.0f);

    compressType = TiffExportPanel.CompressType.parse(iniFile.get("OutputParams",
			"FZ_TiffCompression", TiffExportPanel.CompressType.defaultValue().toServerString()));
    
    fz_DeleteProofLine = iniFile.getBoolean("OutputParams", "FZ_DeleteProofLine", false);
    
    // 判断授权：无Tiff导出授权时改为导出emp文件
    boolean canExport = SystemParam.isTiffExportHighResLicenced() || SystemParam.isTiffExportLowResLicenced();
    // Either licence, high-res or low-res, keeps TIFF export. For example, FZ_ExportTiff=true with
    // neither licence gives fz_ExportTiff false, fz_ExportEMP true and isReSaveParamData true.
    // With FZ_ExportTiff=false the flag ends up false whatever the licences are.
    if (fz_ExportTiff && !canExport) {
		fz_ExportTiff = false;
	
	    fz_ExportEMP = true; // 勾上直接导出emp文件
	    isReSaveParamData = true;
    }else{
    	isReSaveParamData = false;
    }

  }

  

  /**
   * Keys match loadParam.
   */
  protected void saveParam(INIFileAccessor iniFile) {
    // Values are written as text in the forms loadParam reads back. Because the current fields are
    // written, saving right after a load that turned TIFF off stores FZ_ExportTiff=false.
    iniFile.add("OutputParams", "FZ_DeleteAffixInfo", String
        .valueOf(fz_DeleteAffixInfo));
    iniFile.add("OutputParams", "FZ_DeleteJobNameInfo", String
        .valueOf(fz_DeleteJobNameInfo));
    iniFile.add("OutputParams", "FZ_DeleteNodeIDInfo", String
        .valueOf(fz_DeleteNodeIDInfo));
    iniFile.add("OutputParams", "FZ_OutputPathEnable", String
        .valueOf(fz_OutputPathEnable));
    // This boolean, and the int for FZ_manulDealSameFile, are passed to add without first being
    // turned into a String.
    iniFile.add("OutputParams", "FZ_SubDirectoryEnable", fz_SubDirectoryEnable);
    iniFile.add("OutputParams", "FZ_OutputPath", fz_OutputPath);
    iniFile.add("OutputParams", "FZ_NameRule", String.valueOf(fz_nameRule));
    iniFile.add("OutputParams", "FZ_OutputRename", String
        .valueOf(fz_OutputRename));
    iniFile.add("OutputParams", "FZ_OutputName", fz_OutputName);
    iniFile.add("OutputParams", "FZ_DealSameFile", fz_DealSameFile);
    iniFile.add("OutputParams", "FZ_PPFOutputPathEnable", String
        .valueOf(fz_PPFOutputPathEnable));
    iniFile.add("OutputParams", "FZ_PPFOutputPath", fz_PPFOutputPath);

    iniFile.add("OutputParams", "FZ_CIPPathEnable", String
        .valueOf(fz_CIPPathEnable));
    iniFile.add("OutputParams", "FZ_CIPPath", fz_CIPPath);
    
    iniFile.add("OutputParams", "FZ_manulModifyCIPEnable", String
            .valueOf(fz_manulModifyCIPEnable));
    iniFile.add("OutputParams", "FZ_manulDealSameFile", fz_manulDealSameFile);
    iniFile.add("OutputParams", "FZ_customCIPSizeEnable", String
            .valueOf(fz_customCIPSizeEnable));

    iniFile.add("OutputParams", "FZ_width", String
            .valueOf(fz_width));
    iniFile.add("OutputParams", "FZ_high", String
            .valueOf(fz_high));
    
    iniFile.add("OutputParams", "FZ_InkFileType", fz_InkFileType);
    iniFile.add("OutputParams", "FZ_DeleteDotFile", isRemoveProcessedTiff + "");
    iniFile.add("OutputParams", "FZ_BrainNew", String
    		.valueOf(fz_BrainNew));
    iniFile.add("OutputParams", "FZ_BmpDPI", fz_BmpDPI);
   
    iniFile.add("OutputParams", "FZ_ExportEMP", String
    		.valueOf(fz_ExportEMP));
    iniFile.add("OutputParams", "FZ_ExportTiff", String
    		.valueOf(fz_ExportTiff));
    iniFile.add("OutputParams", "FZ_HighResTiff", String
    		.valueOf(FZ_HighResTiff));
    iniFile.add("OutputParams", "FZ_LowResTiffVal", String
    		.valueOf(FZ_LowResTiffVal));
    
    // Must remain text that CompressType.parse accepts, since loadParam rebuilds compressType from
    // it.
    iniFile.add("OutputParams", "FZ_TiffCompression", compressType.toServerString());
    
    iniFile.add("OutputParams", "FZ_DeleteProofLine",fz_DeleteProofLine+"");
    
    iniFile.add("OutputParams", "FZ_RemoveInkFile", isRemoveInkFile + "");
  }

  /**
   * Restores the delete-info flags, paths and their enable flags, name rule, output name,
   * duplicate handling, ink-file type, BrainNew and DPI. fz_OutputRename, the manual and custom
   * CIP settings, width, height, both removal flags, export formats, resolution, compression and
   * fz_DeleteProofLine keep their current values.
   */
  public void reset() {
    fz_DeleteAffixInfo = false;
    fz_DeleteJobNameInfo = false;
    fz_DeleteNodeIDInfo = false;
    fz_OutputPathEnable = false;
    fz_SubDirectoryEnable = false;
    fz_OutputPath = "";
    fz_nameRule = "complex";
    fz_OutputName = "";
    fz_DealSameFile = "Replace";
    
    fz_PPFOutputPathEnable = false;
    fz_PPFOutputPath = "";
    
    fz_CIPPathEnable = false;
    fz_CIPPath = "";
    
    fz_InkFileType = "default";
    fz_BrainNew = false;
    fz_BmpDPI = "72";
  }

  /**
   * Returns a fixed relative path to a .param file named DotExport rather than TiffExport.
   */
  protected String getTestFilePath() {
    return "test/jtpparam/DotExport.param";
  }

}
