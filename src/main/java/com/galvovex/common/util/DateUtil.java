package com.galvovex.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来转换字符串和Date之前的格式
 *
 */
public class DateUtil {


    /**
     * The cached SimpleDateFormat objects are shared. The lookup is synchronized, parse locks on
     * the shared instance, and format is called on a shared instance outside any lock.
     */
    private static Map<String, DateFormat> formatCache = new HashMap<String, DateFormat>();

    /**
     * 将给定的表示日期的字符串按照给定的格式来parse为Date
     * @param dateStr 日期字符串
     * @param formatStr 目标日期格式
     * @return Date
     */
    public static Date parseDate(String dateStr, String formatStr){
        try {
            DateFormat dateFormat = getDateFormatObject(formatStr);
            synchronized (dateFormat) {
                return dateFormat.parse(dateStr);
            }
        } catch (ParseException e) {
            // An unparseable string gives null rather than an exception.
            return null;
        }
    }

    /**
     * 将给定的Date按照给的的格式转换为日期字符串
     * @param date 给定的日期
     * @param formatStr 转换后日期字符串的格式
     * @return String
     */
    public static String formatDate(Date date,String formatStr){
        return getDateFormatObject(formatStr).format(date);
    }

    /**
     * 通过给定的格式获得所需的DateFormat
     * @param formatStr 给定的格式
     * @return DateFormat的一个实例
     */
    public static synchronized DateFormat getDateFormatObject(String formatStr){
        DateFormat dateFormat =  formatCache.get(formatStr);
        if(dateFormat == null){
            dateFormat = new SimpleDateFormat(formatStr);
            formatCache.put(formatStr, dateFormat);
        }
        return dateFormat;
    }

    /**
     * 测试给定的字符串是否符合指定的日期格式
     * @param dateStr 日期字符串
     * @param formatStr 校验的日期格式
     * @return 校验结果
     */
    public static boolean validateDate(String dateStr,String formatStr){
        // This uses a fresh non-lenient format, so out-of-range fields such as month 13 fail.
        // parseDate uses the cached lenient format and would roll them over instead.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        format.setLenient(false);
        try{
            format.parse(dateStr);
        }catch(ParseException pe){
            return false;
        }
        return true;
    }
}
