/*
 * Units for sheet coordinates, each of which converts to points (1/72 inch); pixel units convert
 * according to a given dpi.
 */
package com.galvovex.elecroc.module.impostpl;

/**
 * 印刷对象及图形的坐标系中使用的单位对象
 */
public class Unit
{
    public static final Unit MM = new Unit("mm", -1);
    public static final Unit CM = new Unit("cm", -1);
    public static final Unit INCH = new Unit("inches", -1);
    public static final Unit Pt = new Unit("Pt", -1);

    /**
     * 创建一个以像素为单位的Unit对象
     * @param resolution 图像分辨率，单位：dpi
     * @return
     */
    public static Unit createPixelUnit(int resolution) {
        return new Unit("pixels", resolution);
    }

    private String name = null;
    /**
     * Fixed units keep -1; only pixel units carry a dpi.
     */
    private int resolution = -1;

    private Unit(String name, int resolution) {
        this.name = name;
        this.resolution = resolution;
    }

    /**
     * 获取单位转换到系统坐标（点坐标）的个数
     * @return
     */
    public float getPixelCountOfUnit() {
        // Compared by identity, so every Unit made by createPixelUnit falls to the pixel case.
        // Examples: mm ≈ 2.835 points; 300 dpi → 0.24 points.
        if(this == MM)
            return 72.0f / 25.4f;
        else if(this == CM)
            return 10 * 72 / 25.4f;
        else if(this == INCH)
            return 72;
        else if(this == Pt)
            return 1;
        else //(this == Pixel)
            return 72.0f / resolution;
    }
}
