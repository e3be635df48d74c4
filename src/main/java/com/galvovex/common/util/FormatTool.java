/*
 * Formats strings with java.text.MessageFormat, keeping one compiled MessageFormat per pattern
 * text in a static map so each pattern is parsed only once. The overloads taking one to four
 * arguments wrap them in an array for the array form. The geometry helpers use fixed two-decimal
 * patterns, while the date and time helpers build a new SimpleDateFormat on each call.
 */
package com.galvovex.common.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串的格式化
 * <p>
 */
public class FormatTool {

    private static Map patternFormatMap = new HashMap();

    /**
     * 通过这里来格式化字符串
     */
    public static String format(String pattern, Object[] args) {

        // Keyed by the exact pattern string: the first call compiles and stores the pattern, and
        // later calls reuse it.
        MessageFormat formatObj = (MessageFormat) patternFormatMap
                .get(pattern);
        if (formatObj == null) {
            formatObj = new MessageFormat(pattern);
            patternFormatMap.put(pattern, formatObj);
        }

        String formattedStr = formatObj.format(args);

        return formattedStr;
    }

    public static String format(String pattern, Object arg1, Object arg2,
            Object arg3, Object arg4) {
        return format(pattern, new Object[] { arg1, arg2, arg3, arg4 });
    }

    public static String format(String pattern, Object arg1, Object arg2,
            Object arg3) {
        return format(pattern, new Object[] { arg1, arg2, arg3 });
    }

    public static String format(String pattern, Object arg1, Object arg2) {
        return format(pattern, new Object[] { arg1, arg2 });
    }

    public static String format(String pattern, Object arg1) {
        return format(pattern, new Object[] { arg1 });
    }

    /**
     * Prints the two corners rather than width and height. A box at (1, 2) of size 3 by 4 gives
     * "1.00 2.00 4.00 6.00" where the default locale uses '.' as the decimal point.
     */
    public static String formatClipBox(Rectangle2D clipBox) {
        return format("{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00}",
                new Double(clipBox.getX()), new Double(clipBox.getY()),
                new Double(clipBox.getX() + clipBox.getWidth()), new Double(
                        clipBox.getY() + clipBox.getHeight()));
    }

    public static String formatAffineTransform(AffineTransform at) {
        double[] matrix = new double[6];
        // getMatrix fills m00, m10, m01, m11, m02, m12 in that order, so the identity transform
        // prints "1.00 0.00 0.00 1.00 0.00 0.00"; each value is narrowed to float before
        // formatting.
        at.getMatrix(matrix);
        return format("{0,number,0.00} {1,number,0.00} {2,number,0.00} "
                + "{3,number,0.00} {4,number,0.00} {5,number,0.00}",
                new Object[] { new Float((float) matrix[0]),
                        new Float((float) matrix[1]),
                        new Float((float) matrix[2]),
                        new Float((float) matrix[3]),
                        new Float((float) matrix[4]),
                        new Float((float) matrix[5]), });
    }

    /**
     * 把date格式转换成String类型
     *
     * @param date
     *            日期
     * @return String 类型
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM/dd/yy").format(date);
    }

    /**
     * 把time格式转换成String类型
     *
     * @param time
     *            时间
     * @return String 类型
     */
    public static String formatTime(Date time) {
        return new SimpleDateFormat("HH:mm:ss").format(time);
    }

}
