/*
 * Singleton holding two tables read from XML files: one maps server event names to client event
 * class names, the other maps event class names to arrays of ActionClass. Both load when the
 * singleton is first built and reload together through loadMap. xml2Events turns the Event
 * elements of a server response into IEvent objects keyed by ID, choosing each element's class
 * through the first table, and records the next event ID in EventContext as a sendable EventID
 * entry so the next request carries it.
 */
package com.galvovex.ecc.work;

import com.galvovex.ecc.event.DefaultEvent;
import com.galvovex.ecc.spec.IEvent;
import com.galvovex.ecc.util.BeanXMLConverter;
import com.galvovex.ecc.util.XMLParser;

import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 事件作业映射管理
 * <br>实现事件、作业的映射读取、保存、管理等功能
 */

public final class EventMap {
	/** EventMap对象实例，单例模式 */
	private static EventMap em = null;

	/** 事件作业动作属性映射表 */
	private HashMap eventActionMap;

	/** 事件映射表 */
	private HashMap eventClassMap;

	/** 构造函数 */
	private EventMap() {  //单例模式
		eventClassMap = new HashMap();
		eventActionMap = new HashMap();
		this.loadMap();  //把事件映射关系装进HashMap，即eventActionMap和eventClassMap分别表示事件与事件动作、事件类的映射关系
	}

	/** EventMap对象实例 */
	synchronized static public EventMap getInstance() {
		if (em == null) em = new EventMap();
		return em;
	}

