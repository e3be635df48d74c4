/*
 * Holds the PDFTools options as strings and moves them to and from the PDFTools section of an INI
 * file, one key per field. The constructor and reset assign identical defaults, and loadParam
 * supplies a fallback for each missing key.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 *          PDFTools参数数据保存类。
 */
public class PDFToolsParamData extends JtpParamData {

    /**
     * Every value is kept as text, including numbers and flags such as fz_fitPage.
     */
    protected String fz_zoomMode;
    protected String fz_scaleMode;
    protected String fz_scale;
    protected String fz_scaleX;
    protected String fz_scaleY;
    protected String fz_pageSize;
    protected String fz_width;
    protected String fz_height;
    protected String fz_fitPage;
    protected String fz_enableSpot;
    protected String fz_suffix;

    /**
     * 构造函数。
     */
    public PDFToolsParamData() {

        fz_zoomMode = "Not";
        fz_scaleMode = "same";
        fz_scale = "100";
        fz_scaleX = "100";
        fz_scaleY = "100";
        fz_pageSize = "A4";
        // Width and height default to A4 in points: 210 mm × 72 / 25.4 ≈ 595.2756 and 297 mm × 72
        // / 25.4 ≈ 841.8898, which matches the A4 entry in PDFToolsProperties.
        fz_width = "595.2756";
        fz_height = "841.8898";
        fz_fitPage = "false";
        fz_enableSpot = "true";
        fz_suffix = "CV";

    }

    @Override
    public void loadParam(INIFileAccessor iniFile) {

        // Each get returns the stored value, or the given fallback when the key is absent, so a
        // file without these keys yields these fallback values.
        fz_zoomMode = iniFile.get("PDFTools", "FZ_ZoomMode", "Not");
        fz_scaleMode = iniFile.get("PDFTools", "FZ_ScaleMode", "Same");
        fz_scale = iniFile.get("PDFTools", "FZ_Scale", "100");
        fz_scaleX = iniFile.get("PDFTools", "FZ_ScaleX", "100");
        fz_scaleY = iniFile.get("PDFTools", "FZ_ScaleY", "100");
        fz_pageSize = iniFile.get("PDFTools", "FZ_PageSize", "A4");
        fz_width = iniFile.get("PDFTools", "FZ_Width", "595.2756");
        fz_height = iniFile.get("PDFTools", "FZ_Height", "841.8898");
        fz_fitPage = iniFile.get("PDFTools", "FZ_FitPage", "false");
        fz_enableSpot = iniFile.get("PDFTools", "FZ_EnableSpot", "true");
        fz_suffix = iniFile.get("PDFTools", "FZ_Suffix", "CV");

    }

    @Override
    public void saveParam(INIFileAccessor iniFile) {

        // The section and key names mirror loadParam, so a save followed by a load gives back the
        // same eleven values.
        iniFile.add("PDFTools", "FZ_ZoomMode", fz_zoomMode);
        iniFile.add("PDFTools", "FZ_ScaleMode", fz_scaleMode);
        iniFile.add("PDFTools", "FZ_Scale", fz_scale);
        iniFile.add("PDFTools", "FZ_ScaleX", fz_scaleX);
        iniFile.add("PDFTools", "FZ_ScaleY", fz_scaleY);
        iniFile.add("PDFTools", "FZ_PageSize", fz_pageSize);
        iniFile.add("PDFTools", "FZ_Width", fz_width);
        iniFile.add("PDFTools", "FZ_Height", fz_height);
        iniFile.add("PDFTools", "FZ_FitPage", fz_fitPage);
        iniFile.add("PDFTools", "FZ_EnableSpot", fz_enableSpot);
        iniFile.add("PDFTools", "FZ_Suffix", fz_suffix);

    }

    @Override
    public void reset() {

        // Restores the constructor's defaults field by field; a field added to the class must also
        // be added here, in the constructor, in loadParam and in saveParam.
        fz_zoomMode = "Not";
        fz_scaleMode = "same";
        fz_scale = "100";
        fz_scaleX = "100";
        fz_scaleY = "100";
        fz_pageSize = "A4";
        fz_width = "595.2756";
        fz_height = "841.8898";
        fz_fitPage = "false";
        fz_enableSpot = "true";
        fz_suffix = "CV";

    }

    @Override
    protected String getTestFilePath() {
        return "test/jtpparam/PDFTools.param";
    }

}
