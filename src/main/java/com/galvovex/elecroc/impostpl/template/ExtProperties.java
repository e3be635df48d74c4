/*
 * Keeps a string-keyed bag of booleans, ints, floats, doubles, strings and XMLSerializable
 * objects. It saves and loads the bag as one Property child element per entry, carrying Name, Type
 * and Value attributes. Typed getters return the default only when a key is absent. Copying goes
 * through CopyHelper: clone first, then copyTo, which gives the copy its own map.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 扩展属性字典
 */
public class ExtProperties implements Copyable, XMLSerializable {

	public static final String TAG_NAME = "ExtProperties";
	private Map<String, Object> properties = new HashMap<String, Object>();
	private UUID id;

	public ExtProperties() {
	}

	public boolean isEmpty() {
		return properties.isEmpty();
	}

	/**
	 * Stored values are not converted between types. After put(key, 1) an Integer is stored, so
	 * getDouble(key, 0) throws ClassCastException rather than returning 1.0.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		Object value = properties.get(key);
		return value == null ? defValue : ((Boolean) value).booleanValue();
	}

	public int getInt(String key, int defValue) {
		Object value = properties.get(key);
		return value == null ? defValue : ((Integer) value).intValue();
	}

	public float getFloat(String key, float defValue) {
		Object value = properties.get(key);
		return value == null ? defValue : ((Float) value).floatValue();
	}

	public double getDouble(String key, double defValue) {
		Object value = properties.get(key);
		return value == null ? defValue : ((Double) value).doubleValue();
	}

	public String getString(String key, String defValue) {
		Object value = properties.get(key);
		return value == null ? defValue : (String) value;
	}

	public XMLSerializable get(String propertyName, XMLSerializable defValue) {
		XMLSerializable value = (XMLSerializable) properties.get(propertyName);
		return value == null ? defValue : value;
	}

	public void put(String key, XMLSerializable value) {
		properties.put(key, value);

	}

	public void put(String key, String value) {
		properties.put(key, value);
	}

	public void put(String key, boolean value) {
		properties.put(key, Boolean.valueOf(value));
	}

	public void put(String key, int value) {
		properties.put(key, Integer.valueOf(value));
	}

	public void put(String key, float value) {
		properties.put(key, Float.valueOf(value));
	}

	public void put(String key, double value) {
		properties.put(key, Double.valueOf(value));
	}

	/**
	 * The new map is built by copyMap. String and boxed values are neither RealCloneable nor
	 * containers, so they are shared as is, and each distinct instance prints a not-cloneable
	 * message once per helper.
	 */
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		((ExtProperties) obj).properties = helper.copyMap(properties);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public UUID getElementID() {
		return id;
	}	
	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * Adds to the current map without clearing it, so a key already present is overwritten and
	 * other keys are kept. Children with an unknown Type are skipped. Boolean values other than
	 * 'true', in any case, parse as false, and a malformed number throws NumberFormatException out
	 * of the load.
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		List<Element> childElementList = XMLUtil.getChildElements(element);
		for (Element childElement : childElementList) {
			String type = childElement.getAttribute("Type");
			String name = childElement.getAttribute("Name");
			String value = childElement.getAttribute("Value");
			if ("Boolean".equals(type)) {
				properties.put(name, Boolean.parseBoolean(value));
			} else if ("Float".equals(type)) {
				properties.put(name, Float.parseFloat(value));
			} else if ("Double".equals(type)) {
				properties.put(name, Double.parseDouble(value));
			} else if ("Integer".equals(type)) {
				properties.put(name, Integer.parseInt(value));
			} else if ("String".equals(type)) {
				properties.put(name, value);
			} else if ("Object".equals(type)) {
				Element ele = XMLUtil.getFirstChildElement(childElement);
				XMLSerializable propValue = helper.loadFromElement(ele);
				// An Object child that loads to null leaves the key absent, so getters return
				// their default.
				if (propValue != null)
					properties.put(name, propValue);
			}
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			String propName = entry.getKey();
			Object value = entry.getValue();
			Element ele = XMLUtil.createChildElement(element, "Property");
			ele.setAttribute("Name", propName);

			if (value instanceof Boolean || value instanceof Float
					|| value instanceof Double || value instanceof String
					|| value instanceof Integer) {
				// The simple class name is exactly one of the five Type names load understands, so
				// these values round-trip: a Float 1.5 is saved as Type Float, Value 1.5 and read
				// back with Float.parseFloat.
				ele.setAttribute("Type", value.getClass().getSimpleName());
				ele.setAttribute("Value", value.toString());
			} else if (value instanceof XMLSerializable) {
				ele.setAttribute("Type", "Object");
				ele.appendChild(helper.createElement((XMLSerializable) value));
			} else {
				// A value of any other type still leaves a Property element that has only a Name;
				// on load its Type matches nothing, so the entry is dropped.
				System.out
						.println("Warning: property object not XMLSerializable.");
				System.out.println("PropertyName=" + propName);
				System.out.println("Value=" + value);
			}
		}
	}
}
