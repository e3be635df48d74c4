/*
 * Static helpers that call the server's spot-color endpoints through HttpUtil to list, read, save,
 * delete, check, import and export spot rule files, plus two deprecated queries for custom spot
 * colors. Rule lines from the server become Rule objects via Rule.parseRule, and rules are saved
 * back as their toString text, one line each. Importing uploads the chosen files, then reloads
 * each one's rules and passes them to checkSimulated. checkSimulated drops coerce-to-CMYK rules
 * whose spot is the target of a replacement rule, saves the shortened list back under the same
 * name and warns the user. The last used import and export directories are remembered separately
 * through PreferencesUtil.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.util.http.ICondition;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * 负责管理Spot颜色的规则。
 */
public class RuleDataManager {

    /**
     * Only the static methods are meant to be used.
     */
    private RuleDataManager() {
    }

    /**
     * 返回Spot色的规则列表（Vector），每项为一条Spot色规则。
     *
     * @param ruleFile Rule file name.
     * @return Vector rule file data.
     */
    public static Vector<Rule> getRulesData(String ruleFile) {
        // The rule file name is UTF-8 encoded into the query string.
        String aspx = "/elecroc/SpotColor.aspx?act=getRulesData&ruleFile=" + Coder.encodeUTF8(ruleFile);
        HttpUtil.ContainStrCondition cond = new HttpUtil.ContainStrCondition("|");
        List<String> strList = HttpUtil.getHttpResponseData(aspx, cond);
        // A null response gives an empty vector; each line goes through parseRule, and a line it
        // cannot read adds a null entry.
        if (strList == null) {
            return new Vector<>(0);
        }
        Vector<Rule> data = new Vector<Rule>();
        for (int i = 0; i < strList.size(); i++) {
            data.add(Rule.parseRule(strList.get(i)));
        }
        return data;
    }

    /**
     * 返回已有规则文件的列表名称：
     * 每项获取value = 规则名称ruleName、所对应的基本自定义色名称
     *
     * @return Vector
     */
    public static Vector<FileInfo> getRuleFileList() {
        // rulename01@spotname
        String aspx = "/elecroc/spotcolor.aspx?act=getRuleFileList";
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        if (strList == null) {
            return new Vector<>(0);
        }
        Vector<FileInfo> data = new Vector<>(strList.size());
        for (String line : strList) {
            // Each line has the form "name@spot", e.g. "rulename01@spotname" gives
            // FileInfo("rulename01", "spotname"); a line with no "@" makes sa[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] sa = line.split("@");
            FileInfo info = new FileInfo(sa[0], sa[1]);
            data.add(info);
        }
        return data;
    }

    /**
     * 获得自定义Spot色（特定色）
     *
     * @return String[]
     */
    @Deprecated
    public static String[] getCustomSpotColor() {
        String aspx = "/elecroc/specialcolor.aspx?act=refresh&type=0";

        // 获取起始位置的条件
        ICondition cond = new HttpUtil.PrefixCondition("colorname=");
        ICommand cmd = new HttpUtil.CutPrefixCommand("colorname=");
        List<String> customSpotList = HttpUtil.getHttpResponseData(aspx, "specialcolor Start", cond, cmd);
        if (customSpotList == null) {
            return new String[0];
        }
        String[] spots = new String[customSpotList.size()];
        return customSpotList.toArray(spots);
    }

    /**
     * 获取自定义Spot色的基本色
     *
     * @param spotName String
     * @return float[]
     */
    @Deprecated
    public static float[] getCustomSpotValue(String spotName) {
        String aspx = "/elecroc/specialcolor.aspx?act=getSpotValue&spotName=" + Coder.encodeUTF8(spotName);
        List<String> list = HttpUtil.getHttpResponseData(aspx);
        if (list == null) {
            return new float[0];
        }
        // One entry per response line; a line that is not a number stops the loop, leaving that
        // entry and all later ones at 0, and the partly filled array is still returned.
        float[] cmyk = new float[list.size()];
        try {
            for (int i = 0; i < cmyk.length; i++)
                cmyk[i] = Float.parseFloat(list.get(i));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace(System.err);
        }
        return cmyk;
    }

    /**
     * 从服务器中删除指定名称的规则
     *
     * @param ruleFileName String
     * @return boolean
     */
    public static boolean deleteSpotRuleFile(String ruleFileName) {
        String aspx = "/elecroc/spotcolor.aspx?act=deleteRuleFile&ruleFile=" + Coder.encodeUTF8(ruleFileName);
        return HttpUtil.getHttpRequest(aspx);
    }

