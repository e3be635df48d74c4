package com.galvovex.ecc.spec;

import java.util.Date;
import java.util.HashMap;

/**
 * 事件基接口
 */

public interface IEvent {
	/**
	 * 获得事件ID
	 * 事件ID作为唯一标识
	 * @return 事件ID
	 */
	public int getID();

	/**
	 * 获得事件发生时间
	 * @return Date 时间时间
	 */
	public Date getTime();

	/**
	 * 获得事件详细描述
	 * <br>描述事件的额外信息
	 * @return 事件详细描述
	 */
	public String getContent();

	/**
	 * 读取事件属性
	 * @param patameters 属性表，为键值对
	 * <br>参数类型为散列表
	 */
	public void readProperties(HashMap<String, String> patameters);
}
