/*
 * LoadHelper for plain template data: tag-based loading works as inherited, but the three resource
 * loaders throw UnsupportedOperationException. LoadHelper.loadFromElement catches that, so an
 * object whose loading calls one of them comes back as null with a printed stack trace.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

public class SimpleLoadHelper extends LoadHelper {

	@Override
	public JobResource loadCustomMarkResourceFromXMLElement(Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to load CustomMarkResource.");
	}

	@Override
	public JobResource loadJobResourceFromXMLElement(Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to load JobResource.");
	}

	@Override
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to load ImposeMarkResource.");
	}

}
