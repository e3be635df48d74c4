/*
 * SaveHelper that supports only tag-based element writing. Each of the three resource savers
 * throws UnsupportedOperationException, and because createElement catches nothing, that exception
 * propagates out of the save in progress.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimpleSaveHelper extends SaveHelper {
	public SimpleSaveHelper() {
		super();
	}
	/**
	 * Builds elements with the supplied document instead of a fresh one, so they belong to it and
	 * can be appended into its tree.
	 */
	public SimpleSaveHelper(Document doc) {
		super(doc);
	}
	@Override
	public void saveCustomMarkResourceToXMLElement(JobResource customMarkResource, Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to save CustomMarkResource.");
	}
	@Override
	public void saveJobResourceToXMLElement(JobResource jobResource, Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to save JobResource.");
	}
	@Override
	public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkResource, Element element) {
		throw new UnsupportedOperationException("SimpleLoadHelper cannot be used to save ImposeMarkResource.");
	}
}
