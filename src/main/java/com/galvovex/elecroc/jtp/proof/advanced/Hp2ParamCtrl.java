/*
 * Drives the HP advanced print panel: it fills four combo boxes and two check boxes from an
 * Hp2Properties object and an Hp2ParamData record, and writes the user's choices back.
 * setAdvancedParamToUI shows each list entry by its display part and selects the name matching the
 * stored value; getParamDataFromUI turns the selected names back into values through the same
 * properties. A print-pass value of 1 disables bidirectional printing and the speed box, both when
 * data is loaded and, once regListeners has run, whenever the pass selection changes.
 * printPassProps is the state shared between loading and that listener.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * HP高级打印控制器,负责与高级打印有关的组件加载,参数设置和事件处理等
 *
 */
public class Hp2ParamCtrl extends AdvancedCtrl {
    //打印遍数
    @ResAssociated
    private JLabel printPassLab = new JLabel();
    @ResAssociated
    private JComboBox printPassBox = new JComboBox();
    /**
     * Created on the first regListeners call and reused afterwards, so removeListeners detaches
     * the same instance that was added.
     */
    private ActionListener printPassAction;
    /**
     * Properties last given to setAdvancedParamToUI, used to turn the selected pass display name
     * back into its value.
     */
    private Hp2Properties printPassProps;
    //打印速度
    @ResAssociated
    private JLabel speedLab = new JLabel();
    @ResAssociated
    private JComboBox speedBox = new JComboBox();
    //打印质量
    @ResAssociated
    private JLabel qualityLab = new JLabel();
    @ResAssociated
    private JComboBox qualityBox = new JComboBox();
    //墨盒模式
    @ResAssociated
    private JLabel inkTypeLab = new JLabel();
    @ResAssociated
    private JComboBox inkTypeBox = new JComboBox();
    //双向打印
    @ResAssociated
    private JCheckBox biDirection = new JCheckBox();
    //自动切纸
    @ResAssociated
    private JCheckBox autoCut = new JCheckBox();

