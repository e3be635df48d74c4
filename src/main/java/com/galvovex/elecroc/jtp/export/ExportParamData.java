/*
 * Holds the export settings and moves them to and from the ExportRealm section of an INI file.
 * Each output format (PDF, LPDF, FIT, CEB, photo, PS) has its own enable flag, path, job-folder
 * flag and rename flags, and photo adds scaling values. saveParam writes every field, while
 * loadParam reads only the naming, override, PDF path and keep-name keys, leaving the other fields
 * at their current values. reset sets each field to a fixed starting value; the keep-name flag and
 * its length are held as strings.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class ExportParamData extends JtpParamData {

    //------------------Output New File Name--------------------------------
    boolean fz_RetainOrigFileName = true;   //if true, fz_OutputNewName is invalid else is valid.

    //------------------Override option------------------------------
    boolean fz_OverrideName = true;

    //------------------Export configuration in output folder-----
    boolean fz_ManyPages = false;           //多页
    String fz_OutputNewName = "";           //new file name;

    /**
     * The one path the proxy shows and edits in the panel; the other format paths are only saved
     * and reset here.
     */
    String pdfPath = "";
    /**
     * PDF
     */
    boolean pdfEnable = true;
    boolean pdfJobDir = false;
    boolean pdfRename = false;
    boolean pdfRenameRule = true;
    /**
     * LPDF
     */
    boolean lpdfEnable = false;
    String lpdfPath = "";
    boolean lpdfJobDir = false;
    boolean lpdfRename = false;
    boolean lpdfRenameRule = false;

    /**
     * FIT
     */
    boolean fitEnable = false;
    String fitPath = "";
    boolean fitJobDir = false;
    boolean fitRename = false;
    boolean fitRenameRule = false;
    /**
     * CEB
     */
    boolean cebEnable = false;
    String cebPath = "";
    boolean cebJobDir = false;
    boolean cebRename = false;
    boolean cebRenameRule = false;
    /**
     * Photo
     */
    boolean photoEnable = false;
    String photoPath = "";
    boolean photoJobDir = false;
    boolean photoRename = false;
    boolean photoRenameRule = false;

    /**
     * PS
     */
    boolean psEnable = false;
    String psPath = "";
    boolean psJobDir = false;
    boolean psRename = false;
    boolean psRenameRule = false;
    boolean psIncludeFit = false;

    /**
     * Photo scaling values, written to the INI as plain numbers; loadParam does not read any of
     * them back.
     */
    int photoStandard = 0;

    int photoFitWidth = 0;

    int photoFitWidthUnit = 0;

    int photoFitHeight = 0;

    int photoFitHeightUnit = 0;

    /**
     * Kept as text, "true"/"false" and a digit count such as "6"; the proxy tests the flag with a
     * case-sensitive equals("true"), so "True" counts as unchecked.
     */
    String fz_KeepFileName = "false";
    String fz_FileNameLen = "6";

    //------------------------------------------------------------------------------

    /**
     * 从INI读取参数
     */
    public void loadParam(INIFileAccessor iniFile) {
        // A missing key gives "true"; parseBoolean returns true for "true" in any letter case and
        // false for any other text, such as "yes".
        fz_RetainOrigFileName = Boolean.parseBoolean(
                iniFile.get("ExportRealm", "FZ_RetainOrigFileName", "true"));
        // FZ_ManyPages and FZ_OutputNewName are read in exclusive branches: keeping the name loads
        // the many-pages flag and clears the new name, renaming loads the new name and keeps the
        // in-memory many-pages value.
        if (fz_RetainOrigFileName) {
            fz_ManyPages = StringUtils.getBoolean(iniFile.get("ExportRealm", "FZ_ManyPages", "false"));
            fz_OutputNewName = "";
        } else {
            fz_OutputNewName = iniFile.get("ExportRealm", "FZ_OutputNewName", "");
        }
        fz_OverrideName = Boolean.parseBoolean(iniFile.get("ExportRealm", "FZ_OverrideName", "true"));

        pdfPath = iniFile.get("ExportRealm", "FZ_ExportPDFPath", "");

        // Read as raw strings with no parsing, so whatever text the file holds reaches the panel
        // unchanged.
        fz_KeepFileName = iniFile.get("ExportRealm", "FZ_KeepFileName", "false");
        fz_FileNameLen = iniFile.get("ExportRealm", "FZ_FileNameLen", "6");
    }

    /**
     * 保存参数到INI
     */
    public void saveParam(INIFileAccessor iniFile) {
        // Writes every field, whether or not loadParam reads it back; String.valueOf turns
        // booleans into "true"/"false", the same text loadParam parses.
        iniFile.add("ExportRealm", "FZ_RetainOrigFileName", String.valueOf(fz_RetainOrigFileName));
        iniFile.add("ExportRealm", "FZ_ManyPages", String.valueOf(fz_ManyPages));
        iniFile.add("ExportRealm", "FZ_OutputNewName", String.valueOf(fz_OutputNewName));
        iniFile.add("ExportRealm", "FZ_OverrideName", String.valueOf(fz_OverrideName));

        //PDF
        iniFile.add("ExportRealm", "FZ_ExportPDFEnable", String.valueOf(pdfEnable));
        iniFile.add("ExportRealm", "FZ_ExportPDFPath", pdfPath);
        iniFile.add("ExportRealm", "FZ_ExportPDFJobDir", String.valueOf(pdfJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPDFRename", String.valueOf(pdfRename));
        iniFile.add("ExportRealm", "FZ_ExportPDFRenameRule",
                String.valueOf(pdfRenameRule));
        //Lpdf
        iniFile.add("ExportRealm", "FZ_ExportLPDFEnable", String.valueOf(lpdfEnable));
        iniFile.add("ExportRealm", "FZ_ExportLPDFPath", lpdfPath);
        iniFile.add("ExportRealm", "FZ_ExportLPDFJobDir", String.valueOf(lpdfJobDir));
        iniFile.add("ExportRealm", "FZ_ExportLPDFRename", String.valueOf(lpdfRename));
        iniFile.add("ExportRealm", "FZ_ExportLPDFRenameRule",
                String.valueOf(lpdfRenameRule));

        //FIT
        iniFile.add("ExportRealm", "FZ_ExportFITEnable", String.valueOf(fitEnable));
        iniFile.add("ExportRealm", "FZ_ExportFITPath", fitPath);
        iniFile.add("ExportRealm", "FZ_ExportFITJobDir", String.valueOf(fitJobDir));
        iniFile.add("ExportRealm", "FZ_ExportFITRename", String.valueOf(fitRename));
        iniFile.add("ExportRealm", "FZ_ExportFITRenameRule",
                String.valueOf(fitRenameRule));

        //CEB
        iniFile.add("ExportRealm", "FZ_ExportCEBEnable", String.valueOf(cebEnable));
        iniFile.add("ExportRealm", "FZ_ExportCEBPath", cebPath);
        iniFile.add("ExportRealm", "FZ_ExportCEBJobDir", String.valueOf(cebJobDir));
        iniFile.add("ExportRealm", "FZ_ExportCEBRename", String.valueOf(cebRename));
        iniFile.add("ExportRealm", "FZ_ExportCEBRenameRule",
                String.valueOf(cebRenameRule));

        //PHOTO
        iniFile.add("ExportRealm", "FZ_ExportPhotoEnable", String.valueOf(photoEnable));
        iniFile.add("ExportRealm", "FZ_ExportPhotoPath", photoPath);
        iniFile.add("ExportRealm", "FZ_ExportPhotoJobDir", String.valueOf(photoJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPhotoRename", String.valueOf(photoRename));
        iniFile.add("ExportRealm", "FZ_ExportPhotoRenameRule",
                String.valueOf(photoRenameRule));
        iniFile.add("ExportRealm", "FZ_ExportPhotoStandard",
                String.valueOf(photoStandard));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitWidth",
                String.valueOf(photoFitWidth));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitWidthUnit",
                String.valueOf(photoFitWidthUnit));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitHeight",
                String.valueOf(photoFitHeight));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitHeightUnit",
                String.valueOf(photoFitHeightUnit));

        //PS
        iniFile.add("ExportRealm", "FZ_ExportPSEnable", String.valueOf(psEnable));
        iniFile.add("ExportRealm", "FZ_ExportPSPath", psPath);
        iniFile.add("ExportRealm", "FZ_ExportPSJobDir", String.valueOf(psJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPSRename", String.valueOf(psRename));
        iniFile.add("ExportRealm", "FZ_ExportPSRenameRule", String.valueOf(psRenameRule));
        iniFile.add("ExportRealm", "FZ_ExportPSIncludeFIT",
                String.valueOf(psIncludeFit));
        //多版式
        iniFile.add("ExportRealm", "FZ_KeepFileName",
                fz_KeepFileName);
        iniFile.add("ExportRealm", "FZ_FileNameLen",
                fz_FileNameLen);

    }

    //--------------------------------------------------------------------------
    public void reset() {
        // PDF
        pdfEnable = true;
        // Reset leaves PDF as the only enabled format, with its rename rule on; every other format
        // below is disabled with an empty path and all its flags off.
        pdfPath = "";
        pdfJobDir = false;
        pdfRename = false;
        pdfRenameRule = true;
        // LPDF
        lpdfEnable = false;
        lpdfPath = "";
        lpdfJobDir = false;
        lpdfRename = false;
        lpdfRenameRule = false;
        //FIT
        fitEnable = false;
        fitPath = "";
        fitJobDir = false;
        fitRename = false;
        fitRenameRule = false;

        //CEB
        cebEnable = false;
        cebPath = "";
        cebJobDir = false;
        cebRename = false;
        cebRenameRule = false;
        //Photo
        photoEnable = false;
        photoPath = "";
        photoJobDir = false;
        photoRename = false;
        photoRenameRule = false;
        photoStandard = 0;
        photoFitWidth = 0;
        photoFitWidthUnit = 0;
        photoFitHeight = 0;
        photoFitHeightUnit = 0;
        //PS
        psEnable = false;
        psPath = "";
        psJobDir = false;
        psRename = false;
        psRenameRule = false;
        psIncludeFit = false;
        //AllRename
        fz_OutputNewName = "";
        //ManyPages
        fz_ManyPages = false;
        //保留原文件名为false
        fz_RetainOrigFileName = false;
        //Override checkbox的状态
        fz_OverrideName = true;
        //保留文件名及其位长
        fz_KeepFileName = "false";
        // Six matches both the field default and the default loadParam uses when the key is
        // missing.
        fz_FileNameLen = "6";
    }

    @Override
    public Object clone() {
        ExportParamData obj = null;
        // Casts the copy made by JtpParamData.clone to this class so callers get an
        // ExportParamData.
        obj = (ExportParamData) super.clone();
        return obj;
    }

    /**
     * 获取测试参数文件地址
     * @return 测试参数文件地址
     */
    @Override
    protected String getTestFilePath() {
        return "test/jtpparam/Export.param";
    }
}
