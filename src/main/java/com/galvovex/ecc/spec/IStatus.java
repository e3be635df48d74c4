package com.galvovex.ecc.spec;

/**
 * 事件执行状态接口
 * <br>用于确定事件的执行状态
 */

public interface IStatus {
	/**
	 * 取事件执行状态
	 * @return 事件执行状态
	 */
	public int getEventStatus();
}
