/*
 * Lists the output colour modes of a file. Each constant pairs a display text from R with an icon,
 * which is loaded once when the enum class initialises. toString returns that text, so lists and
 * combo boxes show it. Two factory methods turn outside input into a mode: one matches the exact
 * constant name, the other reads a list of dot colours.
 */
package com.galvovex.common.constants;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import java.util.List;

import javax.swing.Icon;

public enum ColorModeEnum
{
    /** 档案无输出色彩信息 */
    NONE(R.GANGING_UNDETERMINED, ResourceLoader.getImageIcon("/images/common/unknown.png")), // $NON-NLS-1$
    /** 彩色输出 */
    CMYK(R.COMMON_COLOR, ResourceLoader.getImageIcon("/images/common/cmyk.png")), // $NON-NLS-1$
    /** 黑白输出 */
    GRAY(R.COLOR_MONO, ResourceLoader.getImageIcon("/images/common/gray.png")), // $NON-NLS-1$
    /** 双色输出 */
    MULTIRED(R.COMMON_DUOTONE, ResourceLoader.getImageIcon("/images/common/multired.png")); // $NON-NLS-1$

    /** 显示文本 */
    private String text;
    
    /** 图标 */
    private Icon icon;

    private ColorModeEnum(String text, Icon icon)
    {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString()
    {
        return this.text;
    }

    public Icon getIcon()
    {
        return this.icon;
    }

    /**
     * 由枚举的名字获取颜色模式，只有名字完全匹配才能获取到
     * @param colorModeStr 枚举名称
     * @return 档案输出色彩模式
     */
    public static final ColorModeEnum parseFromString(String colorModeStr)
    {
        try
        {
            // valueOf is case-sensitive. It throws on null as well as on an unknown name, and the
            // catch turns both into NONE, so "gray" gives NONE while "GRAY" gives GRAY.
            return ColorModeEnum.valueOf(colorModeStr);
        }
        catch (Exception e)
        {
            return ColorModeEnum.NONE;
        }
    }

    /**
     * 由网点颜色获取颜色模式，只有单一黑色时为黑白，否则为彩色
     * @param dotColors 网点颜色
     * @return 档案输出色彩模式
     */
    public static final ColorModeEnum parseFromDotColors(List<String> dotColors)
    {
        // A null or empty list gives NONE. A list of exactly one "black" in any case gives GRAY.
        // Anything else, such as ["Black", "Cyan"] or a single non-black colour, gives CMYK. This
        // method never returns MULTIRED.
        ColorModeEnum colorMode = ColorModeEnum.NONE;
        if (dotColors != null && !dotColors.isEmpty())
        {
            if (dotColors.size() == 1 && dotColors.get(0).equalsIgnoreCase("Black")) //$NON-NLS-1$
            {
                colorMode = ColorModeEnum.GRAY;
            }
            else
            {
                colorMode = ColorModeEnum.CMYK;
            }
        }
        return colorMode;
    }
}
