/*
 * Contract for objects that SaveHelper writes and LoadHelper rebuilds, linked across id and idref
 * by a UUID.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import java.util.UUID;

import org.w3c.dom.Element;

public interface XMLSerializable {
	UUID getElementID();
	void setElementID(UUID id);
	String getDefaultElementTagName();
	void saveToElement(Element element, SaveHelper saveHelper);
	void loadFromElement(Element element, LoadHelper loadHelper);
}
