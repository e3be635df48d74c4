/*
 * A save helper that casts each resource to its local test class and appends the element built by
 * the inherited createElement to the given parent. Passing another resource type throws
 * ClassCastException. The two constructors mirror the base class, with or without a Document;
 * LocalTestImposeTPLService uses the no-argument one.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LocalTestSaveHelper extends SaveHelper
{

	public LocalTestSaveHelper(Document doc)
	{
		super(doc);
	}

	public LocalTestSaveHelper()
	{
		super();
	}

	@Override
	public void saveCustomMarkResourceToXMLElement(JobResource customMarkResource, Element element)
	{
		LocalTestCustomMarkResource res = (LocalTestCustomMarkResource) customMarkResource;
		// The resource becomes a new child element of the given element; nothing is written onto
		// the element itself.
		element.appendChild(createElement(res));
	}

	@Override
	public void saveJobResourceToXMLElement(JobResource jobResource, Element element)
	{
		LocalTestJobResource res = (LocalTestJobResource) jobResource;
		element.appendChild(createElement(res));
	}
	
	@Override
	public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkResource, Element element)
	{
		LocalTestImposeMarkResource res = (LocalTestImposeMarkResource) imposeMarkResource;
		element.appendChild(createElement(res));
	}
}
