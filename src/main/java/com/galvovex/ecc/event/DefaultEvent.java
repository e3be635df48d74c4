package com.galvovex.ecc.event;

import com.galvovex.ecc.spec.IEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 默认事件
 * <br>用于事件基类
 */

public class DefaultEvent implements IEvent {
	/**
	 * 唯一事件标识ID
	 */
	protected int id;

	/**
	 * 取事件ID
	 * @return 事件ID
	 */
	public int getID() {
		return id;
	}

	/**
	 * 设置事件ID
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * 事件发生时间
	 */
	protected Date time;

	/**
	 * 取事件发生时间
	 * @return 事件发生时间
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * 设置事件发生时间
	 * @param time 事件发生时间
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * 获得事件详细描述
	 * @return 事件额外描述
	 */
	public String getContent() {
		return "";
	}

	/**
	 * 读取事件属性
	 * @param propMap 散列表，格式为 KEY-VALUE
	 * 把属性表的内容拷贝到事件属性集合中
	 */
	public void readProperties(HashMap<String, String> propMap) {
		// A missing key leaves id as 0 and time as null, and neither is an error.
		id = getIntValue("id", propMap);
		time = getDateValue("time", propMap);
	}

	/**
	 * SimpleDateFormat is not thread-safe, and this single instance is shared by every event that
	 * parses a time.
	 */
	private static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 由字符串得到Date值，用于属性拷贝
	 * @param key 散列表定位关键字
	 * @param propMap 散列表
	 * @return Date型数值
	 */
	protected static Date getDateValue(String key, HashMap<String, String> propMap) {
		String value = propMap.get(key);
		if (value == null) return null;
		try {
			// Parsing is lenient by default, so a value such as "2020-13-01 00:00:00" rolls over
			// rather than failing.
			return timeFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable time is logged and yields null, so readProperties never throws on a
			// bad date.
			return null;
		}
	}

	/**
	 * 由字符串得到int值，用于属性拷贝
	 * @param key 散列表定位关键字
	 * @param propMap 散列表
	 * @return int型数值
	 */
	protected static int getIntValue(String key, HashMap<String, String> propMap) {
		String value = propMap.get(key);
		// A present but non-numeric value throws NumberFormatException, unlike the missing-key
		// case, which returns 0.
		return (value == null) ? 0 : Integer.parseInt(value);
	}

	/**
	 * 由字符串得到boolean值，用于属性拷贝
	 * @param key 散列表定位关键字
	 * @param propMap 散列表
	 * @return boolean型数值
	 */
	protected static boolean getBooleanValue(String key, HashMap<String, String> propMap) {
		String value = propMap.get(key);
		// A null or anything other than "true" (case-insensitive) yields false.
		return Boolean.parseBoolean(value);
	}
}
