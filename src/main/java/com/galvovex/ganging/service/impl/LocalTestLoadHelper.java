/*
 * A load helper whose static block maps three XML tag names to the local test resource classes
 * when the class is first initialized, which happens before any load method can run. Each load
 * method reads the child element with the matching tag and casts the result to that class. Two of
 * these tag names equal the getDefaultElementTagName values of LocalTestJobResource and
 * LocalTestImposeMarkResource.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

public class LocalTestLoadHelper extends LoadHelper
{
	static
	{
		LoadHelper.registerTagName("LocalTestJobResource", LocalTestJobResource.class);
		LoadHelper.registerTagName("LocalTestCustomMarkResource", LocalTestCustomMarkResource.class);
		LoadHelper.registerTagName("LocalTestImposeMarkResource", LocalTestImposeMarkResource.class);
	}

	@Override
	public JobResource loadCustomMarkResourceFromXMLElement(Element element)
	{
		// The cast fails with ClassCastException if the loaded object is not a
		// LocalTestCustomMarkResource.
		return (LocalTestCustomMarkResource) loadFromChildElement(element, "LocalTestCustomMarkResource");
	}

	@Override
	public JobResource loadJobResourceFromXMLElement(Element element)
	{
		return (LocalTestJobResource) loadFromChildElement(element, "LocalTestJobResource");
	}


	@Override
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element)
	{
		return (LocalTestImposeMarkResource) loadFromChildElement(element, "LocalTestImposeMarkResource");
	}
}
