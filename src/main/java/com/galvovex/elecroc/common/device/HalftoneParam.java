/*
 * Loads dot frequencies, dot angles and dot shapes from /Sysdata/halftone.ini once, when
 * getInstance first builds the single instance, and then serves the same lists on every call.
 * Reading goes through initial, which opens the file via SystemParam, and initFBSParam, which
 * fills the three lists section by section and tags each shape as frequency or amplitude type by
 * its id.
 */
package com.galvovex.elecroc.common.device;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * HalftoneParam类，内部含有一个HalftoneParam实例，并提供各个属性的获取方法和halftone.ini文件的初始化方法
 *
 */
public class HalftoneParam {
    /** Founder调频 0x00000010*/
    public static int FOUNDER_FM = 0x00000010;
    /** Founder调幅 0x00000014*/
    public static int FOUNDER_FAFM = 0x00000014;

    /**
     * The getters hand out these live lists, so any change a caller makes is seen by every later
     * caller.
     */
    private ArrayList<String> dotFreqList = new ArrayList<String>();
    private ArrayList<String> dotAngleList = new ArrayList<String>();
    private ArrayList<ScreenDotShape> dotShapeList = new ArrayList<ScreenDotShape>();

    // 单实例对象
    private static HalftoneParam instance = null;

    /**
     * HalftoneParam私有的构造方法
     *
     */
    private HalftoneParam() {
        initial();
    }

    /**
     * 获取单实例的类对象
     *
     * @return HalftoneParam
     */
    public static HalftoneParam getInstance() {
        if (instance == null) {
            instance = new HalftoneParam();
        }
        return instance;
    }

    /**
     * 网点频率
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getDotFrequencyList() {
        return dotFreqList;
    }

    /**
     * 网点角度
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getDotAngleList() {
        return dotAngleList;
    }

    /**
     * 挂网形状的list
     *
     * @return ArrayList<ScreenDotShape>
     */
    public ArrayList<ScreenDotShape> getScreenShapeList() {
        return dotShapeList;
    }

    /**
     * halftone.ini文件的初始化
     *
     */
    private void initial() {
        SystemParam sysParam = SystemParam.getInstance();
        try {
            // Any read or parse failure is printed and swallowed, leaving the lists empty or
            // filled only up to the failing entry.
            URL url = sysParam.getURL("/Sysdata/halftone.ini");
            INIFileAccessor iniFile = new INIFileAccessor(url);
            initFBSParam(iniFile);
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从ini文件读取网点频率、角度和形状列表
     *
     * @param iniFile
     */
    private void initFBSParam(INIFileAccessor iniFile) {
        String section = "DotFrequency_List";
        String key = null;
        // A missing Num reads as "0" and gives an empty list; entries are read from keys freq0 to
        // freq(Num-1), so Num 3 reads freq0, freq1 and freq2.
        int num = Integer.parseInt(iniFile.get(section, "Num", "0"));
        for (int i = 0; i < num; i++) {
            key = "freq" + i;
            String obj = iniFile.get(section, key);
            dotFreqList.add(obj);
        }

        section = "DotAngle_List";
        num = Integer.parseInt(iniFile.get(section, "Num", "0"));
        for (int i = 0; i < num; i++) {
            key = "angle" + i;
            String obj = iniFile.get(section, key);
            dotAngleList.add(obj);
        }

        // The language picks only the display name; the shape name is always the English entry, so
        // ScreenDotShape equality does not depend on the language.
        boolean is_zh_CN = SystemParam.getInstance().getLanguage().equals(
                "simplified_chinese");
        section = "DotShapeID_List";
        num = Integer.parseInt(iniFile.get(section, "Num", "0"));
        for (int i = 0; i < num; i++) {
            // A missing ID reads as -1, which is then typed as amplitude.
            int id = Integer.parseInt(iniFile.get(section, "ID" + i, "-1"));
            String cName = iniFile.get(section, "CName" + i);
            String eName = iniFile.get(section, "EName" + i);

            ScreenDotShape shape = new ScreenDotShape();
            if (!is_zh_CN) {
                shape.setDisplayName(eName);
            } else {
                shape.setDisplayName(cName);
            }
            shape.setDotShapeName(eName);
            shape.setDotShapeID(id);
            // Ids 16 (0x10) and 20 (0x14) become frequency type; all other ids become amplitude
            // type.
            if (id == FOUNDER_FM || id == FOUNDER_FAFM) {
                shape.setDotType(ScreenDotShape.FM_TYPE);
            } else {
                shape.setDotType(ScreenDotShape.AM_TYPE);
            }
            dotShapeList.add(shape);
        }
    }
}
