/*
 * Checks that the list of ink saving plans leaves out a malformed line. It also checks that a
 * plan's parameters, answered in INI form, give its ICC files, and that toINI writes the profile
 * value back in its three-part form. The fake server is made by hand before each test and stopped
 * after it.
 */
package com.galvovex.elecroc.manager.inksave;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Ink saving plans live on the server (InkSave.aspx); a plan's parameters name the ICC profiles it
 * converts with, and saving the plan writes them back in the same form.
 */
public class InkSavePlanManagerTest {
	/**
	 * A new fake server for each test, made in startServer and stopped in stopServer.
	 */
	private FakeServer server;

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
	}

	@After
	public void stopServer() {
		// As an @After method, this runs after each test whether it passed or failed.
		server.stop();
	}

	@Test
	public void aPlanKeepsItsIccProfiles() {
		// The malformed middle line is left out, so the list holds two plans and index 1 is Plan
		// B.
		server.answer("inksave.listplan", "0", "Plan A|2024-03-01 10:00:00", "broken line", "Plan B|2024-03-02 11:00:00");
		Vector<InkSavePlan> plans = InkSavePlanManager.getInkSavePlanList();
		assertEquals(2, plans.size());
		assertEquals("Plan B", plans.get(1).toString());

		server.answer("inksave.getparams", "0",
				"[ICCProfile]", "CMYKInputICC=Default_Press.icm|cmyk|2024-01-01",
				"RGBInputICC=Default_sRGB.icm|rgb|2024-01-01", "DestICC=Coated.icc|cmyk|2024-02-01",
				"[ColorIntent]", "Main=Perceptual", "EnableCMYK=true", "CMYK=Relative", "EnableRGB=false", "RGB=Absolute",
				"[InkSaveParams]", "TotalInkLimit=300", "BlackInkLimit=95", "BlackInkStartPoint=20", "nChromaZone=80",
				"BlackInkGenerationLevel=50", "ChromaReplaceLevel=60",
				"[ColorOptions]", "PureColorPreserve=true", "DualColorPreserve=false", "ThreeColorPreserve=false",
				"SolidColorPreserve=true", "ApplyToSpot=false", "OnlyArtLine=false", "RGBBlackControl=true");
		// Every answer line after the status is INI text. The ICCProfile values have three
		// '|'-separated parts, and the file name is the first.
		InkSaveParam param = InkSavePlanManager.getInkSaveParam("Plan B");
		assertEquals("Default_Press.icm", param.getCmykInputIccFile().getName());
		assertEquals("Coated.icc", param.getDestIccFile().toString());
		// toINI gives back the whole three-part value exactly as it was answered, not only the
		// file name.
		assertEquals("Default_sRGB.icm|rgb|2024-01-01", param.toINI().get("ICCProfile", "RGBInputICC"));
	}
}
