package com.galvovex.ecc.spec;

/**
 * 事件动作行为接口
 * 类似于定时器的事件执行体
 */

public interface IAction {
	/**
	 * 事件执行体
	 * @param evt 事件实体
	 * <br>执行事件动作
	 */
	public void execute(IEvent evt);
}
