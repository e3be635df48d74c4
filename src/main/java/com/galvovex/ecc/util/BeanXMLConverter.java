/*
 * Creates an instance of a given class from a DOM element. Only for event objects does it gather
 * the element's attributes and text-only children into a flat name-to-value map and hand that map
 * over.
 */
package com.galvovex.ecc.util;

import com.galvovex.ecc.spec.IEvent;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML元素与事件实体的转换
 */
public class BeanXMLConverter {
	/** 禁止产生类的实例化 */
	private BeanXMLConverter() {
	}

	/**
	 * 由XML元素构造给定类的实例. 元素的属性和只含文本的子元素组成属性表(名称-值),
	 * 实例为事件时由 {@link IEvent#readProperties(HashMap)} 读入该属性表.
	 * @param element XML元素
	 * @param cls 实例的类, 须有无参构造函数
	 * @return 实例; cls为null或不能实例化时为null
	 */
	public static Object fromXML(Element element, Class cls) {
		if (cls == null) return null;
		Object obj;
		try {
			// Needs an accessible no-argument constructor; any failure, including an exception
			// thrown by the constructor, is printed and turned into null.
			obj = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Objects that are not events are returned as constructed, and the element is ignored.
		if (obj instanceof IEvent) {
			HashMap<String, String> propMap = new HashMap<String, String>();
			NamedNodeMap attrs = element.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node attr = attrs.item(i);
				propMap.put(attr.getNodeName(), attr.getNodeValue());
			}
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// Counts only direct child elements with no element descendants; for example,
				// <name>abc</name> adds name=abc. Children are added after attributes, so a child
				// with an attribute's name replaces that value.
				if (child instanceof Element && ((Element) child).getElementsByTagName("*").getLength() == 0) {
					propMap.put(child.getNodeName(), child.getTextContent());
				}
			}
			((IEvent) obj).readProperties(propMap);
		}
		return obj;
	}
}
