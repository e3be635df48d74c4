package com.galvovex.elecroc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A node's input list is read from the server's answer with each row's type, state and parent;
 * each resource then gets its file's name and folder from the details the server gives by id.
 */
public class ResourceDataManagerTest {

	@Test
	public void inputListAndDetailsComeFromTheServer() throws Exception {
		FakeServer.useShippedStrings();
		FakeServer server = new FakeServer();
		try {
			server.answer("local.input", "0", "5|1|1|0|0", "6|4|1|0", "7|3|1|6|1");
			server.answer("local.resdetail", "0", "[5]", "PathName=\\\\srv\\Upload\\sub\\a.pdf", "SrcFileName=a.pdf",
					"JobID=3");

			List<JobResource> input = ResourceDataManager.getInputData(3, 9);
			assertTrue(server.requests.contains("local.input act=input&jobID=3&nodeID=9&sortType=0&descent=0"));
			assertEquals(3, input.size());
			assertTrue(input.get(0) instanceof PdlJobResource);
			assertEquals(JobResourceStatus.WAIT, input.get(0).getStatus());
			assertEquals(JobResourceType.PDFM, input.get(1).getType());
			assertEquals(JobResourceStatus.DEFAULT, input.get(1).getStatus());
			assertSame(input.get(1), input.get(2).getParent());
			assertEquals(JobResourceStatus.FINISH, input.get(2).getStatus());

			INIData details = ResourceDataManager.getResDetail(input.subList(0, 1), 3);
			input.get(0).updateDetail(details.getSection("5"));
			assertEquals("a.pdf", input.get(0).getName());
			assertEquals("\\\\srv\\Upload\\sub", input.get(0).getPath());
			assertEquals(3, input.get(0).getJobID());
		} finally {
			server.stop();
		}
	}

	/**
	 * A page of a PDFS takes its file's name with the page number before the extension, whatever
	 * dots the name has.
	 */
	@Test
	public void aPageNameGetsItsNumberBeforeTheExtension() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("SrcFileName", "cover");
		info.put("JobID", "3");
		info.put("PageNo", "12");
		info.put("OrgPageNo", "1");
		info.put("PageType", "0");
		info.put("TypePageNo", "1");
		info.put("PageFlags", "16");
		PDFJobResource page = new PDFJobResource();
		page.setType(JobResourceType.PDFPage);
		page.setId("8");
		info.put("PathName", "\\\\srv\\Jobs\\cover");
		page.updateDetail(info);
		assertEquals("cover_p0012", page.getName());
		assertTrue(page.isReplaced());
		info.put("PathName", "\\\\srv\\Jobs\\cover.v2.pdf");
		page.updateDetail(info);
		assertEquals("cover.v2_p0012.pdf", page.getName());
	}

	/**
	 * Add as Mark makes page 1 of the stand-in's job 1 (stubs/server on port 80, as for
	 * ElecrocStartTest) a mark, which the Mark Manager lists by its path on the server, with the
	 * page's preview as its own.
	 */
	@Test
	public void aPageAddedAsMarkIsListedByItsPath() throws Exception {
		SystemParam.getInstance().setHostName("localhost");
		String name = "Mark test " + System.currentTimeMillis();
		assertTrue(ResourceDataManager.markResource("3", 1, name));
		MarkUnit mark = null;
		for (Object m : MarkDataManager.getMarkList()) {
			if (((MarkUnit) m).getId().equals("Marks\\" + name + ".pdf")) {
				mark = (MarkUnit) m;
			}
		}
		assertNotNull(mark);
		assertEquals(Arrays.asList("Black", "Gold"), mark.getSepColorList());
		assertNotNull(ImageIO.read(mark.getImageURL()));
		assertTrue(MarkDataManager.deleteMark(mark));
	}
}
