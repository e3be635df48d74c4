/*
 * Runs the colour correction manager against FakeServer, which answers each named request with a
 * leading code (0 here for success, -1 for a refusal) followed by text lines. The tests check the
 * parsed devices, corrections and parameters, the fields the info dialog shows, and the overwrite
 * path of an upload. Each test that builds a dialog gives it a JFrame owner and disposes that
 * owner in finally. The texts helper walks the dialog's component tree and collects each text
 * field's contents in layout order.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.http.IProgress;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The colour solution manager lists the proof devices ("type:id:name") and each device's
 * corrections ("name|modified") that ProofManager.aspx answers, and shows a correction's settings
 * (its Parameters) from its INI text.
 */
public class CCDataManagerTest {
	/**
	 * Answers are keyed by lower-case page and action names, and requests records each call as
	 * that key followed by its query string.
	 */
	@Rule
	public final FakeServer server = new FakeServer();
	/**
	 * Supplies empty .pcc files for the upload test and removes them after each test.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void devicesAndTheirCorrectionsAreReadFromTheServerAnswer() {
		// Each device line is type:id:name, so 165:28:Post-RIP Proof gives the second device a jtp
		// id of 28, and toString shows only the name.
		server.answer("proofmanager.getproofdevice", "0", "164:12:Epson Stylus Pro 9900", "165:28:Post-RIP Proof");
		ArrayList<ProofDevice> devices = CCDataManager.getProofDeviceList();
		assertEquals(2, devices.size());
		assertEquals(28, devices.get(1).getJtpID());
		assertEquals("Epson Stylus Pro 9900", devices.get(0).toString());

		server.answer("proofmanager.getallccinfo", "0", "Press CC|2024-03-01 10:00:00");
		// 12 is the first device's jtp id, and it is sent as jtpID in the query checked below.
		Vector<Info> corrections = CCDataManager.getColorCorrectionInfo(12);
		// A correction line is split at the bar: value 0 is the name and value 1 the modified
		// time.
		assertEquals("Press CC", corrections.get(0).getValue(0));
		assertEquals("2024-03-01 10:00:00", corrections.get(0).getValue(1));
		assertTrue(server.requests.contains("proofmanager.getallccinfo act=getAllCCInfo&jtpID=12"));

		// The answer's lines are parsed as INI text, so ResolutionX is looked up under the device
		// parameter section.
		server.answer("proofmanager.getcolorcorrection", "0", "[device parameter]", "DeviceName=Epson Stylus Pro 9900",
				"ResolutionX=720");
		assertEquals("720", CCDataManager.getColorCorrectionParam(12, "Press CC").get("device parameter", "ResolutionX"));

		// A refused list is an empty one.
		server.answer("proofmanager.getproofdevice", "-1", "no devices");
		// A leading code of -1 yields an empty list, not an exception.
		assertTrue(CCDataManager.getProofDeviceList().isEmpty());
	}

	@Test
	public void theParametersShowTheSettingsOfTheSolution() {
		server.answer("proofmanager.getcolorcorrection", "0", "[General_Infor]", "Version=1", "CalibrationType=",
				"MeasureID=1", "[device parameter]", "DeviceName=Winprint", "ResolutionX=720", "ResolutionY=720",
				"ColorPlane=4", "InkType=0", "BlackType=0", "PaperName=Proof Paper", "[Color parameter]",
				"RenderIntent=0", "bAddPaperWhite=FALSE", "MaxInkByPercent=300", "MaxInkByPercent1=280",
				"MaxInkByPercent2=260", "SourceColorData=", "DeviceColorData=", "[Process parameter]",
				"UseDevicelinkICC=FALSE", "SourceICCFile=Press CMYK.icc", "DeviceICCFile=Office RGB.icc",
				"DevicelinkICCFile=");
		// The dialog takes a frame owner, and the finally block disposes it even when an assertion
		// fails.
		JFrame owner = new JFrame();
		CCInfoDlg dialog = new CCInfoDlg(owner, "winprint-color-solution",
				CCDataManager.getColorCorrectionParam(12, "winprint-color-solution"));
		try {
			// Fields are collected depth-first in container order, which fixes the order of the
			// expected list: the resolution shows as X * Y dpi, ink type 0 as Pigment, black type
			// 0 as PhotoK, measure id 1 as Eye-One, and the three ink limits as CK, MK and YK.
			List<String> shown = new ArrayList<String>();
			texts(dialog, shown);
			// The colour intent's row comes first; it stays blank without colour data.
			assertEquals("[, winprint-color-solution, Winprint, 4Color, 720.0 * 720.0  dpi,  Pigment, PhotoK, "
					+ "Proof Paper, Eye-One, CK:300   MK:280   YK:260]", shown.toString());
		} finally {
			owner.dispose();
		}
	}

	@Test
	public void theParametersOpenForASolutionWithoutResolution() {
		server.answer("proofmanager.getcolorcorrection", "0", "[General_Infor]", "MeasureID=1", "[device parameter]",
				"DeviceName=Winprint", "InkType=0", "BlackType=0", "[Color parameter]", "bAddPaperWhite=FALSE");
		JFrame owner = new JFrame();
		try {
			CCInfoDlg dialog = new CCInfoDlg(owner, "no-resolution",
					CCDataManager.getColorCorrectionParam(12, "no-resolution"));
			List<String> shown = new ArrayList<String>();
			texts(dialog, shown);
			// With neither resolution key present, the dialog still opens and the resolution field
			// shows blanks on both sides of the star.
			assertTrue(shown.toString(), shown.contains(" *   dpi"));
		} finally {
			owner.dispose();
		}
	}

	@Test
	public void theParametersOpenForASolutionWithoutInkTypesOrMeasureDevice() {
		server.answer("proofmanager.getcolorcorrection", "0", "[device parameter]", "DeviceName=Winprint",
				"ResolutionX=720", "ResolutionY=720", "[Color parameter]", "MaxInkByPercent=300");
		JFrame owner = new JFrame();
		try {
			CCInfoDlg dialog = new CCInfoDlg(owner, "no-ink-types",
					CCDataManager.getColorCorrectionParam(12, "no-ink-types"));
			List<String> shown = new ArrayList<String>();
			// Without ColorPlane the plane field reads Color instead of 4Color, and the single
			// MaxInkByPercent is shown as the bare 300.
			texts(dialog, shown);
			// The ink, black ink and device rows are left out.
			assertEquals("[no-ink-types, Winprint, Color, 720.0 * 720.0  dpi, 300]", shown.toString());
		} finally {
			owner.dispose();
		}
	}

	@Test
	public void overwriteAllRemovesEachExistingSolutionBeforeItsUpload() throws IOException {
		// The existence check answers both names, so each uploaded file meets an existing solution
		// on the server.
		server.answer("proofmanager.checkccexists", "0", "Coated", "Uncoated");
		server.answer("proofmanager.removecc", "0");
		File[] files = { folder.newFile("Coated.pcc"), folder.newFile("Uncoated.pcc") };
		final List<String> uploaded = new ArrayList<String>();
		JFrame owner = new JFrame();
		// The anonymous strategy records each zip file name instead of uploading it, and the
		// subclass answers every overwrite prompt with 1 and shows no import result, so the upload
		// needs no user input.
		CCUploadManager manager = new CCUploadManager(owner, new ProofDevice(164, 12, "Epson Stylus Pro 9900"),
				new CCUploadStrategy("/elecroc/ProofManager.aspx?act=importCC&jtpID=12") {
					public boolean uploadCC(File zipFile, IProgress progress) {
						uploaded.add(zipFile.getName());
						return true;
					}
				}) {
			protected int showOverwriteOptionDlg(String name) {
				return 1; // Yes to All
			}

			public void showImportInfo(boolean bRet) {
			}
		};
		try {
			assertTrue(manager.upload(files));
		} finally {
			owner.dispose();
		}
		// Both files still reach the strategy in order, and each one's name without the .pcc
		// suffix was sent in a removeCC request.
		assertEquals("[Coated.pcc, Uncoated.pcc]", uploaded.toString());
		assertTrue(server.requests.toString(),
				server.requests.contains("proofmanager.removecc act=removeCC&jtpID=12&ccName=Coated"));
		assertTrue(server.requests.toString(),
				server.requests.contains("proofmanager.removecc act=removeCC&jtpID=12&ccName=Uncoated"));
	}

	/**
	 * Recurses into every container that is not a text field, so fields nested in panels are
	 * found, and appends each text field's text in component order.
	 */
	private static void texts(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				texts.add(((JTextField) child).getText());
			} else if (child instanceof Container) {
				texts((Container) child, texts);
			}
		}
	}
}
