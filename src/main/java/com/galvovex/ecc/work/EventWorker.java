/*
 * Client controller singleton that polls a server for events and hands them to observers. startUp
 * sets the host and resource bundle, reloads EventContext and starts a polling thread. Every
 * interval the thread, if any observer is active, requests events over HTTP with the context's
 * sendable entries as query parameters, converts the response through EventMap into the
 * EventQueue, then gives each active observer the queued events its filter accepts. Queued events
 * stay until clearEventQueue removes them.
 */
package com.galvovex.ecc.work;

import com.galvovex.ecc.spec.EventObserver;
import com.galvovex.ecc.spec.Filter;
import com.galvovex.ecc.spec.IEvent;
import com.galvovex.ecc.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 事件系统主体
 * <br>客户端事件主控制器
 */

public final class EventWorker {
	static private EventWorker worker = null;

	private EventContext eventContext;  //客户端上下文

	private EventQueue eventQueue;  //客户端事件缓冲

	private EventMap eventMap;  //客户端事件=》动作映射表

	private Collection eventObservers;  //事件订阅者

	private EventThread eventThread;  //事件通信线程

	private EventResourceBundle eventBundle;  //本地化资源

	private String hostName;  //主机名

	private int interval = 3000;  //查询服务器的时间间隔

	private EventWorker() { // 构造函数--私有
		eventContext = EventContext.getInstance(); //获取事件上下文单实例，若不存在则创建
		eventQueue = new EventQueue();
		eventMap = EventMap.getInstance();
		eventObservers = new CopyOnWriteArrayList();
		// RequestInterval is in milliseconds, default 3000; a non-numeric value throws
		// NumberFormatException from the constructor.
		interval = eventContext.getInt("RequestInterval", 3000); //读取必要的信息
		// This sets a JVM-wide system property, visible to all code in the process.
		System.setProperty("com.oce.wutka.dateFormat", "yyyy-MM-dd HH:mm:ss");  //属性设置函数
	}

	static synchronized public EventWorker getInstance() {
		if (worker == null) worker = new EventWorker();
		return worker;
	}

	/**
	 * Each call creates and starts another polling thread.
	 */
	public static void startUp(String hostName, Locale locale, ThreadGroup threadGrp) {
		EventWorker ew = getInstance();  //获取EventWorker单实例，若不存在则调用私有的构造函数生成对象。
		ew.hostName = hostName;
		ew.setResourceBundle(locale);
		ew.start(threadGrp);  //启动线程
	}

	private void setResourceBundle(Locale locale) {
		eventBundle = EventResourceBundle.createBundle(locale);
	}

	private void start(ThreadGroup threadGrp) {
		// Reloading here means the first request uses the file's current contents.
		eventContext.loadContext();
		eventThread = new EventThread(threadGrp);
		eventThread.start();
	}

	/** 清空客户端事件缓存 */
	public void clearEventQueue() {
		eventQueue.clear();
	}

	/** 根据传入的需要移除的事件列表，从事件队列中移除已执行的事件。 */
	public void clearEventQueue(ArrayList<IEvent> evts) {
		eventQueue.clear(evts);
	}

	/** 增加事件观察者入口 */
	public void addEventObserver(EventObserver evto) {
		// The list is copy-on-write, so the polling thread iterates a snapshot while observers
		// are added.
		eventObservers.add(evto);
	}

	private boolean hasActiveObserver() {
		Iterator it = eventObservers.iterator();
		EventObserver eo;
		while (it.hasNext()) {
			eo = (EventObserver) it.next();
			if (eo.isActiveObserver()) return true;
		}
		return false;
	}

	/** 事件通信线程 */
	private class EventThread extends Thread {
		public EventThread(ThreadGroup threadGrp) {
			super(threadGrp, "JobEventMonitorThread");
		}

		public void run() {
			while (true) {
				try {
					// The thread sleeps before the first poll, so the first request happens one
					// interval after start.
					sleep(interval);  //线程休眠interval的时间
					if (hasActiveObserver()) {
						requestEvents();  //连接服务器获得需要执行的事件列表
						notifyObservers();  //通知事件订阅者处理事件
					}
				} catch (InterruptedException ie) {
					ie.printStackTrace();
					// Interruption is the only caught exception that ends the loop; parse and IO
					// failures are printed and polling continues.
					break;
				} catch (SAXException saxExp) {
					saxExp.printStackTrace();
				} catch (ParserConfigurationException pe) {
					pe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	};

	/**
	 * 连接服务器获得需要执行的事件，放入客户端事件缓冲
	 */
	private void requestEvents() throws SAXException, IOException, ParserConfigurationException {
		Document doc = HttpUtil.doRequest("http://" + hostName + "/elecroc/evententry.aspx?act=fetch&" + eventContext.toReqString());
		if (doc != null) {
			Map map = eventMap.xml2Events(doc);
			if (map != null && map.size() > 0) eventQueue.putEvents(map);
		}
	}

	/**
	 * 通知事件订阅者处理事件
	 */
	private void notifyObservers() {
		Iterator it = eventObservers.iterator();
		while (it.hasNext()) {
			EventObserver observer = (EventObserver) it.next();
			if (observer.isActiveObserver()) {
				Filter filter = observer.getFilter();
				// The queue is not cleared here, so the same events reach observers again on later
				// polls until clearEventQueue removes them.
				Collection matchEvent = eventQueue.getEvents(filter);
				observer.processEvent(matchEvent);
			}
		}
	}
}
