/*
 * Checks rules of surfaces and placements directly on model objects: name sorting, equality of
 * copies, a placement's scaling and clip, and placement counting.
 */
package com.galvovex.ganging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.service.impl.LocalTestJobResource;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Rules of the surface model that the surface lists, the workspace and the placement statistics
 * rest on.
 */
public class SurfaceModelTest {

	/**
	 * A random element ID makes each surface distinct, whatever its name.
	 */
	private static Surface surface(String name) {
		Surface surface = new Surface();
		surface.setName(name);
		surface.setElementID(UUID.randomUUID());
		surface.setTemplate(new Template(name));
		return surface;
	}

	@Test
	public void surfacesSortByNameWithNumbersByValue() {
		List<Surface> surfaces = new ArrayList<Surface>(Arrays.asList(surface("Surface_10"),
				surface("surface_2"), surface("Surface_1")));

		// Plain string order would give Surface_1, Surface_10, surface_2. The expected order
		// ignores case and compares the number by value.
		Collections.sort(surfaces, new SurfaceComparator());

		assertEquals("Surface_1", surfaces.get(0).getName());
		assertEquals("surface_2", surfaces.get(1).getName());
		assertEquals("Surface_10", surfaces.get(2).getName());
	}

	/**
	 * An open surface is a copy with the same ID, and it stands for the stored one.
	 */
	@Test
	public void copyKeepingTheIdEqualsTheSurfaceAndOwnsItsTemplate() {
		Surface stored = surface("S");

		// The copy made with false keeps the ID and equals the stored surface. The default copy
		// does not.
		Surface opened = (Surface) new CopyHelper(false).copy(stored);
		Surface duplicated = (Surface) new CopyHelper().copy(stored);

		assertEquals(stored, opened);
		assertEquals(stored.hashCode(), opened.hashCode());
		// Equal yet not sharing: the opened copy has its own template object.
		assertNotSame(stored.getTemplate(), opened.getTemplate());
		assertFalse(stored.equals(duplicated));
	}

	@Test
	public void placementWithoutClipUsesTheWholePage() {
		JobResource resource = new LocalTestJobResource(1, "Page1", 400, 600, false,
				ColorModeEnum.CMYK, Collections.<String>emptyList(), Collections.<SpotColor>emptyList());

		// With a null clip, the clip is the whole 400 by 600 page. The scales 2 and 0.5 give a
		// width of 400 × 2 = 800 and a height of 600 × 0.5 = 300.
		PagePlacement placement = new PagePlacement(resource, null, 2f, 0.5f);

		assertEquals(new Rectangle2D.Float(0, 0, 400, 600), placement.getClipRect());
		assertEquals(800f, placement.getTransformedPageWidth(), 0.001f);
		assertEquals(300f, placement.getTransformedPageHeight(), 0.001f);
	}

	@Test
	public void placementInfoCountsContentsAndListsEachPageNumberOnce() {
		PagePlacementInfo info = new PagePlacementInfo(null, "S", "Sheet1");
		// Page 1 is added twice: the count is 4, but the number string is sorted and lists 1 only
		// once.
		for (int pageNo : new int[] { 8, 1, 3, 1 }) {
			PageContent content = new PageContent();
			content.setPageNo(pageNo);
			info.addPageContent(content);
		}

		assertEquals(4, info.getPlacementCount());
		assertEquals("1, 3, 8", info.getPageNumberString());
	}
}
