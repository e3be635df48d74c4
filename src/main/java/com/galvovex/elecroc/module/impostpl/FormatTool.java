package com.galvovex.elecroc.module.impostpl;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 包含有将常用参数格式化成字符串的方法。<br>
 */
public class FormatTool {
    /**
     * Cache of compiled MessageFormat objects keyed by pattern string; entries are never removed,
     * so each distinct pattern stays for the life of the class.
     */
    private static Map patternFormatMap = new HashMap();

    /**
     * 将任意个参数以相同的模版格式化成一个的字符串。<br>
     * 参数的个数不限制，也可一个参数都没有。
     *
     * @param pattern 字符串模版
     * @param args    任意个变量
     * @return 格式化后的字符串
     */
    public static String format(String pattern, Object[] args) {
        // The cache is a plain HashMap shared by all callers and the cached MessageFormat is
        // reused, so concurrent calls from several threads are not coordinated here.
        MessageFormat formatObj = (MessageFormat) patternFormatMap.get(pattern);
        if (formatObj == null) {
            formatObj = new MessageFormat(pattern);
            patternFormatMap.put(pattern, formatObj);
        }
        // A null or empty args array formats the pattern with no substitutions; placeholders
        // without a matching argument are left in the output as written.
        return formatObj.format(args);
    }

    /**
     * 将4个参数以相同的模版格式化成一个的字符串。<br>
     *
     * @param pattern 字符串模版
     * @param first   参数1
     * @param second  参数2
     * @param third   参数3
     * @param fourth  参数4
     * @return 格式化后的字符串
     */
    public static String format(String pattern, Object first, Object second, Object third, Object fourth) {
        return format(pattern, new Object[]{first, second, third, fourth});
    }

    /**
     * 将3个参数以相同的模版格式化成一个的字符串。<br>
     *
     * @param pattern 字符串模版
     * @param first   参数1
     * @param second  参数2
     * @param third   参数3
     * @return 格式化后的字符串
     */
    public static String format(String pattern, Object first, Object second, Object third) {
        return format(pattern, new Object[]{first, second, third});
    }

    /**
     * 将2个参数以相同的模版格式化成一个的字符串。<br>
     *
     * @param pattern 字符串模版
     * @param first   参数1
     * @param second  参数2
     * @return 格式化后的字符串
     */
    public static String format(String pattern, Object first, Object second) {
        return format(pattern, new Object[]{first, second});
    }

    /**
     * 将1个参数以相同的模版格式化成一个的字符串。<br>
     *
     * @param pattern 字符串模版
     * @param first   参数1
     * @return 格式化后的字符串
     */
    public static String format(String pattern, Object first) {
        return format(pattern, new Object[]{first});
    }

    /**
     * 将矩形的X、Y、X+宽、Y+高分别作为4个参数以{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00}
     * 的模版格式化成形如 0.00 0.00 0.00 0.00 这样的一个字符串。<br>
     *
     * @param clipBox Rectangle2D 型的矩形
     * @return 格式化后的字符串
     */
    public static String formatClipBox(Rectangle2D clipBox) {
        // The third and fourth values are the far corner, not width and height: a box at (10, 20)
        // sized 5 by 8 gives "10.00 20.00 15.00 28.00".
        return format("{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00}", new Double(clipBox.getX()),
                new Double(clipBox.getY()), new Double(clipBox.getX() + clipBox.getWidth()),
                new Double(clipBox.getY() + clipBox.getHeight()));

    }

    /**
     * 将仿射变换 AffineTransform參数以特定的模版格式化成一个的字符串。<br>
     * 以<code>{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00} {4,number,0.00} {5,number,0.00}</code>
     * 的模版格式化成形如 0.00 0.00 0.00 0.00 0.00 0.00这样的一个字符串。<br>
     *
     * @param at AffineTransform型的变换
     * @return 格式化后的字符串标识了变换矩阵的6个值
     */
    public static String formatAffineTransform(AffineTransform at) {
        double[] matrix = new double[6];
        // getMatrix fills the array in the order m00 m10 m01 m11 m02 m12, so the output lists
        // scale/shear first and translation last.
        at.getMatrix(matrix);
        // Values are narrowed to float before formatting, so very large or very precise entries
        // lose digits beyond float precision before rounding to two decimals.
        return format("{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00} {4,number,0.00} {5,number,0.00}",
                new Object[]{new Float((float) matrix[0]), new Float((float) matrix[1]), new Float((float) matrix[2]),
                new Float((float) matrix[3]), new Float((float) matrix[4]), new Float((float) matrix[5])});
    }

    /**
     * 将日期按照 MM:dd:yy的格式进行格式化并返回。
     *
     * @param date 日期
     * @return 日期格式化为字符串后的结果
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built per call because the class is not thread-safe; note the
        // separators are colons, e.g. March 5 of year '09 gives "03:05:09".
        return new SimpleDateFormat("MM:dd:yy").format(date);
    }

    /**
     * 将时间按照HH:mm:ss的格式进行格式化。
     *
     * @param time 要格式化的时间
     * @return 格式化后的字符串
     */
    public static String formatTime(Date time) {
        return new SimpleDateFormat("HH:mm:ss").format(time);
    }

}
