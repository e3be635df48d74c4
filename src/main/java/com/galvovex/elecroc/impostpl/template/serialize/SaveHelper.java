/*
 * Turns objects into DOM elements that LoadHelper can read back. createElement gives each object a
 * UUID, writes it in full with an id attribute the first time it is met and as an idref-only
 * element after that, and lets the object fill its element through saveToElement, recursing back
 * here for nested objects. Returned elements are not attached to the document; callers append them
 * before saveToStream writes it.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SaveHelper {
	private Document doc;
	/**
	 * Keyed by identity, not equals, so two equal but distinct objects are each written in full.
	 */
	private IdentityHashMap<Object, Element> elementMap = new IdentityHashMap<Object, Element>();
	/**
	 * Only stored here; this class never reads it.
	 */
	private boolean savePageContent = true;
	protected SaveHelper(Document doc) {
		this.doc = doc;
	}
	public SaveHelper() {
		this(XMLUtil.createDocument());
	}
	public Document getDocument() {
		return doc;
	}
	public Element createElement(XMLSerializable obj) {
		if (obj == null)
			return null;
		return createElement(obj, obj.getDefaultElementTagName());
	}
	/**
	 * The object is marked as seen before saveToElement runs, so a reference back to it while it
	 * is still being written becomes an idref instead of endless recursion.
	 */
	public Element createElement(XMLSerializable obj, String tagName) {
		if (obj == null)
			return null;

	    Element element = doc.createElement(tagName);
	    // 确定id
		UUID elementID = obj.getElementID();
		// A missing id is generated once and stored on the object, so later saves and idref
		// references reuse it.
		if (elementID == null) {
			elementID = UUID.randomUUID();
			obj.setElementID(elementID);
		}
		String elementIDStr = elementID.toString();
		// 如果该对象还没产生对应元素则完整保存，如果产生过则只写入idref引用。
	    if (!elementMap.containsKey(obj)) {
		    element.setAttribute("id", elementIDStr);
		    elementMap.put(obj, element);
		    obj.saveToElement(element, this);
	    } else {
		    element.setAttribute("idref", elementIDStr);
	    }
	    return element;
	}
	
	public Element createListElement(List<? extends XMLSerializable> list, String listTagName) {
		Element listElement = doc.createElement(listTagName);
		for (XMLSerializable obj : list)
			listElement.appendChild(createElement(obj));
		return listElement;
	}
	
	/**
	 * Wraps the value in an element named valueTagName, the shape LoadHelper.loadValueFromElement
	 * unwraps.
	 */
	public Element createValueElement(Value value, String valueTagName) {
		Element element = doc.createElement(valueTagName);
		element.appendChild(createElement(value));
		return element;
	}

	/**
	 * Transformer errors are rethrown unchecked, so the caller can tell when the write failed.
	 */
	public void saveToStream(OutputStream outputStream, String encoding) {
		try {
			XMLUtil.saveXMLDocument(doc, outputStream, encoding, true);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isSavePageContent() {
		return savePageContent;
	}
	public void setSavePageContent(boolean savePageContent) {
		this.savePageContent = savePageContent;
	}
	public abstract void saveJobResourceToXMLElement(JobResource jobResource, Element element);
	
	public abstract void saveCustomMarkResourceToXMLElement(JobResource customMarkResource, Element element);

	public abstract void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkResource, Element element);
}
