/*
 * Adds image-file output settings on top of the shared output settings: resolution, image setter
 * flags, separation options and a tuning curve name and path. loadParam and saveParam call the
 * parent version first and then handle their own keys. Most values are kept as the text stored in
 * the INI; the resolution is parsed into a DeviceResolution and written back from it. Saving
 * passes the curve path through getSavedCurvePath, so a path is only written when a curve is
 * chosen.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * 种类： Class
 * <P>
 * 名称： TiffDeviceParamData.java
 * <P>
 * 作用： 图像文件类设备类参数数据。
 * <P>
 */
public abstract class TiffDeviceParamData extends OutputParamData {
    // 分辨率
    public DeviceResolution resolution = new DeviceResolution(300f, 300f);
    // 剪切
    public String cutMedia =  "false";
    // 打孔
    public String punch =  "false";
    // 居中
    public String centerAcross =  "None";
    // 极性
    public String polarity =  "Negative";
    // 方框校色标
    public String fz_CheckLine =  "false";
    // 增粗
    public String fz_OverrideStroke =  "";
    // 细线处理
    public String fz_StrokeAdjustment =  "false";
    // 输出空白印版
    public String fz_OutputBlankPlane =  "false";
    // 专色输出
    public String fz_EnableSpotColor =  "true";
    // 微调曲线
    public String tuneCurve =  "";
    // 微调曲线路径
    public String tuneCurvePath =  "";

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        super.loadParam(iniFile);
        // 分辨率
        String res = iniFile.get("RenderingResolution", "Resolution",
            "300 300");
        // The resolution text, "300 300" when absent, is handed whole to the DeviceResolution
        // string constructor.
        resolution = new DeviceResolution(res);
        // 图像设置
        cutMedia = iniFile.get("ImageSetterParams", "CutMedia", "false");
        punch = iniFile.get("ImageSetterParams", "Punch", "false");
        centerAcross = iniFile.get("ImageSetterParams",
            "CenterAcross", "None");
        polarity = iniFile.get("ImageSetterParams",
            "Polarity", "Negative");
        fz_CheckLine = iniFile.get("ImageSetterParams",
            "FZ_CheckLine", "false");
        // 颜色分色控制
        fz_EnableSpotColor = iniFile.get("SeparationControlParams", 
            "FZ_EnableSpotColor", "true");
        fz_OutputBlankPlane = iniFile.get("SeparationControlParams",
            "FZ_OutputBlankPlane", "false");
        fz_StrokeAdjustment = iniFile.get("SeparationControlParams",
            "FZ_StrokeAdjustment", "false");
        // A missing FZ_OverrideStroke loads as the text "false".
        fz_OverrideStroke = iniFile.get("SeparationControlParams",
            "FZ_OverrideStroke", "false");
        // 微调曲线
        tuneCurve = iniFile.get("TuneCurveSet", "Name", "");
        // Name and path are read independently; the path is kept as read even when the name is
        // empty.
        tuneCurvePath = iniFile.get("TuneCurveSet", "Path", "");
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        // The parent writes its own keys, including some in ImageSetterParams and
        // SeparationControlParams, before these entries are added.
        super.saveParam(iniFile);
        // 分辨率
        iniFile.add("RenderingResolution", "Resolution",
            resolution.getSavedString());
        // 图像设置
        iniFile.add("ImageSetterParams", "CutMedia", cutMedia);
        iniFile.add("ImageSetterParams", "Punch", punch);
        iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
        iniFile.add("ImageSetterParams", "Polarity", polarity);
        iniFile.add("ImageSetterParams", "FZ_CheckLine", fz_CheckLine);
        // 颜色分色控制
        iniFile.add("SeparationControlParams", 
            "FZ_EnableSpotColor", fz_EnableSpotColor);
        iniFile.add("SeparationControlParams", 
            "FZ_OutputBlankPlane", fz_OutputBlankPlane);
        iniFile.add("SeparationControlParams",
            "FZ_StrokeAdjustment", fz_StrokeAdjustment);
        iniFile.add("SeparationControlParams",
            "FZ_OverrideStroke", fz_OverrideStroke);
        // 微调曲线
        iniFile.add("TuneCurveSet", "Name", tuneCurve);
        // The path goes through getSavedCurvePath, so an empty or "<None>" name saves an empty
        // path even if tuneCurvePath holds text.
        iniFile.add("TuneCurveSet", "Path", 
            getSavedCurvePath(tuneCurve, tuneCurvePath));
    }

    /**
     * 取得保存用的微调曲线路径，未选曲线时为空
     * @param curveName String
     * @param curvePath String
     * @return String
     */
    protected String getSavedCurvePath(String curveName, String curvePath) {
        if (curveName.equals("") || curveName.equalsIgnoreCase("<None>")) {
            return "";
        }
        return curvePath;
    }

    /**
     * 获取微调曲线路径
     * @return String
     */
    public String getTuneCurvePath() {
        return tuneCurvePath;
    }

    /**
     * 设定微调曲线路径
     * @param tuneCurvePath String
     */
    public void setTuneCurvePath(String tuneCurvePath) {
        this.tuneCurvePath = tuneCurvePath;
    }

    /**
     * Runs the parent reset first, then restores the listed fields; resolution and tuneCurvePath
     * keep their current values.
     */
    @Override
    public void reset() {
        super.reset();
        cutMedia =  "false";
        punch =  "false";
        centerAcross =  "None";
        polarity =  "Negative";
        fz_CheckLine =  "false";
        fz_OverrideStroke =  "";
        fz_StrokeAdjustment =  "false";
        fz_OutputBlankPlane =  "false";
        fz_EnableSpotColor =  "true";
        tuneCurve =  "";
    }

}
