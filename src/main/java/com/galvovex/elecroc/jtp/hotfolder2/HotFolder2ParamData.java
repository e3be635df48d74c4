/*
 * Holds the hot-folder job settings as strings and saves them to the HotFolder2 section of an INI
 * file under FZ_-prefixed keys. Flags are stored as "true" or "false", the wait and plate values
 * as decimal text, and the two path fields as '|'-separated folder lists. The defaults appear
 * three times, in the field initialisers, the fallbacks in loadParam and reset, and the three must
 * stay equal. They are: no folder, delete after printing, wait condition on with value 10, plate
 * condition off with value 4.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class HotFolder2ParamData extends JtpParamData {

    String fz_Path = "";
    String fz_Filter = "";
    String fz_SubDir = "false";
    /**
     * These two are loaded, saved and reset here, but the GeneralCtrl tab neither shows nor writes
     * them.
     */
    String fz_UseExternRule = "false";
    String fz_ExternNames = "";
    String fz_AutoDelete = "true";
    String fz_AutoMove = "false";
    String fz_AutoMovePath = "";
    String fz_OverTimeSub = "true";
    String fz_TimeValue = "10";
    String fz_PlateSub = "false";
    String fz_PlateValue = "4";

    protected String getTestFilePath() {
        return null;
    }

    protected void loadParam(INIFileAccessor iniFile) {
        // Every key is read with the same fallback as its field initialiser, so an INI file
        // missing a key yields the default.
        fz_Path = iniFile.get("HotFolder2", "FZ_Path", "");
        fz_Filter = iniFile.get("HotFolder2", "FZ_Filter", "");
        fz_SubDir = iniFile.get("HotFolder2", "FZ_SubDir", "false");
        fz_UseExternRule = iniFile.get("HotFolder2", "FZ_UseExternRule", "false");
        fz_ExternNames = iniFile.get("HotFolder2", "FZ_ExternNames", "");
        fz_AutoDelete = iniFile.get("HotFolder2", "FZ_AutoDelete", "true");
        fz_AutoMove = iniFile.get("HotFolder2", "FZ_AutoMove", "false");
        fz_AutoMovePath = iniFile.get("HotFolder2", "FZ_AutoMovePath", "");
        fz_OverTimeSub = iniFile.get("HotFolder2", "FZ_OverTimeSub", "true");
        fz_TimeValue = iniFile.get("HotFolder2", "FZ_TimeValue", "10");
        fz_PlateSub = iniFile.get("HotFolder2", "FZ_PlateSub", "false");
        fz_PlateValue = iniFile.get("HotFolder2", "FZ_PlateValue", "4");
    }

    public void reset() {
        fz_Path = "";
        fz_Filter = "";
        fz_SubDir = "false";
        fz_UseExternRule = "false";
        fz_ExternNames = "";
        fz_AutoDelete = "true";
        fz_AutoMove = "false";
        fz_AutoMovePath = "";
        fz_OverTimeSub = "true";
        fz_TimeValue = "10";
        fz_PlateSub = "false";
        fz_PlateValue = "4";
    }

    /**
     * Writes all twelve keys with the same names that loadParam reads, so a save followed by a
     * load restores every field.
     */
    protected void saveParam(INIFileAccessor iniFile) {
        iniFile.add("HotFolder2", "FZ_Path", fz_Path);
        iniFile.add("HotFolder2", "FZ_Filter", fz_Filter);
        iniFile.add("HotFolder2", "FZ_SubDir", fz_SubDir);
        iniFile.add("HotFolder2", "FZ_UseExternRule", fz_UseExternRule);
        iniFile.add("HotFolder2", "FZ_ExternNames", fz_ExternNames);
        iniFile.add("HotFolder2", "FZ_AutoDelete", fz_AutoDelete);
        iniFile.add("HotFolder2", "FZ_AutoMove", fz_AutoMove);
        iniFile.add("HotFolder2", "FZ_AutoMovePath", fz_AutoMovePath);
        iniFile.add("HotFolder2", "FZ_OverTimeSub", fz_OverTimeSub);
        iniFile.add("HotFolder2", "FZ_TimeValue", fz_TimeValue);
        iniFile.add("HotFolder2", "FZ_PlateSub", fz_PlateSub);
        iniFile.add("HotFolder2", "FZ_PlateValue", fz_PlateValue);
    }
}
