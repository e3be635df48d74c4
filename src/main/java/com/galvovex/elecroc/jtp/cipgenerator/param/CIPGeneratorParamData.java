/*
 * Holds the CIP generator's output and ink-zone settings; the field initializers are the defaults.
 * loadParam reads each setting from the "OutputParams" or "InkZoneCalculation" INI section,
 * saveParam writes the same keys back as strings, and reset restores the initializer values.
 * CIPGeneratorProxy copies these fields to and from the dialog. Its comparisons expect the string
 * forms "true"/"false", "-"/"_" and "K"/"G".
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class CIPGeneratorParamData extends JtpParamData {

  boolean fz_OutputPathEnable = false;
  String fz_OutputPath = "";
  /**
   * Stored inverted from the dialog: the proxy sets this to the opposite of the create-subfolder
   * box, so true means that box was unchecked.
   */
  boolean FZ_DeleteJobNameInfo = true;
  boolean fz_DeleteSourceInkFile = true;
  boolean fz_CIPPathEnable = false;
  String fz_CIPPath = "";
  boolean fz_OutputRename = false;
  String fz_OutputName = "";

  String fz_Version = "1.0";
  boolean separateCIP = false;
  String separateChar = "-";
  String grayMarkChar = "K";
  /**
   * Rotation in degrees, a multiple of 90. The proxy stores the rotate combo index times 90 and
   * divides by 90 to restore it, so index 3 is kept as 270.
   */
  int rotate = 0;
  String imageEncode = "ASCII";
  /**
   * These two hold the text "true" or "false", not booleans. The proxy checks its boxes only on an
   * exact equals("true"), so any other text shows as unchecked.
   */
  String mergeFaceBack = "false";
  String bindFaceBack = "false";

  protected String getTestFilePath() {
    return "";
  }

  /**
   * 实现父类方法
   * @param iniFile INIFileAccessor
   */
  protected void loadParam(INIFileAccessor iniFile) {
    // Each default passed here equals the field's initializer, so a missing key gives the same
    // value reset() would.
    fz_CIPPathEnable = iniFile.getBoolean("OutputParams", "FZ_CIPPathEnable", false);
    fz_CIPPath = iniFile.get("OutputParams", "FZ_CIPPath", "");
    FZ_DeleteJobNameInfo = iniFile.getBoolean("OutputParams", "FZ_DeleteJobNameInfo", true);
    fz_DeleteSourceInkFile = iniFile.getBoolean("OutputParams", "FZ_DeleteSourceInkFile", true);
    fz_Version = iniFile.get("InkZoneCalculation", "FZ_Version", "1.0");
    separateCIP = iniFile.getBoolean("InkZoneCalculation", "SeparateCIP", false);
    separateChar = iniFile.get("InkZoneCalculation", "SeparateChar", "-");
    grayMarkChar = iniFile.get("InkZoneCalculation", "GrayMarkChar", "K");
    imageEncode = iniFile.get("InkZoneCalculation", "ImageEncode", "ASCII");
    rotate = iniFile.getInt("InkZoneCalculation", "Rotate", 0);

    mergeFaceBack = iniFile.get("InkZoneCalculation", "MergeFaceBack", "false");
    bindFaceBack = iniFile.get("InkZoneCalculation", "BindFaceBack", "false");

    fz_OutputRename = iniFile.getBoolean("OutputParams", "FZ_OutputRename", false);
    fz_OutputName = iniFile.get("OutputParams", "FZ_OutputName", "");
  }

  public void reset() {

    fz_OutputPathEnable = false;
    fz_OutputPath = "";
    FZ_DeleteJobNameInfo = true;
    fz_DeleteSourceInkFile = true;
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

    fz_OutputRename = false;
    fz_OutputName = "";
  }

  /**
   * 实现父类方法
   * @param iniFile INIFileAccessor
   */
  protected void saveParam(INIFileAccessor iniFile) {
    // Sections and keys mirror loadParam. Booleans and the rotate integer are written through
    // String.valueOf, so rotate 90 is stored as "90".
    iniFile.add("OutputParams", "FZ_CIPPathEnable", String.valueOf(fz_CIPPathEnable));
    iniFile.add("OutputParams", "FZ_CIPPath", fz_CIPPath);
    iniFile.add("OutputParams", "FZ_DeleteJobNameInfo", String.valueOf(FZ_DeleteJobNameInfo));
    iniFile.add("OutputParams", "FZ_DeleteSourceInkFile", String.valueOf(fz_DeleteSourceInkFile));
    iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);
    iniFile.add("InkZoneCalculation", "SeparateCIP", String.valueOf(separateCIP));
    iniFile.add("InkZoneCalculation", "SeparateChar", separateChar);
    iniFile.add("InkZoneCalculation", "GrayMarkChar", grayMarkChar);
    iniFile.add("InkZoneCalculation", "ImageEncode", imageEncode);
    iniFile.add("InkZoneCalculation", "Rotate", String.valueOf(rotate));
    iniFile.add("InkZoneCalculation", "MergeFaceBack", mergeFaceBack);
    iniFile.add("InkZoneCalculation", "BindFaceBack", bindFaceBack);

    iniFile.add("OutputParams", "FZ_OutputRename", String.valueOf(fz_OutputRename));
    iniFile.add("OutputParams", "FZ_OutputName", fz_OutputName);
  }
}
