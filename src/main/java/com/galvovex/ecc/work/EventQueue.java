package com.galvovex.ecc.work;

import com.galvovex.ecc.spec.Filter;
import com.galvovex.ecc.spec.IEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 客户端事件缓存
 * <br>从通信线程读取事件列表，向主控程序发送（传递）事件列表。
 */

public class EventQueue {
	/**
	 * Keys are Integer event IDs, so iteration runs in ascending ID order.
	 */
	TreeMap eventMap;  //是基于TreeMap值的容器

	public EventQueue() {
		eventMap = new TreeMap();
	}

	/**
	 * 从客户端事件队列中提取事件列表
	 * @param filter 提取事件时的过滤器
	 * @return 返回事件引用列表
	 */
	public Collection getEvents(Filter filter) {
		// Iteration holds the eventMap lock, which putEvents and both clear methods also take.
		SortedMap map = Collections.synchronizedSortedMap(eventMap);  //返回map的一个覆盖的Map
		Set s = map.keySet();
		Collection c2 = new ArrayList(); //为了事件发送给观察者
		synchronized (eventMap) {
			Iterator it = s.iterator();
			while (it.hasNext()) {
				IEvent event = (IEvent) map.get(it.next());
				// Only filter acceptance decides what is returned; events stay queued until clear
				// removes them.
				if (filter.accept(event)) c2.add(event);
			}
		}
		return c2;
	}

	/**
	 * 事件缓冲填充接口
	 * <br>为通信线程提供的填充操作
	 * @param evts 填充事件列表
	 */
	public void putEvents(Map evts) {
		// Entries whose IDs are already present are overwritten.
		synchronized (eventMap) {
			eventMap.putAll(evts);
		}
	}

	/**
	 * 事件缓冲清除接口
	 * <br>为通信线程提供的清空操作
	 */
	public void clear() {
		synchronized (eventMap) {
			eventMap.clear();
		}
	}

	/**
	 * 清除事件缓冲接口
	 * <br>根据传入的需要移除的事件列表，从事件队列中移除已执行的事件。
	 * @param evts 需要移除的事件列表
	 */
	public void clear(ArrayList<IEvent> evts) {
		// Locking here synchronizes only with other code that locks eventMap itself.
		synchronized (eventMap) {
			int n = evts.size();
			for (int i = 0; i < n; i++) {
				eventMap.remove(new Integer(evts.get(i).getID()));
			}
		}
	}
}
