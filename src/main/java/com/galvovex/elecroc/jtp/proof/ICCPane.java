/*
 * ICC tab of the proof job window: a PDF embedded ICC checkbox, an RGB source ICC checkbox and a
 * combo of RGB profiles. setParamDataToUI fetches the profile list from the server's
 * filesysutil.aspx, fills the combo after a "None" entry and selects the file name taken from the
 * stored path. getParamDataFromUI turns the selected name back into a UNC path under the host's
 * profile folder, storing "None" as an empty string. The only listener keeps the combo enabled in
 * step with the RGB source checkbox.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 作业提交 Proof 窗口 ICC 页面
 */
public class ICCPane extends Control {
    /**
     * Each field name must match a key in getResComponentMap.
     */
    @ResAssociated
    private JPanel iccPane = new JPanel();//ICC
    @ResAssociated
    private JCheckBox usePDFEmbeddedICCBox = new JCheckBox();//UsePDFEmbeddedICC
    @ResAssociated
    private JCheckBox enableRGBSourceICCBox = new JCheckBox();//UseRGBSourceICC
    /**
     * RGBSourceICC
     */
    @ResAssociated
    private JComboBox rgbSourceICCBox = new JComboBox();//RGBSourceICC


    @Override
    protected HashMap<String, Component> getResComponentMap() {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("iccPane", iccPane);
        map.put("usePDFEmbeddedICCBox", usePDFEmbeddedICCBox);
        map.put("enableRGBSourceICCBox", enableRGBSourceICCBox);
        map.put("rgbSourceICCBox", rgbSourceICCBox);
        return map;
    }

    private static SystemParam param = SystemParam.getInstance();

    /**
     * 构建 ICC 页面视图
     */
    public ICCPane(Locale locale) {
        initialize(locale);
    }

    /**
     * 初始化
     */
    private void initialize(Locale locale) {
        iccPane.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofICCPanel.ICC"))); // 边框
        rgbSourceICCBox.setRenderer(new ToolTipCellRenderer());
        assemble(locale);
    }

    /**
     * 将参数放到ICC面板上
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {

        ProofParamData pd = (ProofParamData) paramData;
        // "true" in any case checks a box; any other value leaves it unchecked.
        usePDFEmbeddedICCBox.setSelected("true".equalsIgnoreCase(pd.fz_usePDFEmbeddedICC));
        enableRGBSourceICCBox.setSelected("true".equalsIgnoreCase(pd.fz_enableRGBSourceICC));
        rgbSourceICCBox.setSelectedItem(pd.fz_RGBSourceICC);
        // Reloading removes all items, so the selection that counts is made after it, on the next
        // lines.
        rgbProValLoadData();
        // Stored values are full paths and only the part after the last backslash is selected,
        // e.g. \\H\Elecroc\Resources\profile\icc\RGB\a.icc becomes a.icc; without a backslash
        // lastIndexOf gives -1 and the whole string is used.
        int index = pd.fz_RGBSourceICC.lastIndexOf("\\");
        rgbSourceICCBox.setSelectedItem(pd.fz_RGBSourceICC.substring(index + 1));
        Object selectedItem = rgbSourceICCBox.getSelectedItem();
        // The tooltip shows the selected name, or nothing when none is selected.
        rgbSourceICCBox.setToolTipText(selectedItem == null ? "" : selectedItem.toString());
    }

    /**
     * 从UI上获取参数
     */
    public void getParamDataFromUI(IParamData paramData) {

        ProofParamData pd = (ProofParamData) paramData;
        // Flags are stored as the strings "true" and "false", the form setParamDataToUI reads
        // back.
        pd.fz_usePDFEmbeddedICC = usePDFEmbeddedICCBox.isSelected() ? "true"
                : "false";
        pd.fz_enableRGBSourceICC = enableRGBSourceICCBox.isSelected() ? "true" : "false";
        Object selectedItem = rgbSourceICCBox.getSelectedItem();
        String item = selectedItem == null ? "" : selectedItem.toString();
        // A null selection becomes "" before conversion.
        pd.fz_RGBSourceICC = convertProVal(item, "RGB");
    }

    /**
     * Created once so that removeListeners removes the same instance that was added.
     */
    private ActionListener useRGBSrcICClistener = null;

    @Override
    public void regListeners() {
        if (useRGBSrcICClistener == null) {
            useRGBSrcICClistener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each click makes the combo's enabled state follow the checkbox.
                    rgbSourceICCBox
                            .setEnabled(enableRGBSourceICCBox.isSelected());
                }
            };
        }
        enableRGBSourceICCBox.addActionListener(useRGBSrcICClistener);

    }

    @Override
    public void removeListeners() {
        enableRGBSourceICCBox.removeActionListener(useRGBSrcICClistener);
    }

    /**
     * 转化颜色曲线值
     */
    public String convertProVal(String item, String type) {
        // For item "a.icc", type "RGB" and host H the result is
        // \\H\Elecroc\Resources\profile\icc\RGB\a.icc; "None" in any case gives "".
        String res = "";
        String host = param.getHostName();
        String path = "\\\\" + host + "\\Elecroc\\Resources\\profile\\icc";
        if ("None".equalsIgnoreCase(item)) {
            return "";
        }
        res = path + "\\" + type + "\\" + item;
        return res;
    }

    /**
     * 将icc 曲线下载到rgbSourceICCBox框中
     */
    private void rgbProValLoadData() {

        // The combo always begins with "None", followed by any profiles the server lists; after a
        // failed request only "None" remains.
        ArrayList<String> RGBProValList = new ArrayList<String>();
        String path = "icc/rgb";
        RGBProValList = getProfileVal(path);
        rgbSourceICCBox.removeAllItems();
        rgbSourceICCBox.addItem("None");
        if (RGBProValList.size() != 0) {
            for (String item : RGBProValList) {
                rgbSourceICCBox.addItem(item);
            }
        }
    }

    /**
     * 从filesysutil.aspx请求icc、icm曲线
     */
    private ArrayList<String> getProfileVal(String subDir) {
        // The request is /elecroc/filesysutil.aspx?act=profile&dst=<subDir>&type=list, turned into
        // a full URL by SystemParam.getURL and read as UTF-8.
        ArrayList<String> resultList = new ArrayList<String>();
        String dst = subDir;
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("/elecroc/filesysutil.aspx");
        aspFile.append("?act=").append("profile");
        aspFile.append("&dst=").append(dst);
        aspFile.append("&type=").append("list");
        try {
            URL url = SystemParam.getInstance().getURL(aspFile.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(url
                    .openStream(), "UTF-8"));
            // The first line is read and discarded; entries come only from the lines after it, and
            // there are none when the reply is empty.
            String read = br.readLine();
            if (read != null) {
                while ((read = br.readLine()) != null) {
                    // An entry line must split on '|' into exactly two tokens; the first is the
                    // file name, kept only when it ends with "icc" or "icm" (case-sensitive), e.g.
                    // "a.icc|x" is kept while "a.ICC|x" and "a.icc|x|y" are not.
                    StringTokenizer token = new StringTokenizer(read, "|");
                    if (token.countTokens() == 2) {
                        String fileName = token.nextToken();
                        if (!(fileName.endsWith("icc") || fileName
                                .endsWith("icm"))) {
                            continue;
                        }
                        resultList.add(fileName);
                    }
                }
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return resultList;
    }
}
