/*
 * Loads the choice lists for the Epson advanced settings from a device INI file and converts
 * media-type entries between their stored value and their display name. loadAdvancedProperties
 * fills the quality list with two fixed labels chosen by locale, then reads the paper-source,
 * media-type and ink-mode sections. Until it has run, the getters return empty lists and a null
 * ink list. Media-type entries keep the form value/display, which the two lookup methods split
 * apart.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/*
 * EPSON高级设置参数
 */
public class EpsonProperties extends AdvancedProperties {
    //系统参数
    private static SystemParam param = SystemParam.getInstance();
    //纸盒
    private ArrayList<String> paperSourceList = new ArrayList<String>();
    //打印质量
    private ArrayList<String> qualityList = new ArrayList<String>();
    //纸张
    private ArrayList<String> mediaTypeList = new ArrayList<String>();
    //墨水模式
    private ArrayList<String> inkModeList = null;

    public ArrayList<String> getPaperSourceList() {
        return paperSourceList;
    }

    public ArrayList<String> getQualityList() {
        return qualityList;
    }

    public ArrayList<String> getMediaTypeList() {
        return mediaTypeList;
    }

    public ArrayList<String> getInkModeList() {
        return inkModeList;
    }

    @Override
    public void loadAdvancedProperties(INIFileAccessor iniFile) {
        if (param.isChineseLocale()) {
            qualityList.add("速度优先");
            qualityList.add("质量优先");
        } else {
            qualityList.add("Speed First");
            qualityList.add("Quality First");
        }

        //----------------------------- MediaLocation - 纸盒 --------------------------//
        int count = iniFile.getInt("MediaLocation", "Number", 0);
        for (int i = 0; i < count; i++) {
            paperSourceList.add(iniFile.get("MediaLocation", "MediaLocation" + i, ""));
        }

        //------------------------------- MediaType - 纸张 ----------------------------//
        count = iniFile.getInt("MediaType", "Number", 0);
        for (int i = 0; i < count; i++) {
            mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
        }

        //------------------------------- Ink - 墨水模式 ------------------------------//
        inkModeList = new ArrayList<String>();
        count = iniFile.getInt("InkMode", "Number", 0);
        for (int i = 0; i < count; i++) {
            String entry = iniFile.get("InkMode", "Ink" + i, "");
            String[] parts = entry.split("/");
            inkModeList.add(parts[0]);
        }
    }

    /**
     * 获得纸张值
     * @param display 纸张显示名,条目格式为 值/显示名
     * @return 纸张值
     */
    public String getValueFromDisplayName(String display) {
        for (int i = 0; i < this.mediaTypeList.size(); i++) {
            String entry = this.mediaTypeList.get(i);
            String[] parts = entry.split("/");
            // An entry with no "/" has only one part, so it never matches.
            if (parts.length > 1 && parts[1].equals(display)) {
                return parts[0];
            }
        }
        return "";
    }

    /**
     * 获得纸张名
     * @param val 纸张值
     * @return 纸张名
     */
    public String getDisplayNameFromValue(String val) {
        for (int i = 0; i < this.mediaTypeList.size(); i++) {
            String entry = this.mediaTypeList.get(i);
            String[] parts = entry.split("/");
            // The value is compared first; an entry such as A/ splits to a single part, because
            // split drops trailing empty parts, so it yields no name.
            if (parts[0].equals(val) && parts.length > 1) {
                return parts[1];
            }
        }
        // An empty string means no entry carried this value.
        return "";
    }
}
