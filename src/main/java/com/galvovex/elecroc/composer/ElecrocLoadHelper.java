/*
 * Resolves resources referenced from a template's XML while the template is loaded. Custom marks
 * and PDF pages are matched against lists fetched once from the injected services and kept for
 * this helper's lifetime. Impose marks are rebuilt directly from the element's attributes. A
 * reference with no match gives null.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import java.util.List;

import org.w3c.dom.Element;

public class ElecrocLoadHelper extends LoadHelper {

	private ElecrocJobResourceService jobResourceService;

	private List<JobResource> markResList;

	private List<JobResource> jobResList;

	private ElecrocCustomMarkService customMarkService;

	public ElecrocLoadHelper(ElecrocJobResourceService jobResourceService, ElecrocCustomMarkService customMarkService) {
		this.jobResourceService = jobResourceService;
		this.customMarkService = customMarkService;
	}

	@Override
	public JobResource loadCustomMarkResourceFromXMLElement(Element element) {
		String markID = element.getAttribute("MarkID");
		String markName = element.getAttribute("MarkName");
		element.getAttribute("MarkFile");
		// Fetched on first use and then reused, so marks added later are not seen by this helper.
		if (markResList == null) {
			markResList = customMarkService.getCustomMarkResourceList();
		}
		for (JobResource markRes : markResList) {
			ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource) markRes;
			MarkUnit markUnit = mark.getMarkUnit();
			if (markUnit.getId().equals(markID) && markUnit.getName().equals(markName)) {
				return markRes;
			}
		}
		// Falls back to a case-insensitive name match that ignores the ID and returns the first
		// hit; for example, MarkName "Crop" matches a mark named "crop" with a different ID.
		for (JobResource markRes : markResList) {
			ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource) markRes;
			MarkUnit markUnit = mark.getMarkUnit();
			if (markUnit.getName().equalsIgnoreCase(markName)){
				return markRes;
			}
		}
		return null;
	}

	@Override
	public JobResource loadJobResourceFromXMLElement(Element element) {
		String resType = element.getAttribute("Type");
		// Only PDF job resources are resolved; any other Type yields null.
		if ("PDFJobResource".equals(resType)) {
			String resID = element.getAttribute("ResID");
			if (jobResList == null) {
				jobResList = jobResourceService.findAll();
			}
			for (JobResource res : jobResList) {
				// Matching uses the resource ID alone, and entries of other kinds are skipped.
				if (res instanceof ElecrocPDFJobResource && ((ElecrocPDFJobResource) res).getResID().equals(resID)) {
					return res;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element) {
		String markID = element.getAttribute("MarkID");
		String markName = element.getAttribute("MarkName");
		String imagePath = element.getAttribute("ImagePath");
		// Missing attributes default to false for separation and to 0 for width and height.
		boolean preSeparation = XMLUtil.parseBooleanValue(element, "PreSeparation", false);
		float width = XMLUtil.parseFloatValue(element, "Width", 0f);
		float height = XMLUtil.parseFloatValue(element, "Height", 0f);
		return new ElecrocImposeMarkResource(markID, markName, imagePath, preSeparation, width, height);
	}
}
