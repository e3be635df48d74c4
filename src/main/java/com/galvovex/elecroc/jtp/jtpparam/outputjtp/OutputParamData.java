/*
 * Holds the output settings shared by device parameter classes and maps them to and from an INI
 * accessor under fixed section and key pairs. loadParam and saveParam touch the same pairs in the
 * same order, starting with the mark parameters, so a saved accessor reloads to the same values.
 * reset restores fixed literal defaults without reading any file. Subclasses extend both load and
 * save by calling the super version first and then handling their own keys.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

/**
 * 种类： Class
 * <P>
 * 名称： OutputParamData.java
 * <P>
 * 作用： 设备类参数数据。
 * <P>
 */
public abstract class OutputParamData extends JtpParamData {
    // 标记参数
    protected MarkParameter markParam = new MarkParameter();
    // 颜色管理
    public String fz_ProcessColorModel = "DeviceCMYK";
    // 媒体 - 名称
    public String userMediaType = "Default";
    // 媒体 - 尺寸
    public MediaDimension mediaDimension = new MediaDimension(MediaDimension.CUSTOM,
        5669.29150390625, 3367.55908203125);
    // 缩放系数
    public String fz_ScaleX = "100";
    public String fz_ScaleY = "100";
    /**
     * Unlike the text flags around it, this one is a real boolean, read with getBoolean and
     * written through the boolean form of add.
     */
    public boolean fz_fitToPage = false;
    // 旋转角度
    public String fz_RotateAngle;
    // 镜向
    public String fz_Mirror = "false";
    // 叠印
    public String fz_UserDefinedOverprintParams = "false";
    public String fz_OverprintParams = "DisableBlack";

    /**
     * 取得标记参数
     * @return MarkParameter
     */
    public MarkParameter getMarkParameter() {
        // Returns the held object itself, so changes made through it show up in the next save.
        return markParam;
    }

    /**
     * 设定标记参数
     * @param param MarkParameter
     */
    public void setMarkParameter(MarkParameter param) {
        markParam = param;
    }

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // 标记
        markParam.loadSavedInstance(iniFile);
        // 颜色管理
        fz_ProcessColorModel = iniFile.get("ColorantControl",
            "ProcessColorModel", "DeviceCMYK");
        // 媒体类型及媒体尺寸
        userMediaType = iniFile.get("Media", "UserMediaType", "A0");
        // The media type is read before the dimension because parseMediaDimension needs both; when
        // either key is absent its default text is used.
        String dim = iniFile.get("Media", "Dimension",
            "5669.2913 3367.559");
        // mediaDimension is replaced by a new object built from the type and the space-separated
        // size text, not updated in place.
        mediaDimension = MediaDimension.parseMediaDimension(userMediaType, dim);
        // 缩放系数
        fz_ScaleX = iniFile.get("RenderingParams", "FZ_ScaleX", "100");
        fz_ScaleY = iniFile.get("RenderingParams", "FZ_ScaleY", "100");
        // getBoolean falls back to false when FZ_FitToPage is missing.
        fz_fitToPage = iniFile.getBoolean("RenderingParams", 
            "FZ_FitToPage", false);
        // 图像设置 - 旋转、镜向
        fz_RotateAngle = iniFile.get("ImageSetterParams", "Rotate", "0");
        // The rotate angle has no field initializer, so it stays null until this load or reset
        // assigns it.
        fz_Mirror = iniFile.get("ImageSetterParams", "MirrorAround", "false");
        // 颜色分色控制 - 叠印
        fz_UserDefinedOverprintParams = iniFile.get("SeparationControlParams",
            "FZ_UserDefinedOverprintParams", "false");
        fz_OverprintParams = iniFile.get("SeparationControlParams",
            "FZ_OverprintParams", "DisableBlack");
    }

    /**
     * Restores the mark parameters and each field of this class to a literal value; the media
     * dimension becomes a fresh CUSTOM object with the same width and height as the field
     * initializer.
     */
    @Override
    public void reset() {
        // 标记
        markParam.reset();
        // 颜色管理
        fz_ProcessColorModel = "DeviceCMYK";
        // 媒体类型及媒体尺寸
        userMediaType = "A4";
        mediaDimension = new MediaDimension(MediaDimension.CUSTOM,
            5669.29150390625, 3367.55908203125);
        // 缩放系数
        fz_ScaleX = "100";
        fz_ScaleY = "100";
        fz_fitToPage = false;
        // 图像设置 - 旋转、镜向
        fz_RotateAngle = "0";
        fz_Mirror = "false";
        // 颜色分色控制 - 叠印
        fz_UserDefinedOverprintParams = "false";
        fz_OverprintParams = "DisableBlack";
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        // 标记
        markParam.saveCurrentInstance(iniFile);
        // 颜色管理
        iniFile.add("ColorantControl", "ProcessColorModel",
            fz_ProcessColorModel);
        // 媒体类型及媒体尺寸
        iniFile.add("Media", "UserMediaType", userMediaType);
        // The dimension is written with toSavedString, the text form that loadParam later hands
        // back to parseMediaDimension.
        iniFile.add("Media", "Dimension", mediaDimension.toSavedString());
        // 缩放系数
        iniFile.add("RenderingParams", "FZ_ScaleX", fz_ScaleX);
        iniFile.add("RenderingParams", "FZ_ScaleY", fz_ScaleY);
        iniFile.add("RenderingParams", 
            "FZ_FitToPage", fz_fitToPage);
        // 图像设置 - 旋转、镜向
        iniFile.add("ImageSetterParams", "Rotate", fz_RotateAngle);
        iniFile.add("ImageSetterParams", "MirrorAround", fz_Mirror);
        // 颜色分色控制 - 叠印
        iniFile.add("SeparationControlParams",
            "FZ_UserDefinedOverprintParams", fz_UserDefinedOverprintParams);
        iniFile.add("SeparationControlParams",
            "FZ_OverprintParams", fz_OverprintParams);
    }

}
