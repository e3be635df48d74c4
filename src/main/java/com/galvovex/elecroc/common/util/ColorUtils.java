/*
 * Converts colour values between a 0–1 physical scale and a 0–100 percentage scale.
 */
package com.galvovex.elecroc.common.util;

public class ColorUtils {
    private ColorUtils() {}
    /**
     * 把颜色值统一到0--100之间
     * @param val
     * @return
     */
    public static Integer getColorValue(float val) {
        // Example: 0.97123 becomes 97.123, is cut to 97.12, then Math.round gives 97.
        float f = val * 100;
        f = (int) (f * 100f + 0.5f);
        f = f / 100f;
        return new Integer(Math.round(f));
    }

    /**
     *  把0--100之间的颜色值（Number或字符串，如 "97.123"）转换为[0,1]之间的物理颜色值
     *
     * @param val
     * @return
     */
    public static float getColorValue(Object val) {
        float f = 0;
        if (val instanceof Number) {
            f = ((Number)val).floatValue();
        } else {
            // Non-number values are parsed from toString, throwing NumberFormatException on bad
            // text.
            f = Float.valueOf(val.toString());
        }
        f = f / 100.0f;
        return f;
    }
}
