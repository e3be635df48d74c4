/*
 * Holds the EPS output options and moves them between its fields and the EPSRealm section of an
 * INIFileAccessor: loadParam reads keys into fields, saveParam writes them back, and reset
 * restores defaults. The keep-original-name choice steers the rest, since fz_ManyPages is read
 * only while the original name is kept and fz_OutputNewName only while it is not.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class Pdf2EpsParamData extends JtpParamData {

    /**
     * 输出路径条件是否成立 true/false
     */
    boolean fz_OutputPathEnable = false;
    /**
     * 输出路径
     */
    String fz_OutputPath = "";

    /**
     * 修改输出名是否成立
     */
    boolean fz_OutputRename = false;
    /**
     * 修改输出名称
     */
    String fz_OutputName = "";

    /**
     * 修改输出前缀是否成立
     */
    boolean fz_OutputChangePrefix = false;
    /**
     * 输出前缀
     */
    String fz_OutputPrefix = "";

    /**
     * 输出工作包含多页是否成立
     */
    boolean fz_ManyPages = false;
    /**
     * 是否保留原文件名
     */
    boolean fz_RetainOrigFileName = false;
    /**
     * 输出重命名
     */
    String fz_OutputNewName = "";
    /**
     * 同名时是否覆盖
     */
    boolean fz_OverrideName = true;

    /**
     * 载入参数
     *
     * @param iniFile
     */
    public void loadParam(INIFileAccessor iniFile) {
        // StringUtils.getBoolean converts the text, and a missing key falls back to "false", so
        // the output path starts disabled.
        fz_OutputPathEnable = StringUtils.getBoolean(iniFile.get("EPSRealm", "FZ_OutputPathEnable", "false"));
        fz_OutputPath = iniFile.get("EPSRealm", "FZ_OutputPath", "");

        //重命名文件
        fz_RetainOrigFileName =Boolean.parseBoolean(
                iniFile.get("EPSRealm",
                        "FZ_RetainOrigFileName", "true"));

        // A missing FZ_RetainOrigFileName yields "true", so the original name is kept:
        // FZ_ManyPages is then read and the new name cleared. When false, fz_ManyPages keeps
        // whatever value it held before this call.
        if (fz_RetainOrigFileName) {
            fz_ManyPages = StringUtils.getBoolean(
                    iniFile.get("EPSRealm", "FZ_ManyPages",
                            "false"));
            fz_OutputNewName = "";
        } else {
            // The new name comes from the file only in this branch, and it is empty if the key is
            // absent.
            fz_OutputNewName = iniFile.get("EPSRealm",
                    "FZ_OutputNewName", "");
        }
        //重名时覆盖
        fz_OverrideName = Boolean.parseBoolean(
                iniFile.get("EPSRealm", "FZ_OverrideName",
                        "true"));

        fz_OutputPath = iniFile.get("EPSRealm", "FZ_OutputPath",
                "");
    }

    /**
     * 保存参数
     *
     * @param iniFile
     */
    public void saveParam(INIFileAccessor iniFile) {
        //输出路径使能
        iniFile.add("EPSRealm", "FZ_OutputPathEnable", String.valueOf(fz_OutputPathEnable));
        //输出路径
        iniFile.add("EPSRealm", "FZ_OutputPath", fz_OutputPath);
        //重命名文件
        iniFile.add("EPSRealm", "FZ_RetainOrigFileName",
                String.valueOf(fz_RetainOrigFileName));
        // Both keys are written whatever fz_RetainOrigFileName holds, so the value from the
        // inactive branch is stored too and read back only if loadParam takes that branch.
        iniFile.add("EPSRealm", "FZ_ManyPages", String.valueOf(fz_ManyPages));
        iniFile.add("EPSRealm", "FZ_OutputNewName", String.valueOf(fz_OutputNewName));
        //重名时覆盖
        iniFile.add("EPSRealm", "FZ_OverrideName",
                String.valueOf(fz_OverrideName));
    }

    /**
     * 恢复缺省状态
     */
    public void reset() {
        // Restores five fields, with keep-original-name off and overwrite on; fz_OutputNewName is
        // left as it is.
        fz_OutputPathEnable = false;
        fz_OutputPath = "";
        fz_ManyPages = false;
        fz_RetainOrigFileName = false;
        fz_OverrideName = true;
    }

    @Override
    public Object clone() {
        Pdf2EpsParamData obj = null;
        // The parent clone result is cast to this type; how its fields are copied is decided by
        // JtpParamData.
        obj = (Pdf2EpsParamData) super.clone();
        return obj;
    }

    /**
     * 用于测试EPS参数存储是否有效
     *
     * @return
     */
    protected String getTestFilePath() {
        return "test/jtpparam/EPS.param";
    }
}
