package com.galvovex.elecroc.manager.proof.colorcorrect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.manager.Info;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The colour solution manager lists the proof devices ("type:id:name") and each device's
 * corrections ("name|modified") that ProofManager.aspx answers, and shows a correction's settings
 * from its INI text.
 */
public class CCDataManagerTest {
	private FakeServer server;

	@BeforeClass
	public static void loadStrings() throws Exception {
		FakeServer.useShippedStrings();
	}

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void devicesAndTheirCorrectionsAreReadFromTheServerAnswer() {
		server.answer("proofmanager.getproofdevice", "0", "164:12:Epson Stylus Pro 9900", "165:28:Post-RIP Proof");
		ArrayList<ProofDevice> devices = CCDataManager.getProofDeviceList();
		assertEquals(2, devices.size());
		assertEquals(28, devices.get(1).getJtpID());
		assertEquals("Epson Stylus Pro 9900", devices.get(0).toString());

		server.answer("proofmanager.getallccinfo", "0", "Press CC|2024-03-01 10:00:00");
		Vector<Info> corrections = CCDataManager.getColorCorrectionInfo(12);
		assertEquals("Press CC", corrections.get(0).getValue(0));
		assertEquals("2024-03-01 10:00:00", corrections.get(0).getValue(1));
		assertTrue(server.requests.contains("proofmanager.getallccinfo act=getAllCCInfo&jtpID=12"));

		server.answer("proofmanager.getcolorcorrection", "0", "[device parameter]", "DeviceName=Epson Stylus Pro 9900",
				"ResolutionX=720");
		assertEquals("720", CCDataManager.getColorCorrectionParam(12, "Press CC").get("device parameter", "ResolutionX"));

		// A refused list is an empty one.
		server.answer("proofmanager.getproofdevice", "-1", "no devices");
		assertTrue(CCDataManager.getProofDeviceList().isEmpty());
	}
}
