/*
 * Runs LocalSurfaceService against a file system rooted in a JUnit temporary folder. One test
 * saves a surface that holds a template, a sheet and a placed page, then checks every level of it
 * after reading it back. The other test saves a surface and deletes it. Each service comes from
 * newService, so the reading service holds nothing in memory from the saving one and sees only
 * what reached the disk.
 */
package com.galvovex.ganging.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.node.LocalDir;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.FileSystemService;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Surfaces are saved as files by the surface service and found again by a service that reads the
 * folder anew.
 */
public class LocalSurfaceServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FileSystemService fsService;

	/**
	 * The resource paths are files below the temporary folder instead of below "../test".
	 */
	@Before
	public void setUp() {
		final File root = folder.getRoot();
		// Every node path resolves to a file under the temporary root, so each test starts from an
		// empty folder. openFile always answers false and opens nothing.
		fsService = new FileSystemService() {
			public NodeFile createNodeFile(String path) {
				return new LocalFile(path, new File(root, path));
			}

			public NodeDir createNodeDir(String path) {
				return new LocalDir(path, new File(root, path));
			}

			public boolean openFile(String url) {
				return false;
			}
		};
	}

	private LocalSurfaceService newService() {
		return new LocalSurfaceService(fsService, new LocalTestJobResourceService());
	}

	@Test
	public void savedSurfaceIsListedAndReadBackWithItsPages() {
		Sheet sheet = Sheet.createSheet(null, new Stock("Paper", "", "", 0, 1000, 700),
				WorkStyle.SINGLE_SIDED, null);
		sheet.setName("Sheet1");
		Page page = new Page();
		LocalTestJobResource resource = new LocalTestJobResource(2, "Page2", 400, 600, false,
				ColorModeEnum.CMYK, Collections.<String>emptyList(), Collections.<SpotColor>emptyList());
		page.getPageContent(Side.FRONT).setPageSource(
				new PagePlacement(resource, new Rectangle2D.Float(10, 20, 200, 300), 0.5f, 0.5f));
		sheet.getPaper().addChildSheetElement(page);
		Template template = new Template("T1");
		template.getSignature().addSheet(sheet);
		Surface surface = new Surface();
		surface.setName("Surface_1");
		surface.setTemplate(template);

		// The saving service is dropped at once, so that the assertions below depend only on the
		// saved file.
		newService().save(surface);

		LocalSurfaceService service = newService();
		List<Surface> surfaces = service.findAll();
		assertEquals(1, surfaces.size());
		// The name is looked up as "SURFACE_1" although it was saved as "Surface_1", so this test
		// requires findByName to ignore case.
		Surface read = service.findByName("SURFACE_1");
		assertNotNull(read);
		assertEquals(surface, read);
		assertEquals("T1", read.getTemplate().getName());
		assertEquals("Sheet1", read.getSheetList().get(0).getName());

		List<Page> pages = new ArrayList<Page>();
		// This collects the reread template's pages into the list, so that the placed page can be
		// checked after the round trip.
		SurfaceUtil.visitTemplate(read.getTemplate(), pages, new TreeSet<Integer>());
		assertEquals(1, pages.size());
		PageContent content = pages.get(0).getPageContent(Side.FRONT);
		assertTrue(content.isEnableObj());
		PagePlacement placement = (PagePlacement) content.getPageSource();
		assertEquals("Page2", placement.getJobResource().getName());
		assertEquals(new Rectangle2D.Float(10, 20, 200, 300), placement.getClipRect());
		// The clip rectangle is 200 by 300 with a scale of 0.5 on each axis, so the transformed
		// size must come back as 200 × 0.5 = 100 by 300 × 0.5 = 150.
		assertEquals(100f, placement.getTransformedPageWidth(), 0.001f);
		assertEquals(150f, placement.getTransformedPageHeight(), 0.001f);
	}

	@Test
	public void deletedSurfaceIsGoneFromTheFolder() {
		Surface surface = new Surface();
		surface.setName("S");
		surface.setTemplate(new Template("T"));
		LocalSurfaceService service = newService();
		service.save(surface);
		assertEquals(1, service.findAll().size());

		service.delete(Collections.singletonList(surface));

		// A saved surface lives at surface/<element id>.xml under the root. Deleting it must
		// remove that file, and a fresh service must then list nothing.
		assertFalse(new File(folder.getRoot(), "surface/" + surface.getElementID() + ".xml").exists());
		assertTrue(newService().findAll().isEmpty());
	}
}