    public Hp2ParamCtrl(Locale locale) {
        initialize(locale);
    }

    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // Keys are the field names of the ten resource-bound components, and the initial capacity
        // matches that count.
        HashMap<String, Component> map = new HashMap<String, Component>(10);
        map.put("printPassLab", printPassLab);
        map.put("printPassBox", printPassBox);
        map.put("speedLab", speedLab);
        map.put("speedBox", speedBox);
        map.put("qualityLab", qualityLab);
        map.put("qualityBox", qualityBox);
        map.put("inkTypeLab", inkTypeLab);
        map.put("inkTypeBox", inkTypeBox);
        map.put("biDirection", biDirection);
        map.put("autoCut", autoCut);
        return map;
    }

    @Override
    protected String getUIConfigPath(String deviceName) {
        String folder = "";
        // Device models map onto one of five shared layout folders, e.g. 5500PS reads
        // uicfg/hp/Hp_1050C.cfg; a name not listed leaves the folder empty and yields
        // uicfg/hp/Hp_.cfg.
        if (deviceName.equals("1050C") || deviceName.equals("5500") || deviceName.equals("5500PS") || deviceName.equals("1055C")) {
            folder = "1050C";
        } else if (deviceName.equals("4000")) {
            folder = "4000";
        } else if (deviceName.equals("5000") || deviceName.equals("5000PS")) {
            folder = "5000";
        } else if (deviceName.equals("3500C") || deviceName.equals("2000C") || deviceName.equals("3000C") || deviceName.equals("2500C")) {
            folder = "3500C";
        } else if (deviceName.equals("800") || deviceName.equals("750C") || deviceName.equals("650C") || deviceName.equals("450C") || deviceName.equals("350C")) {
            folder = "800";
        }
        return "uicfg/hp/Hp_" + folder + ".cfg";
    }

    private void initialize(Locale locale) {
        assemble(locale);
    }

    @Override
    public void getParamDataFromUI(IParamData paramData, IProperties properties) {
        ProofParamData proofParam = (ProofParamData) paramData;
        Hp2ParamData advancedParam = (Hp2ParamData) proofParam.getAdvancedParam();
        ProofProperties proofProps = (ProofProperties) properties;
        Hp2Properties hp2Props = (Hp2Properties) proofProps.getAdvancedProperties();

        // 打印遍数
        if (printPassBox.isEnabled()) {
            String valueDis = printPassBox.getSelectedItem().toString();
            // The display name is mapped back through the printPass list; if no entry carries that
            // name, the value becomes an empty string.
            advancedParam.fz_PrintPass = hp2Props.getValueFromDisplayName(valueDis, "printPass");
        }
        advancedParam.fz_PrintPassIndex = String.valueOf(printPassBox.getSelectedIndex());

        // 打印速度
        if (speedBox.isEnabled()) {
            String valueDis = speedBox.getSelectedItem().toString();
            advancedParam.fz_PrintSpeed = hp2Props.getValueFromDisplayName(valueDis, "speed");
        }
        advancedParam.fz_PrintSpeedIndex = String.valueOf(speedBox.getSelectedIndex());

        // 打印质量
        if (qualityBox.isEnabled()) {
            String valueDis = qualityBox.getSelectedItem().toString();
            advancedParam.fz_PrintQuality = hp2Props.getValueFromDisplayName(valueDis, "quality");
        }
        advancedParam.fz_PrintQualityIndex = String.valueOf(qualityBox.getSelectedIndex());

        // 墨水模式
        if (inkTypeBox.isEnabled()) {
            String valueDis = inkTypeBox.getSelectedItem().toString();
            advancedParam.fz_InkType = hp2Props.getValueFromDisplayName(valueDis, "inkType");
        }
        advancedParam.fz_InkTypeIndex = String.valueOf(inkTypeBox.getSelectedIndex());

        // 双向打印
        advancedParam.fz_BiDirectionPrint = biDirection.isSelected() ? "true" : "false";
        // 自动切纸
        advancedParam.fz_AutoCut = (!autoCut.isEnabled() || !autoCut.isSelected()) ? "false" : "true";
    }

    @Override
    public void regListeners() {
        if (printPassAction == null) {
            printPassAction = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The selection is null when the box holds no items, and the check is skipped
                    // then.
                    Object item = printPassBox.getSelectedItem();
                    if (item != null) {
                        // Without properties from setAdvancedParamToUI no value can be resolved,
                        // so both controls stay enabled; a display name whose value is 1 disables
                        // both.
                        boolean isSinglePass = printPassProps != null
                                && "1".equals(printPassProps.getValueFromDisplayName(item.toString(), "printPass"));
                        biDirection.setEnabled(!isSinglePass);
                        speedBox.setEnabled(!isSinglePass);
                    }
                }
            };
        }
        printPassBox.addActionListener(printPassAction);
    }

    @Override
    public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
        ProofParamData proofParam = (ProofParamData) paramData;
        Hp2ParamData advancedParam = (Hp2ParamData) proofParam.getAdvancedParam();
        ProofProperties proofProps = (ProofProperties) properties;
        Hp2Properties hp2Props = (Hp2Properties) proofProps.getAdvancedProperties();

        //-------------------- 打印遍数 --------------------//
        printPassProps = hp2Props;
        ArrayList<String> printPassList = hp2Props.getPrintPass();
        // Each box is cleared and refilled on every call; an empty or missing list disables the
        // box together with its label.
        printPassBox.removeAllItems();
        if (printPassList == null || printPassList.size() == 0) {
            printPassLab.setEnabled(false);
            printPassBox.setEnabled(false);
        } else {
            printPassLab.setEnabled(true);
            printPassBox.setEnabled(true);
            for (String item : printPassList) {
                // Shows the text after the first slash, or the whole entry when it has none, e.g.
                // 2/Two passes is shown as Two passes.
                printPassBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = hp2Props.getDisplayNameFromValue(advancedParam.fz_PrintPass, "printPass");
            // The stored value is converted to its display name before selection; with no matching
            // entry the name is empty.
            printPassBox.setSelectedItem(valueDis);
        }

        //-------------------- 打印速度 --------------------//
        ArrayList<String> printSpeedList = hp2Props.getPrintSpeedList();
        speedBox.removeAllItems();
        if (printSpeedList == null || printSpeedList.size() == 0) {
            speedLab.setEnabled(false);
            speedBox.setEnabled(false);
        } else {
            speedLab.setEnabled(true);
            speedBox.setEnabled(true);
            for (String item : printSpeedList) {
                speedBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = hp2Props.getDisplayNameFromValue(advancedParam.fz_PrintSpeed, "speed");
            speedBox.setSelectedItem(valueDis);
        }

        //-------------------- 打印质量 --------------------//
        ArrayList<String> printQualityList = hp2Props.getPrintQulityList();
        qualityBox.removeAllItems();
        // Unlike the pass and speed lists, the quality and ink lists are read without a null
        // check; Hp2Properties creates all four lists non-null.
        if (printQualityList.size() == 0) {
            qualityLab.setEnabled(false);
            qualityBox.setEnabled(false);
        } else {
            qualityLab.setEnabled(true);
            qualityBox.setEnabled(true);
            for (String item : printQualityList) {
                qualityBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = hp2Props.getDisplayNameFromValue(advancedParam.fz_PrintQuality, "quality");
            qualityBox.setSelectedItem(valueDis);
        }

        //-------------------- 墨水模式 --------------------//
        ArrayList<String> inkTypeList = hp2Props.getInkList();
        inkTypeBox.removeAllItems();
        if (inkTypeList.size() == 0) {
            inkTypeLab.setEnabled(false);
            inkTypeBox.setEnabled(false);
        } else {
            inkTypeLab.setEnabled(true);
            inkTypeBox.setEnabled(true);
            for (String item : inkTypeList) {
                inkTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = hp2Props.getDisplayNameFromValue(advancedParam.fz_InkType, "inkType");
            inkTypeBox.setSelectedItem(valueDis);
        }

        //-------------------- 双向打印 --------------------//
        biDirection.setSelected(advancedParam.fz_BiDirectionPrint.equals("true") ? true : false);

        //-------------------- 自动切纸 --------------------//
        autoCut.setSelected(advancedParam.fz_AutoCut.equals("true") ? true : false);

        // Single-pass state comes from the stored value, not from the box selection, and is
        // applied after all boxes are filled, so it overrides the enabling done above for the
        // speed box.
        boolean isSinglePass = "1".equals(advancedParam.fz_PrintPass);
        // For a record whose device name is HP4000, the bidirectional box keeps its current
        // enabled state.
        if (!advancedParam.fz_DeviceName.equals("HP4000")) {
            biDirection.setEnabled(!isSinglePass);
        }
        // When there is no pass list, the speed box keeps the state set from its own list.
        if (printPassList != null && printPassList.size() != 0) {
            speedBox.setEnabled(!isSinglePass);
        }
    }

    @Override
    public void removeListeners() {
        printPassBox.removeActionListener(printPassAction);
    }

    @Override
    public void setColorCorrection(INIFileAccessor iniFile) {
//        [device parameter]
//        InkType=1
        iniFile.setSectionIgnoreCase(true);
        LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
        String inkType = paramTable.get("InkType");
        // InkType 0 or 1 selects the first or second ink entry; -1 or any other value leaves the
        // selection as loaded, and the box is disabled in every case.
        if (!inkType.equals("-1") && inkTypeBox.getItemCount() != 0) {
            if (inkType.equals("0")) {
                inkTypeBox.setSelectedIndex(0);
            } else if (inkType.equals("1")) {
                inkTypeBox.setSelectedIndex(1);
            }
        }
        inkTypeBox.setEnabled(false); //校色时禁止修改墨水模式
    }

    @Override
    public boolean checkAdvanParam() {
        // No cross-field check is made for the HP settings, so every combination is accepted.
        return true;
    }
}
