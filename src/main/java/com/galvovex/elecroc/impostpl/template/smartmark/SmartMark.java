/*
 * Abstract base for smart marks that holds a name and a UUID and fixes the order of XML
 * serialization: the shared Name attribute is handled first, then the subclass hook
 * saveSmartMarkToElement or loadSmartMarkFromElement. Subclasses decide how the mark is attached
 * to and removed from a sheet.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

public abstract class SmartMark implements SheetElementEventListener,  Copyable, XMLSerializable
{
	/**
	 * Set only through setElementID; neither saveToElement nor loadFromElement reads or writes it.
	 */
	private UUID id;
	private String name;
	
	public SmartMark()
	{
		
	}
	
	public SmartMark(String name)
	{
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * @return the id
	 */
	public UUID getElementID()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setElementID(UUID id)
	{
		this.id = id;
	}
	
	
	 /**
	 * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#saveToElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.SaveHelper)
	 */
	public void saveToElement(Element jobElement, SaveHelper saveHelper)
	{
		// A null name is written as an empty string, so a later load reads back an empty name
		// rather than null.
		jobElement.setAttribute("Name", name == null ? "" : name);
		this.saveSmartMarkToElement(jobElement, saveHelper);
	}
	
	
	 /**
	 * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#loadFromElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.LoadHelper)
	 */
	public void loadFromElement(Element element, LoadHelper loadHelper)
	{
		// Runs before the subclass hook, so the hook already sees the loaded name.
		this.name =  element.getAttribute("Name");
		this.loadSmartMarkFromElement(element, loadHelper);
		
	}
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// Object.clone makes a shallow copy, so the id and name references are shared with the
		// original.
		return super.clone();
	}

	public abstract void addToSheet(Sheet sheet);
	public abstract void removeFromSheet(Sheet sheet);

	protected abstract void saveSmartMarkToElement(Element eleRoot,SaveHelper saveHelper);
	
	protected abstract void loadSmartMarkFromElement(Element element, LoadHelper loadHelper);
}
