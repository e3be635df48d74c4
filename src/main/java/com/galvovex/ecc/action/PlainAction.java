package com.galvovex.ecc.action;

import com.galvovex.ecc.spec.IAction;
import com.galvovex.ecc.spec.IEvent;

/**
 * 无响应动作（用于不需要任何动作的事件） 当事件被观察者接受时执行相应动作
 */

public class PlainAction implements IAction {
	/**
	 * 执行事件动作
	 * 为无响应动作，空函数体。
	 * @param evt 事件实体
	 */
	public void execute(IEvent evt) {
	
	}
}
