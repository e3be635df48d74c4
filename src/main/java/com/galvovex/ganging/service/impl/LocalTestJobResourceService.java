/*
 * A job resource service that serves a fixed in-memory set of seven test pages and creates blank
 * pages on request. It deletes a page by removing its preview file. listResources already returns
 * JobResource objects, so loadResource only casts them.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalTestJobResourceService extends JobResourceService
{

	/**
	 * For example, name "Blank" with pageCount 3 gives Blank_1, Blank_2 and Blank_3, each blank,
	 * with page index 0, NONE color mode and the same shared immutable empty lists; a pageCount of
	 * 0 or less gives an empty list.
	 */
	public List<JobResource> createBlankPages(String blankPageName, int pageCount, float pageWidth, float pageHeight)
	{
		List<String> emptyDotColorList = Collections.emptyList();
		List<SpotColor> emptySpotList = Collections.emptyList();
		List<JobResource> blankPageList = new ArrayList<JobResource>();
		for (int i = 0; i < pageCount; i++)
		{
			int pageNo = i + 1;
			blankPageList.add(new LocalTestJobResource(0, blankPageName + "_" + pageNo, pageWidth, pageHeight, true, ColorModeEnum.NONE, emptyDotColorList, emptySpotList));
		}
		return blankPageList;
	}

	@Override
	protected void deleteImpl(JobResource res) throws IOException
	{
		// Only LocalTestJobResource instances are accepted; any other type throws
		// ClassCastException.
		LocalTestJobResource jobRes = (LocalTestJobResource) res;
		boolean r = jobRes.getPrevFile().delete();
		// File.delete returns false for a missing or undeletable file, which becomes an
		// IOException with no message.
		if (r == false)
		{
			throw new IOException();
		}
	}

	@Override
	protected Object[] listResources() throws IOException
	{
		// Entries 0 to 5 use page indices 0 to 5, matching Page_n file names; entry 5 is a gray
		// page with only Black as its dot color.
		Object[] testResources = new Object[7];
		testResources[0] = new LocalTestJobResource(0, "Page0", 613, 859, false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
		testResources[1] = new LocalTestJobResource(1, "Page1", 1080, 1440, false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot1", "TestSpot2"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED), new SpotColor("TestSpot2", 1f, CMYKColor.CMYK_BLUE)));
		testResources[2] = new LocalTestJobResource(2, "Page2", 1080, 1440, false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
		testResources[3] = new LocalTestJobResource(3, "Page3", 1080, 1440, false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
		testResources[4] = new LocalTestJobResource(4, "Page4", 1080, 1440, false, ColorModeEnum.CMYK, Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "TestSpot"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
		testResources[5] = new LocalTestJobResource(5, "Page5", 2219, 1496, false, ColorModeEnum.GRAY, Arrays.asList("Black"), Arrays.asList(new SpotColor("TestSpot", 1f, CMYKColor.CMYK_RED)));
		List<String> emptyDotColorList = Collections.emptyList();
		List<SpotColor> emptySpotList = Collections.emptyList();
		// A blank 210 by 297 mm page, converted to points by UnitValue, with page index -1 and no
		// colors.
		testResources[6] = new LocalTestJobResource(-1, "空白页1", new UnitValue(210, UnitEnum.MM).toPtValue(), new UnitValue(297f, UnitEnum.MM).toPtValue(), true, ColorModeEnum.NONE, emptyDotColorList, emptySpotList);
		return testResources;
	}

	@Override
	protected JobResource loadResource(Object resObj) throws IOException
	{
		// Safe only because every object listResources returns is a LocalTestJobResource.
		return (JobResource) resObj;
	}

}
