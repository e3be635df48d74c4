/*
 * Drives a screening node's output through the resource data manager against a fake server. The
 * canned output rows become resources, and the bracketed detail sections are applied to them by
 * id. The two separations are then grouped and used to open a TIFF preview session. The server
 * rule holds the canned answers and records each request sent. That lets the last assertion check
 * the exact query that session creation builds from the group and the Black resource.
 */
package com.galvovex.elecroc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewSession;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * A screening node's outputs are dot pages, each with a 1-bit TIFF per separation. With the
 * details the server gives by id, a page's separations form one group, which can be previewed and
 * opens the TIFF preview on the page's TIFF name, folder and resolution with its separations shown.
 */
public class DotJobResourceGroupTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theSeparationsOfADotPageOpenTheTiffPreview() throws Exception {
		// The three output rows carry ids 7, 8 and 9, which the bracketed sections of the detail
		// answer below must match.
		server.answer("local.output", "0", "7|12|1|5", "8|13|1|7", "9|13|1|7");
		// Section 7 is the page, with its display names; sections 8 and 9 are the two TIFFs, each
		// with its path and color.
		server.answer("local.resdetail", "0", "[7]", "PageName=card_S1_F", "ResX=2400", "ResY=2400",
				"BBox=0 0 269.28 184.26", "isInner=true", "DisplayType=8", "DisplayName0=Sheet 1 front",
				"DisplayName1=1", "[8]", "PathName=\\\\srv\\Jobs\\00000001\\Dots\\card_S1_F_Black.tif", "JobID=1",
				"Color=Black", "isInner=true", "[9]", "PathName=\\\\srv\\Jobs\\00000001\\Dots\\card_S1_F_Gold.tif",
				"JobID=1", "Color=Gold", "isInner=true");
		server.answer("tiffpreview.createsession", "0", "3");

		ResourceViewContext context = new ResourceViewContext(1, new JtpNode(4, new JTPObject(15, "Output", 162)));
		List<JobResource> output = ResourceDataManager.getOutputData(context);
		INIData details = ResourceDataManager.getResDetail(output, context);
		for (JobResource jr : output) {
			jr.updateDetail(details.getSection(jr.getId()));
		}
		assertEquals("Sheet 1 front", ((DefaultJobResource) output.get(0)).getSimplifiedName());

		// The sublist from index 1 to 3 holds only the two separations, leaving the page resource
		// 7 out of the group.
		DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(output.subList(1, 3));
		assertNotNull(group);
		assertTrue(JobResourceUtil.previewable(output.get(1)));
		assertEquals("card_S1_F", group.getTiffName());
		// The colors come back in list order, Black before Gold.
		assertEquals(Arrays.asList("Black", "Gold"), group.getRealColorComposite());

		DotJobResource black = (DotJobResource) output.get(1);
		// The expected query shows the folder of the Black TIFF's PathName without its file name,
		// and the resolution printed as 2400.0.
		TiffPreviewSession session = TiffPreviewSession.createTiffPreviewSession(1, 4, group.getTiffName(),
				black.getPath(), black.getResolution());
		assertNotNull(session);
		// Passing the request list as the message prints every recorded request when the query is
		// missing.
		assertTrue(server.requests.toString(), server.requests.contains("tiffpreview.createsession act=createSession"
				+ "&jobID=1&nodeID=4&tiffName=card_S1_F&tiffPath=\\\\srv\\Jobs\\00000001\\Dots&resolution=2400.0"));
	}
}
