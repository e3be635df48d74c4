package com.galvovex.elecroc.common.util;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 服务器时间字符串与Date之间的转换. 服务器按其语言写出 "yyyy-MM-dd HH:mm:ss"(中文)
 * 或 "MM/dd/yyyy HH:mm:ss"(英文) 格式的时间; 本程序显示和写出的格式为 "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil extends com.galvovex.common.util.DateUtil {

	/** 本程序使用的格式, 也是中文服务器的格式 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 日期的格式 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** 英文服务器的格式 */
	private static final String DATE_TIME_FORMAT_EN = "MM/dd/yyyy HH:mm:ss";

	/**
	 * 解析服务器的时间字符串, 两种格式均可
	 *
	 * @return Date, 不能解析时为null
	 */
	public static Date parseDate(String dateStr) {
		// The Chinese format is tried first. Only if it gives null is the English format tried.
		Date date = parseDate(dateStr, DATE_TIME_FORMAT);
		if (date == null) {
			date = parseDate(dateStr, DATE_TIME_FORMAT_EN);
		}
		return date;
	}

	/**
	 * 解析中文格式("yyyy-MM-dd HH:mm:ss")的时间字符串
	 *
	 * @return Date, 不能解析时为null
	 */
	public static Date parseDateCn(String dateStr) {
		// Does not accept the English "MM/dd/yyyy" form.
		return parseDate(dateStr, DATE_TIME_FORMAT);
	}

	/**
	 * 解析由 {@link #parseDateString(Date)} 得到的字符串
	 *
	 * @return Date, 不能解析时为null
	 */
	public static Date parseDate2(String dateStr) {
		return parseDate(dateStr, DATE_TIME_FORMAT);
	}

	/**
	 * 将Date转换为 "yyyy-MM-dd HH:mm:ss" 格式的字符串
	 */
	public static String parseDateString(Date date) {
		return formatDate(date, DATE_TIME_FORMAT);
	}

	/**
	 * @return 当前时间, 格式为 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getFormattedCurrentTime() {
		// Formatted in the system's default time zone.
		return parseDateString(new Date());
	}

	/**
	 * 从from到to相隔的天数(按日历日计算), to在from之前时为负数
	 */
	public static int getIntervalDays(Date from, Date to) {
		// Both dates are converted to calendar days in the system zone first. For example, 23:59
		// on one day to 00:01 on the next counts as 1, not 0.
		return (int) ChronoUnit.DAYS.between(toLocalDate(from), toLocalDate(to));
	}

	/**
	 * 两个时间是否在同一天
	 */
	public static boolean isTheSameDay(Date date1, Date date2) {
		// Compared in the system default zone, so the result can change with that zone.
		return toLocalDate(date1).equals(toLocalDate(date2));
	}

	/**
	 * 年、月(1-12)、日、时(0-23)、分(0-59)是否构成一个有效的时间
	 */
	public static boolean validateDateTime(int year, int month, int day, int hour, int minute) {
		try {
			// Rejects out-of-range values such as February 30 or hour 24.
			LocalDateTime.of(year, month, day, hour, minute);
			return true;
		} catch (DateTimeException e) {
			return false;
		}
	}

	/**
	 * 字符串是否为有效的日期或时间
	 *
	 * @param type 1: 日期 "yyyy-MM-dd"; 其他: 时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static boolean validateDateTime(String dateStr, int type) {
		// Only type 1 means date-only; every other value checks the full date and time.
		return validateDate(dateStr, type == 1 ? DATE_FORMAT : DATE_TIME_FORMAT);
	}

	private static LocalDate toLocalDate(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
