/*
 * Scripts the fake server's answer to the template list request, calls Impos.getSignInfo for job
 * 53, and checks both the request sent and the ImposeTPL fields parsed from each numbered Template
 * section.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Imposer lists the imposition templates of its job (job.aspx?act=listtpl), as [Template<i>]
 * sections after a [Template] section that counts them.
 */
public class ImposTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theTemplatesOfTheJobAreListedWithTheirPages() throws Exception {
		// The answer begins with status "0", then INI text; Number=2 matches the two numbered
		// sections, and empty values such as UserID= are part of it.
		server.answer("job.listtpl", "0", "[Template]", "Number=2", "[Template0]", "Name=A3 2-up.tpl",
				"Path=\\\\elecroc-test\\Jobs\\00000035\\imposetpl\\", "UserID=1", "Comment=", "PicPath=",
				"SignInfo=2x1", "ID=7", "PageNumber=4", "[Template1]", "Name=Leaflet 3-up.tpl",
				"Path=\\\\elecroc-test\\Jobs\\00000035\\imposetpl\\", "UserID=", "Comment=Tri-fold", "PicPath=",
				"SignInfo=", "ID=8", "PageNumber=6");
		Vector<ImposeTPL> tpls = Impos.getSignInfo(53);
		// The job id goes out as the jobID query parameter of act=listtpl.
		assertTrue(server.requests.contains("job.listtpl act=listtpl&jobID=53"));
		assertEquals(2, tpls.size());
		assertEquals("A3 2-up.tpl", tpls.get(0).getName());
		// getPage is read from each section's PageNumber.
		assertEquals(4, tpls.get(0).getPage());
		assertEquals("2x1", tpls.get(0).getSignInfo());
		assertEquals(6, tpls.get(1).getPage());
		assertEquals("\\\\elecroc-test\\Jobs\\00000035\\imposetpl\\", tpls.get(1).getPath());
	}
}
