/*
 * Test custom mark service that builds a fresh one-item list on each call and refuses every
 * deletion.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalTestCustomMarkService implements CustomMarkService {


	public boolean deleteCustomMarkResource(JobResource markResource) {
		return false;
	}

	public List<JobResource> getCustomMarkResourceList() {
		List<JobResource> markResourceList = new ArrayList<JobResource>();
		// Index 0 ties the mark to the mark_0 preview and thumbnail files; its size is 28.3465 by
		// 28.3465 with one spot colour named TestSpot.
		markResourceList.add(new LocalTestCustomMarkResource(0,"Mark0",28.3465F,28.3465F,
				ColorModeEnum.CMYK,Arrays.asList("Cyan","Magenta","Yellow","Black"),
				Arrays.asList(new SpotColor("TestSpot",1.0f,CMYKColor.CMYK_GREEN))));
		
		return markResourceList;	
	}

}
