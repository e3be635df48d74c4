/*
 * Reads the HP advanced option lists from a device INI file and converts an entry between its
 * stored value and its display name. Each entry has the form value/display. loadAdvancedProperties
 * fills four lists, and the two lookup methods choose a list by a key string: printPass, speed,
 * quality or inkType. Hp2ParamCtrl fills its combo boxes from the getters and uses the lookups in
 * both directions.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/*
 * HP高级设置参数
 */
public class Hp2Properties extends AdvancedProperties {
    private ArrayList<String> printPassList = new ArrayList<String>();
    private ArrayList<String> printSpeedList = new ArrayList<String>();
    private ArrayList<String> printQualityList = new ArrayList<String>();
    //墨盒模式
    private ArrayList<String> inkTypeList = new ArrayList<String>();

    public ArrayList<String> getPrintPass() {
        return printPassList;
    }

    public ArrayList<String> getPrintSpeedList() {
        return printSpeedList;
    }

    public ArrayList<String> getPrintQulityList() {
        return printQualityList;
    }

    public ArrayList<String> getInkList() {
        return inkTypeList;
    }

    @Override
    public void loadAdvancedProperties(INIFileAccessor iniFile) {
        // Each section stores its entry count under Number and its entries under a prefix plus a
        // zero-based index, e.g. InkMode with Number=2 reads Ink0 and Ink1; a section without a
        // count adds nothing.
        int count = iniFile.getInt("InkMode", "Number", 0);
        for (int i = 0; i < count; i++) {
            inkTypeList.add(iniFile.get("InkMode", "Ink" + i, ""));
        }

        //打印遍数
        count = iniFile.getInt("FZ_PassNum", "Number", 0);
        for (int i = 0; i < count; i++) {
            printPassList.add(iniFile.get("FZ_PassNum", "FZ_PassNum" + i, ""));
        }
        //打印速度
        count = iniFile.getInt("Speed", "Number", 0);
        for (int i = 0; i < count; i++) {
            printSpeedList.add(iniFile.get("Speed", "Speed" + i, ""));
        }
        //打印质量
        count = iniFile.getInt("PrintQuality", "Number", 0);
        for (int i = 0; i < count; i++) {
            printQualityList.add(iniFile.get("PrintQuality", "PrintQuality" + i, ""));
        }
    }

    /**
     * 根据显示名字获得值
     */
    public String getValueFromDisplayName(String display, String list) {
        ArrayList<String> listEntries = null;
        // The key string picks which of the four lists is searched.
        if (list.equals("printPass")) {
            listEntries = printPassList;
        } else if (list.equals("speed")) {
            listEntries = printSpeedList;
        } else if (list.equals("quality")) {
            listEntries = printQualityList;
        } else if (list.equals("inkType")) {
            listEntries = inkTypeList;
        }
        for (int i = 0; i < listEntries.size(); i++) {
            String entry = listEntries.get(i);
            String[] parts = entry.split("/");
            // An entry with no display part is skipped. When several entries share a display name,
            // the first one wins.
            if (parts.length > 1 && parts[1].equals(display)) {
                return parts[0];
            }
        }
        // An empty string signals that no entry carries this display name.
        return "";
    }

    /**
     * 根据值获得显示名字
     */
    public String getDisplayNameFromValue(String val, String type) {
        ArrayList<String> listEntries = null;
        if (type.equals("printPass")) {
            listEntries = printPassList;
        } else if (type.equals("speed")) {
            listEntries = printSpeedList;
        } else if (type.equals("quality")) {
            listEntries = printQualityList;
        } else if (type.equals("inkType")) {
            listEntries = inkTypeList;
        }
        for (int i = 0; i < listEntries.size(); i++) {
            String entry = listEntries.get(i);
            String[] parts = entry.split("/");
            // The first entry whose value part matches wins; an entry without a display part, such
            // as 3/, whose trailing empty part split drops, is passed over.
            if (parts[0].equals(val) && parts.length > 1) {
                return parts[1];
            }
        }
        return "";
    }
}
