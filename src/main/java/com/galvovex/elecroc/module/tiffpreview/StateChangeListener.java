package com.galvovex.elecroc.module.tiffpreview;

import java.util.EventListener;

/**
 * 本接口定义状态改变事件的监听器接口。
 * 
 * 
 */
public interface StateChangeListener extends EventListener {

	/**
	 * 数据状态改变事件的响应方法。
	 * 
	 * @param e
	 *            一个状态改变事件实例。
	 */
	public void stateHasChanged(StateChangeEvent e);
}
