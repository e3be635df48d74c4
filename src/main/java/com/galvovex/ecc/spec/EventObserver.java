package com.galvovex.ecc.spec;

import java.util.Collection;

/**
 * 事件订阅者
 */

public interface EventObserver {
	/**
	 * 得到事件订阅者的过滤器对象
	 * @return Filter对象
	 */
	public Filter getFilter();

	/**
	 * 判断事件订阅者是否可用
	 * @return 是否可用
	 */
	public boolean isActiveObserver();

	/**
	 * 通知事件订阅者对事件处理
	 * @param evts 事件引用列表
	 */
	public void processEvent(Collection evts);
}
