/*
 * Integer codes for export formats (0 to 5), photo scale modes and photo size units.
 */
package com.galvovex.elecroc.jtp.export;

public class ExportConstants {
    public static final int EXPORT_PDF=0;   //输出PDF
    public static final int EXPORT_LPDF=1;   //输出网络PDF
    public static final int EXPORT_FIT=2; //输出FIT
    public static final int EXPORT_CEB=3; //输出CEB
    public static final int EXPORT_PHOTO=4; //输出照片
    public static final int EXPORT_PS=5; //输出PS

    //照片--幅面
    public static final int PHOTO_SCALE_STANDARD=0; //标准幅面
    public static final int PHOTO_SCALE_FITWIDTH=1; //适应宽度
    public static final int PHOTO_SCALE_FITHEIGHT=2;//适应高度

    //照片--尺寸单位
    public static final int PHOTO_UNIT_PIXEL=0;//像素
    public static final int PHOTO_UNIT_PERCENT=1;//百分比

    /**
     * These start at 1, so their values 1 and 2 coincide with EXPORT_LPDF and EXPORT_FIT; an int
     * alone does not say which group it belongs to.
     */
    public static final int EXPORT_TYPE_E2 = 1;
    public static final int EXPORT_TYPE_E3 = 2;
}
