/*
 * Singleton holding key/value settings read from an XML file of Entry elements, each with Key,
 * Value and Send attributes. The first getInstance builds it and loads the file, and loadContext
 * can be called again to reload, clearing earlier entries first. getString and getInt read values
 * with defaults, put adds or replaces entries at runtime, and toReqString joins the sendable
 * entries into a query string of key=value pairs separated by &.
 */
package com.galvovex.ecc.work;

import com.galvovex.ecc.util.XMLParser;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 事件上下文管理
 * <br>实现事件上下文配置的读取、保存、管理等功能
 */

public final class EventContext {
	//从配置文件中读取的把参数传输到服务器的一系列参数,配置文件的路径为../conf/event/EventContext.xml
	
	private static EventContext context = null;
	/** 事件上下文配置属性节点表 */
	private HashMap props;

	/** 构造函数 */
	private EventContext() {
		props = new HashMap();  //HashMap变量根据key的hashCode去存取数据，可以快速存取，而且Map的key与value都允许为null
		// Because loading runs in the constructor, the first getInstance call already has the
		// file's entries.
		this.loadContext();  //读取配置文件中的参数
	}

	static synchronized public EventContext getInstance() {  //为EventContext初始化，读取必要的信息
		if (context == null) context = new EventContext(); //为EventContext初始化
		return context;
	}

	/** 从配置文件装入事件上下文资源 */
	public void loadContext() {
		try {
			props.clear();  //移除props中的所有的映射关系
			// The path is relative, so it resolves against the working directory of the process.
			String str = "../conf/event/EventContext.xml";//配置文件的路径
			Document doc = XMLParser.parse(str);  //读取XML文件
			Element contextElement = doc.getDocumentElement();  //读取XML文档的根元素
			NodeList nodeList = contextElement.getElementsByTagName("Entry");  //读取 <Entry>元素
			int len = nodeList.getLength();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					Element element = (Element) nodeList.item(i);  //返回nodeList中索引为i的值
					ContextEntry entry = new ContextEntry();
					entry.obj           = element.getAttribute("Value");  //获取节点对应的名称是Value的属性
					// Only a Send value equal to TRUE in any letter case makes the entry sendable.
					entry.sendable      = (element.getAttribute("Send").equalsIgnoreCase("TRUE"));  //bool Send属性同value，本例中为true或false，sendable是ContextEntry中的成员
					// When two Entry elements share a Key, the later one replaces the earlier.
					props.put(element.getAttribute("Key"), entry);  //插入一组键值对 字符串key,ContextEntry
				}
			}
		} catch (Exception e) {
			// Since clear ran first, a missing or malformed file leaves only the entries read
			// before the failure, or none at all.
			e.printStackTrace();
		}
	}

	/** 保存事件上下文，当前为空操作 */
	public void saveContext() {
	}

	/** 取得String对象资源属性对象
	 * @param key String型键
	 * @return String值
	 */
	public String getString(String key, String defaultValue) {
		// The default is returned only when the key is absent; a present entry returns its value
		// as stored.
		String s = defaultValue;
		Object obj = props.get(key);
		if (obj != null) {
			ContextEntry entry = (ContextEntry) obj;
			s = entry.obj;
		}
		return s;
	}

	/** 取得Integer型资源属性对象
	 * @param key String型键
	 * @return Integer值
	 */
	public int getInt(String key, int defaultValue) {
		int n = defaultValue;
		Object obj = props.get(key);
		if (obj != null) {
			ContextEntry entry = (ContextEntry) obj;
			obj = entry.obj;
			// A value that is not a decimal integer makes Integer.parseInt throw
			// NumberFormatException to the caller.
			if (obj != null) n = Integer.parseInt(entry.obj);
		}
		return n;
	}

	/** 把属性键值对重新写入
	 * @param key String型键
	 * @param obj 值
	 * @param sendable bool值
	 */
	public void put(String key, String obj, boolean sendable) {
		// An existing entry under the same key is replaced, including its sendable flag.
		props.put(key, new ContextEntry(obj, sendable));
	}

	public String toReqString() {
		String key;
		ContextEntry entry;  //ContextEntry是EventContext类中的一个内部类
		StringBuffer req = new StringBuffer();
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			key = (String) it.next();
			entry = (ContextEntry) props.get(key);
			if (entry.sendable) {
				// With sendable entries a=1 and c=3 and non-sendable b=2, the result is a=1&c=3 or
				// c=3&a=1, since order follows HashMap iteration.
				String s = (req.length() == 0) ? "" : "&";
				req.append(s).append(key).append('=').append(entry.obj);
			}
		}
		return req.toString();
	}

	/** 上下文配置键值对 */
	class ContextEntry {
		/** 上下文配置属性值 */
		String obj;
		/** 是否可参与数据传输 */
		boolean sendable;

		public ContextEntry() {}

		public ContextEntry(String str, boolean b) {
			obj = str;
			sendable = b;
		}

		/** 计算散列值 */
		public int hashCode() {
			int result = 1;
			// hashCode needs obj to be set; an entry built with the no-argument constructor and no
			// value throws NullPointerException here.
			result = result * 31 + obj.hashCode();
			result = result * 31 + (this.sendable ? 0 : 1);
			return result;
		}
	} // end class ContextEntry
}
