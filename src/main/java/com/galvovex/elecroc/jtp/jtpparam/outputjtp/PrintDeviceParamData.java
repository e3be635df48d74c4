/*
 * Adds plotter settings, namely colorant order, spot colour, centring, blank margin, the
 * exceed-media flag and copy count, on top of the shared output settings. Load and save call the
 * parent version first and then handle these keys. Colorant order is kept in memory as one string
 * of order codes joined by '>', while the INI holds a Number key plus one SeparationSpecN name per
 * position; getColorOrder and setColorOrder convert between the two.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;

import java.util.StringTokenizer;

/**
 * 种类： Class
 * <P>
 * 名称： PrintDeviceParamData.java
 * <P>
 * 作用： 静电绘图仪类参数数据。
 * <P>
 */
public abstract class PrintDeviceParamData extends OutputParamData {
    // 着色顺序
    public String fz_ColorantOrder;
    // 专色
    public String fz_EnableSpot;
    // 居中
    public String centerAcross = "Both";
    // 毗邻
    public String fz_Blank = "0 0";
    // 超出媒体印刷
    public String enableExceedMedia = "false";
    // 份数
    public String fz_Copies = "1";

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        super.loadParam(iniFile);
        // 着色顺序
        fz_ColorantOrder = getColorOrder(iniFile);
        // 专色
        fz_EnableSpot = iniFile.get("ColorantControl",
            "FZ_SpotColor", "false");
        // 图像设置
        centerAcross = iniFile.get("ImageSetterParams", "CenterAcross", "Both");
        // When FZ_Blank is missing, the text "0.0 0.0" is used.
        fz_Blank = iniFile.get("ImageSetterParams", "FZ_Blank", "0.0 0.0");
        enableExceedMedia = iniFile.get("ImageSetterParams",
            "EnableExceedMedia", "false");
        fz_Copies = iniFile.get("ImageSetterParams", "FZ_Copies", "1");
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        super.saveParam(iniFile);
        // 着色顺序
        setColorOrder(iniFile, fz_ColorantOrder);
        // 专色
        iniFile.add("ColorantControl", "FZ_SpotColor", fz_EnableSpot);
        // 图像设置
        iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
        iniFile.add("ImageSetterParams", "FZ_Blank", fz_Blank);
        iniFile.add("ImageSetterParams", "EnableExceedMedia", enableExceedMedia);
        iniFile.add("ImageSetterParams", "FZ_Copies", fz_Copies);
    }

    /**
     * Each separation name is mapped through ColorMode.getColorOrderByName and the codes are
     * joined with '>', so Number 3 yields code0>code1>code2.
     */
    private String getColorOrder(INIFileAccessor iniFile) {
        StringBuffer buf = new StringBuffer();
        int number = StringUtils.getInteger(iniFile.get("ColorantOrder", 
            "Number", "0"));
        // A zero, negative or absent Number gives an empty order string.
        if (number <= 0) {
            return buf.toString();
        }
        // The first entry is appended without a separator so the string never starts with '>'; any
        // missing spec falls back to Gray.
        String sep = iniFile.get("ColorantOrder", 
            "SeparationSpec0", "Gray");
        buf.append(ColorMode.getColorOrderByName(sep));
        for (int i = 1; i < number; i++) {
            sep = iniFile.get("ColorantOrder", 
                "SeparationSpec" + i, "Gray");
            buf.append('>').append(ColorMode.getColorOrderByName(sep));
        }
        return buf.toString();
    }

    /**
     * Each '>'-separated token is turned back into a name with ColorMode.getColorNameByOrder and
     * stored as SeparationSpec0, SeparationSpec1 and so on.
     */
    private void setColorOrder(INIFileAccessor iniFile, String order) {
        // StringTokenizer skips empty tokens, so an empty order writes no specs and a Number of 0,
        // and "a>>b" counts as two entries.
        StringTokenizer token = new StringTokenizer(order, ">");
        int count = 0;
        while (token.hasMoreTokens()) {
            String colorName = ColorMode.getColorNameByOrder(token.nextToken());
            iniFile.add("ColorantOrder", 
                "SeparationSpec" + count, colorName);
            count++;
        }
        // Number is written after the loop because it must equal how many tokens were stored.
        iniFile.add("ColorantOrder", "Number", String.valueOf(count));
    }

}
