/*
 * Holds the HP advanced print settings as strings and moves them to and from the
 * Proof2_AdvancedParams section of a parameter INI file, after the base class has handled its own
 * part.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * HP高级打印参数
 *
 */
public class Hp2ParamData extends AdvancedParam {
    /**
     * These hold the value part of a value/display entry from Hp2Properties, not the text shown in
     * the combo boxes.
     */
    public String fz_PrintPass = "";
    public String fz_PrintSpeed = "";
    public String fz_PrintQuality = "";
    public String fz_InkType = "";
    public String fz_BiDirectionPrint = "";
    public String fz_AutoCut = "";
    public String fz_DeviceName = "";

    /**
     * Selected combo indices as decimal text, set by Hp2ParamCtrl and written by saveParam;
     * loadParam does not read them back.
     */
    public String fz_PrintPassIndex = "";
    public String fz_PrintSpeedIndex = "";
    public String fz_PrintQualityIndex = "";
    public String fz_InkTypeIndex = "";

    protected String getTestFilePath() {
        return null;
    }

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        super.loadParam(iniFile);
        this.fz_PrintPass = iniFile.get("Proof2_AdvancedParams", "FZ_PrintPass", "");
        this.fz_PrintSpeed = iniFile.get("Proof2_AdvancedParams", "FZ_PrintSpeed", "");
        this.fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "");
        this.fz_InkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
        this.fz_BiDirectionPrint = iniFile.get("Proof2_AdvancedParams", "FZ_BiDirectionPrint", "");
        // Only auto cut falls back to false; the other keys fall back to an empty string, which
        // leaves the matching check box unchecked or the combo box without a matching name.
        this.fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "false");
        // The device name is read here but not written by saveParam; Hp2ParamCtrl uses it to leave
        // the bidirectional box untouched for HP4000.
        this.fz_DeviceName = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceName", "");
    }

    /**
     * Restores the default choices, a single pass among them; the device name and the index fields
     * keep their current values.
     */
    public void reset() {
        this.fz_PrintPass = "1"; // 1遍
        this.fz_PrintSpeed = "中速"; // 中速
        this.fz_PrintQuality = "正常"; // 正常
        this.fz_InkType = "Dye";
        this.fz_BiDirectionPrint = "false";
        this.fz_AutoCut = "false"; // 自动切纸
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        super.saveParam(iniFile);
        // Writes a fixed device-type tag ahead of the settings, which loadParam does not read.
        iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP2");
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintPass", this.fz_PrintPass);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintSpeed", this.fz_PrintSpeed);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", this.fz_PrintQuality);
        iniFile.add("Proof2_AdvancedParams", "FZ_InkType", this.fz_InkType);
        iniFile.add("Proof2_AdvancedParams", "FZ_BiDirectionPrint", this.fz_BiDirectionPrint);
        iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", this.fz_AutoCut);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintPassIndex", this.fz_PrintPassIndex);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintSpeedIndex", this.fz_PrintSpeedIndex);
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintQualityIndex", this.fz_PrintQualityIndex);
        iniFile.add("Proof2_AdvancedParams", "FZ_InkTypeIndex", this.fz_InkTypeIndex);
    }
}
