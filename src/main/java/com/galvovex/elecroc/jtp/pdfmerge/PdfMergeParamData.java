/*
 * Holds the merge step's settings and reads and writes them as keys in the SeparationControlParams
 * section of an INI file. The field defaults, the fallbacks in loadParam and the values in reset
 * all agree: overwrite, no rename, split on, multiple surfaces, and "0" for individual merge.
 * PdfMergeProxy fills these package-visible fields from the panel and copies them back to it.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class PdfMergeParamData
    extends JtpParamData {

  /**
   * Rule strings stored in the INI file and matched by the panel and the proxy.
   */
  public static String OVERWRITE = "overwrite";
  public static String ADDPOSTFIX = "addpostfix";
  public static String PAGE = "page";
  public static String SSHEET = "ssheet";
  public static String MSHEET = "msheet";

  String fz_OutputRule;

  boolean fz_OutputRename;
  String fz_OutputName;

  boolean fz_SplitPDF = true;

  String fz_MergeRule = MSHEET;
  /**
   * "1" when an individual PDF is merged for each signature, otherwise "0".
   */
  String fz_SigNumMerge = "0";

  public PdfMergeParamData() {
  }

  /**
   * @param jtName int
   * @param jtpCount int
   * @param type int
   */
  public PdfMergeParamData(int jtName, int jtpCount, int type) {
    // Passes the three identifiers unchanged to the inherited loader.
    loadParamData(jtName, jtpCount, type);
  }

  @Override
  protected void loadParam(INIFileAccessor iniFile) {
    fz_OutputRule = iniFile.get("SeparationControlParams", "FZ_OutputRule", OVERWRITE);

    // Compared case-sensitively, so a stored "TRUE" loads as false. FZ_SplitPDF below ignores case
    // and would load "TRUE" as true.
    fz_OutputRename = iniFile.get("SeparationControlParams", "FZ_OutputRename",
                                  "false").equals("true");

    fz_OutputName = iniFile.get("SeparationControlParams", "FZ_OutputName", "");

    fz_SplitPDF = iniFile.get("SeparationControlParams", "FZ_SplitPDF",
                              "true").equalsIgnoreCase("true");

    fz_MergeRule = iniFile.get("SeparationControlParams", "FZ_MergeRule", MSHEET);
    fz_SigNumMerge = iniFile.get("SeparationControlParams", "FZ_SigNumMerge",
                                 "0");
  }

  @Override
  protected void saveParam(INIFileAccessor iniFile) {
    iniFile.add("SeparationControlParams", "FZ_OutputRule", fz_OutputRule);

    // Booleans are written as "true" or "false", which both load comparisons accept.
    iniFile.add("SeparationControlParams", "FZ_OutputRename",
                String.valueOf(fz_OutputRename));

    iniFile.add("SeparationControlParams", "FZ_OutputName", fz_OutputName);

    iniFile.add("SeparationControlParams", "FZ_SplitPDF",
                String.valueOf(fz_SplitPDF));

    iniFile.add("SeparationControlParams", "FZ_MergeRule", fz_MergeRule);
    iniFile.add("SeparationControlParams", "FZ_SigNumMerge", fz_SigNumMerge);
  }

  @Override
  public void reset() {
    fz_OutputRule = OVERWRITE;

    fz_OutputRename = false;
    fz_OutputName = "";

    fz_SplitPDF = true;

    fz_MergeRule = MSHEET;
    // Matches the field initializers and the loadParam fallbacks.
    fz_SigNumMerge = "0";
  }

  @Override
  public Object clone() {
    PdfMergeParamData obj = null;
    obj = (PdfMergeParamData) super.clone();
    return obj;
  }

  @Override
  public String getTestFilePath() {
    return "";
  }

}