	/** 从配置文件装入事件映射表 */
	public void loadEventClassMap() {
		try {
			eventClassMap.clear();  //移除此eventClassMap中的所有映射关系
			String str = "../conf/event/EventClassMap.xml";
			Document doc = XMLParser.parse(str);
			Element mapElement = doc.getDocumentElement();
			NodeList nodeList = mapElement.getElementsByTagName("Event");
			int len = nodeList.getLength();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					Element element = (Element) nodeList.item(i);
					// Each Event element maps its ServerName attribute to its ClientName
					// attribute; a repeated ServerName keeps the later ClientName.
					eventClassMap.put(element.getAttribute("ServerName"), element.getAttribute("ClientName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 从配置文件装入事件作业动作属性映射表XML格式 */
	public void loadEventActionMap() {
		try {
			eventActionMap.clear();
			String str = "../conf/event/EventActionMap.xml";
			Document doc = XMLParser.parse(str);
			Element mapElement = doc.getDocumentElement();
			
			//1.获得节点Entry
			NodeList nodeList = mapElement.getElementsByTagName("Entry");  //获得 <Entry>元素
			int len = nodeList.getLength();  //获得 <Entry>元素的个数
			
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					Element element = (Element) nodeList.item(i);  //获得i位置上的item <Entry>
					// Each Entry needs an Event child with text; without one, item(0) is null, the
					// NullPointerException is caught below, and the remaining entries are not
					// read.
					String eventName = element.getElementsByTagName("Event").item(0).getFirstChild().getNodeValue(); //获得entry节点下Event的值
					
					// ActionList is required in the same way, or loading stops at this Entry.
					Element alElement = (Element) element.getElementsByTagName("ActionList").item(0);  //获得ActionList子节点item
					NodeList actionList = alElement.getElementsByTagName("Action");  //获得ActionList子节点的Action元素
					int sz = actionList.getLength();  //获得Action元素的数量
					// An Entry with no Action elements adds nothing, so getActionClass returns
					// null for that event.
					if (sz > 0) {
						ActionClass[] actions = new ActionClass[sz];
						for (int j = 0; j < sz; j++) {  //动作类赋值
							Element actionElement = (Element) actionList.item(j);  //获得子节点Action的Item
							actions[j] = new ActionClass();
							// The text of the Action element is the class name, and AutoExec set
							// to TRUE in any letter case marks it automatic.
							actions[j].setClassName(actionElement.getFirstChild().getNodeValue());
							actions[j].setAutoExecutable(actionElement.getAttribute("AutoExec").equalsIgnoreCase("TRUE"));
						}
						// A repeated event name replaces the earlier action array.
						eventActionMap.put(eventName, actions);//放入映射表
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 重新装入事件映射表 */
	public void loadMap() {
		// Each loader clears and fills only its own table, so a failure in one leaves the other
		// loaded.
		loadEventClassMap();
		loadEventActionMap();
	}

	/** 保存事件映射表，当前为空操作 */
	public void saveMap() {
	}

	/** 根据事件类得到其中的ActionClass的实例于数组
	 * @param evt 事件实例
	 * @return 返回作业动作类数组
	 */
	public ActionClass[] getActionClass(IEvent evt) {
		// The lookup key is the event's runtime fully qualified class name, so a DefaultEvent is
		// found only under com.galvovex.ecc.event.DefaultEvent.
		String name = evt.getClass().getName();
		Object obj = eventActionMap.get(name);
		if (obj != null) {
			return (ActionClass[]) obj;
		}else return null;
	}

	/** 根据字符串得到其中的Class的实例
	 * @param key 事件名
	 * @return 返回事件类的实例
	 */
	public Class getEventClass(String key) {
		Object obj = eventClassMap.get(key);
		if (obj != null) {
			try {
				// A class name that cannot be loaded gives null, the same as an unknown key.
				return Class.forName((String) obj);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private XPathExpression eventResolver = null;

	private XPathExpression getEventResolver() {
		// The expression is compiled once and reused; if compilation fails it stays null and is
		// tried again on the next call.
		if (eventResolver == null) {
			try {
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// The absolute path selects only Event elements under EventList directly below a
				// root Response element.
				eventResolver = xpath.compile("/Response/EventList/Event");  //选择文档中所有Event元素
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
		}
		return eventResolver;
	}

	/**
	 * XML表示的事件转换成事件实体
	 * @param doc DOM 文档引用
	 * @return HasMap事件引用列表
	 */
	public Map xml2Events(Document doc) {
		// Returns null when there are no Event elements or when a failure comes before the map is
		// built, so callers check for both null and empty.
		Map map = null;
		// 创建事件缓冲
		try {
			NodeList nodeList = (NodeList) getEventResolver().evaluate(doc, XPathConstants.NODESET);  //获得文档中所有的Event元素
			int len = nodeList.getLength();
			if (len > 0) {
				map = new HashMap();
				Integer nextID = null;
				for (int i = 0; i < len; i++) {
					Node node = nodeList.item(i);
					// A Name with no mapping gives cls = null, and that node gives no event.
					Class cls = getEventClass(((Element) node).getAttribute("Name"));
					Object obj = null;
					try {
						obj = BeanXMLConverter.fromXML((Element) node, cls);//按事件类由Node元素构造事件实体
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						IEvent event = (IEvent) obj;
						// Keys are Integer IDs, so a later event with the same ID replaces the
						// earlier, and EventQueue's TreeMap orders them by ID.
						map.put(new Integer(event.getID()), event);
					}
					// The highest ID of all nodes, those that give no event included, sets the next
					// EventID, read as a DefaultEvent reads it. With IDs 5, 6 and 7, the next request
					// sends EventID=8.
					IEvent idEvent = (IEvent) BeanXMLConverter.fromXML((Element) node, DefaultEvent.class);
					// The DefaultEvent conversion sits outside the inner try, so an exception here
					// jumps to the outer catch, the partly filled map is returned and EventID is
					// not updated.
					if (nextID == null || idEvent.getID() + 1 > nextID.intValue()) nextID = new Integer(idEvent.getID() + 1);
				}
				// Stored as sendable, so EventContext.toReqString adds EventID to the next server
				// request.
				if (nextID != null) EventContext.getInstance().put("EventID", String.valueOf(nextID.intValue()), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