    /**
     * 检查服务端是否存在与rule文件相同名称的文件
     */
    public static String[] checkExists(String[] files) {
        String aspx = "/elecroc/SpotColor.aspx?act=checkExists";
        HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, files);
        // The response is split into one string per line; an empty response gives a single empty
        // string rather than an empty array.
        return result.getResponBuffer().toString().split("\n");
    }

    /**
     * 将一个Rule文件保存到服务器的依据fileName为名的文件中
     *
     * @param fileName File name.
     * @param rules    String[] The content of rule.
     * @return boolean
     */
    public static boolean saveSpotRule(String fileName, String[] rules) {
        String aspx = "/elecroc/spotcolor.aspx?act=saveRuleFile&ruleFile=" + Coder.encodeUTF8(fileName);
        return HttpUtil.writeCharData(aspx, rules);
    }

    /**
     * 导入Spot规则
     *
     * @param owner JFrame
     * @return boolean
     */
    public static boolean importRuleFile(JFrame owner) {
        String aspx = "/elecroc/spotcolor.aspx?act=import";
        UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
        SpotRuleUploadManager uploadManager = new SpotRuleUploadManager(owner, null, uploadStrategy);

        SystemParam param = SystemParam.getInstance();
        uploadManager.setOverWritePrompt(param.getString("message.upload.exists.confirm",
                "The file already exists, do you want to replace it?"));

        String[] suffix = {".spt"};
        String approveStr = param.getString("spotcolor.importRule", "Import Spot Rule");
        String desc = param.getString("spotcolor.elecSpotRule", "Founder Elecroc spot rule file(\".pspt\")");
        String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
        File[] files = uploadManager.chooseFile(suffix, lastOpenedDir, approveStr, desc);
        // Only the first chosen file's location is remembered as the next import directory.
        if (files.length > 0 && files[0].exists()) {
            saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
        }

        boolean result = uploadManager.upload(files);
        // If the upload fails, no rules are checked.
        if (!result) {
            return result;
        }

        for (File f : files) {
            String ruleFile = null;
            for (String suffixItem : suffix) {
                if (f.getName().toLowerCase().endsWith(suffixItem)) {
                    // Matches the suffix against the lowercased name and cuts the same number of
                    // characters from the end of the original name.
                    ruleFile = f.getName().substring(0, f.getName().length() - suffixItem.length());
                    break;
                }
            }
            // A file such as "Blue.SPT" gives the rule file "Blue"; names without the suffix, or
            // made only of the suffix, are skipped.
            if (ruleFile != null && !"".equals(ruleFile)) {
                Vector<Rule> data = getRulesData(ruleFile);
                // No owner is passed, so any warning dialog opens without a parent frame; the
                // result is not needed because checkSimulated saves its own changes to the server.
                checkSimulated(null, ruleFile, data);
            }
        }
        return result;
    }

    /**
     * 得到上次打开目录。
     */
    private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
        // The key combines this class, "SpotRule" and the operation, so import and export each
        // keep their own last directory.
        return PreferencesUtil.getDefaultDirPath(RuleDataManager.class, "SpotRule", op);
    }

    /**
     * 保存本次打开目录
     */
    private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
        PreferencesUtil.saveCurrentDir(RuleDataManager.class, "SpotRule", op, f);
    }

    /**
     * 根据Spot规则名称导出相应服务器端的Spot规则文件
     */
    public static void exportRuleFile(Component fileDlgOwner, String fileName) {
        String lastOpendDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
        String localDestFile = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".spt", lastOpendDir);
        // A null path leaves the remembered directory unchanged and exports nothing.
        if (localDestFile != null) {
            saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, new File(localDestFile));
            String curveManagerAspx = "/elecroc/spotcolor.aspx?act=export&fileName=";
            DownloadUploadUtil.exportSmallFile(fileDlgOwner, fileName, localDestFile, curveManagerAspx);
        }
    }

    /**
     * 检测规则库中是否存在抛弃项的规则，有需要删除，并提示.
     */
    public static Vector<Rule> checkSimulated(JFrame owner, String ruleFile, Vector<Rule> data) {
        // Null or blank names and null or empty data are returned unchanged, with no server call.
        if (ruleFile == null || ruleFile.trim().equals("") || data == null || data.size() <= 0)
            return data;
        // dataTem is the same Vector as data, not a copy, so the removals below change the
        // caller's vector and both return paths give back that one object.
        Vector<Rule> dataTem = data;

        List<Rule> ruleList = new ArrayList<Rule>();
        // For [A|0, X|1/A/..., B|0], A is coerce-to-CMYK and X replaces with A, so A moves to
        // ruleList and is removed, while B stays because no replacement targets it.
        for (int i = 0; i < data.size(); i++) {
            // 判断是否为抛弃项
            if (data.get(i).getOperation().equals(Rule.OperationEnum.COERCE_TO_CMYK))
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getOperation().equals(Rule.OperationEnum.REPLACEMENT)) {
                        String spotColorName = data.get(i).getSpotColorName();
                        String substitutedSpot = data.get(j).getSubstitutedSpot();
                        // 判断名称是否一致
                        if (spotColorName.equals(substitutedSpot)) {
                            ruleList.add(data.get(i));
                            // Removing at i shifts the next element into slot i, so i is stepped
                            // back for that element to be checked.
                            data.removeElementAt(i);
                            i--;
                            break;
                        }
                    }
                }
        }
        // Something was removed, so the remaining rules are saved as text lines; the vector is
        // already shortened even if the save fails, but the warning is shown only when it
        // succeeds.
        if (ruleList != null && ruleList.size() > 0) {
            // 保存新规则
            String[] sa = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                Rule rule = data.get(i);
                sa[i] = rule.toString();
            }
            if (RuleDataManager.saveSpotRule(ruleFile, sa)) {
                // 提示规则库中删除规则
                RuleDataManager.showAbandonSimulatedWarning(owner, ruleFile, ruleList);
            }
            return data;
        }
        return dataTem;
    }


    private static void showAbandonSimulatedWarning(JFrame owner, String ruleFile, List<Rule> ruleList) {
        SystemParam param = SystemParam.getInstance();
        StringBuffer msg = new StringBuffer();
        // The message is the localized text filled in with the file name, followed by each removed
        // rule's spot name, one per line with no trailing newline.
        msg.append(param.getResourceString("spotcolor.spotrule.LoadOldFileMsg", new String[]{ruleFile}));
        int len = ruleList.size();
        int i = 0;
        for (Rule rule : ruleList) {
            i++;
            msg.append(rule.getSpotColorName());
            if (i < len) {
                msg.append("\n");
            }
        }
        DialogUtil.showWarningDlg(owner, msg.toString(), param.getString("profile.alertitle", "Message"));
    }
}
