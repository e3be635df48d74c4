package com.galvovex.elecroc.manager.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.acc.DocumentColor;
import com.galvovex.elecroc.manager.profile.trap.acc.StyleObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/**
 * The preflight and trap managers list the profiles filesysutil.aspx keeps in a folder per type,
 * one "name|modified" line each after a first line, and download a binary profile past the two
 * bytes the answer starts with.
 */
public class ProfileDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void profilesAreListedPerTypeFromTheServerAnswer() {
		// The "0" first line is not a profile, and "broken line" has no "|" and is dropped.
		server.answer("filesysutil.profile act=profile&dst=ink&type=list", "0", "Offset inks.ink|2024-03-01 10:00:00",
				"Web inks.ink|no time", "broken line");
		// TRAP_INK goes in the query as dst=ink, and PREFLIGHT below goes in as dst=preflight.
		Vector profiles = ProfileDataManager.getProfileList(ProfileDataManager.TRAP_INK);
		assertEquals(2, profiles.size());
		assertArrayEquals(new String[] { "Offset inks.ink", "2024-03-01 10:00:00" }, (String[]) profiles.get(0));
		// A time in neither known form is shown blank.
		assertArrayEquals(new String[] { "Web inks.ink", "" }, (String[]) profiles.get(1));

		server.answer("filesysutil.profile", "0");
		assertTrue(ProfileDataManager.deleteProfile(ProfileDataManager.PREFLIGHT, "Print check.ppp"));
		// The file name is sent as it is, its space unencoded.
		assertTrue(server.requests.contains("filesysutil.profile act=profile&dst=preflight&type=del&file=Print check.ppp"));
	}

	@Test
	public void aBinaryProfileIsSavedWithoutTheTwoLeadingBytes() throws Exception {
		// The answer starts with "0" and a newline. Those two bytes are skipped, and the rest is
		// saved ending in CRLF.
		server.answer("filesysutil.download_bin", "0\nPitStop profile");
		File dest = File.createTempFile("profile", ".ppp");
		dest.deleteOnExit();
		assertTrue(ProfileDataManager.downLoad_bin("Print check.ppp", "preflight", "pitstop", dest));
		assertEquals("PitStop profile\r\n", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
	}

	@Test
	public void anAccTrapProfileReadsBackItsPercentsAndChineseColourNames() throws Exception {
		// The colour name is "专色" as GBK bytes, as saved on a Chinese system; 0.29 is 29 % saved.
		File file = File.createTempFile("trap", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<TrappingDetails><TrappingOrder><SeparationSpec Name=\"#d7#a8#c9#ab\"/>"
				+ "</TrappingOrder><TrappingParams ID=\"Style\" TrapWidth=\"0.1\" StepLimit=\"0.29\"/>"
				+ "</TrappingDetails>").getBytes("UTF-8"));
		ACCTrapParameter profile = new ACCTrapParameter(file);
		assertEquals("\u4e13\u8272", ((DocumentColor) profile.getDocumentColors().get(0)).getColorName());
		// StepLimit 0.29 is read back as the whole percent 29.
		assertEquals(29, ((StyleObject) profile.getTrapStyles().get(0)).getStepLimit());
	}
}
