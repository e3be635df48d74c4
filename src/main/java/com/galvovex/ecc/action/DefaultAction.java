/*
 * Example action that prints the event's ID, time and content to standard output when an observer
 * runs it.
 */
package com.galvovex.ecc.action;

import com.galvovex.ecc.spec.IAction;
import com.galvovex.ecc.spec.IEvent;

/**
 * 默认事件动作（仅为示例）
 * <br>当事件被观察者接受时执行相应动作
 */

public class DefaultAction implements IAction {
	/**
	 * 执行事件动作
	 * 
	 * @param evt 事件实体
	 */
	public void execute(IEvent evt) {
		System.out.println("Execute a Action:" + evt.getID() + "," + evt.getTime() + "," + evt.getContent());
	}
}
