/*
 * Holds the Canon advanced settings as strings and maps them to keys in the
 * "Proof2_AdvancedParams" INI section. loadParam and saveParam each run the superclass step first,
 * then read or write the Canon keys; saving also writes FZ_DeviceType as "Canon". reset supplies
 * the defaults pigment ink, PhotoK, roll feed, empty paper type, Normal quality and auto-cut off.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class CanonParamData extends AdvancedParam {

    public String fz_inkType;
    public String fz_BlackInkType;
    public String fz_MediaSource;
    public String fz_PaperType;
    public String fz_Quality;
    public String fz_AutoCut;
    /**
     * Written by saveParam but not read by loadParam, so after a load it keeps its earlier value
     * until getParamDataFromUI sets it.
     */
    public String fz_MediaTypeIndex;

    protected String getTestFilePath() {
        return null;
    }

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        super.loadParam(iniFile);
        // A missing key yields "", which the controller treats as pigment, PhotoK and roll feed.
        fz_inkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
        fz_BlackInkType = iniFile.get("Proof2_AdvancedParams", "FZ_BKInkType", "");
        fz_MediaSource = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSource", "");
        fz_PaperType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
        fz_Quality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "");
        fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "");
    }

    public void reset() {
        fz_inkType = "Pigment";
        fz_BlackInkType = "PhotoK";
        fz_MediaSource = "Roll";
        fz_PaperType = "";
        fz_Quality = "Normal";
        fz_AutoCut = "false";
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        super.saveParam(iniFile);
        iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Canon");
        iniFile.add("Proof2_AdvancedParams", "FZ_InkType", fz_inkType);
        iniFile.add("Proof2_AdvancedParams", "FZ_BKInkType", fz_BlackInkType);
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_MediaSource);
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_PaperType);
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_Quality);
        iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_AutoCut);
    }

}
