package com.galvovex.elecroc.manager.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/**
 * The ICC manager lists the profiles of a colour space that filesysutil.aspx keeps under icc/, and
 * files an imported profile by the class and colour space its header names.
 */
public class IccDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theProfilesOfAColourSpaceAreReadFromTheServerAnswer() {
		// Status 0, then name|time rows. The times use two formats, and one file is a .txt.
		server.answer("filesysutil.profile", "0", "Press CMYK.icc|2024-01-01 00:00:00", "Proofer.icm|01/02/2024 08:00:00",
				"readme.txt|2024-01-01 00:00:00");
		Vector<IccFile> profiles = IccDataManager.getIccFileList("CMYK", true);
		// Only the .icc and .icm files are kept.
		assertEquals(2, profiles.size());
		assertEquals("Proofer.icm", profiles.get(1).getName());
		// The type is the colour space that was asked for.
		assertEquals("CMYK", profiles.get(1).getType());
		assertTrue(server.requests.contains("filesysutil.profile act=profile&dst=icc/CMYK&type=list&outIcc=true"));
	}

	@Test
	public void aProfileIsFiledByItsHeader() throws Exception {
		// Paths use backslashes and end with one.
		assertEquals("icc\\CMYK\\", IccDataManager.getPath(IccDataManager.judgeMode(profile("prtr", "CMYK"))));
		// A colour space signature is four bytes, so RGB is padded with a trailing space. Link
		// profiles are filed under rgblink.
		assertEquals("icc\\rgblink\\", IccDataManager.getPath(IccDataManager.judgeMode(profile("link", "RGB "))));
		assertEquals("Gray", IccDataManager.getType(IccDataManager.judgeMode(profile("scnr", "GRAY"))));
		// An abstract profile class maps to -1.
		assertEquals(-1, IccDataManager.judgeMode(profile("abst", "CMYK")));
	}

	/** A profile header of the class and colour space. */
	private static File profile(String profileClass, String colourSpace) throws Exception {
		// An ICC header is 128 bytes. Only the class at offset 12 and the colour space at offset
		// 16 are filled in, and the rest stays zero.
		byte[] header = new byte[128];
		System.arraycopy(profileClass.getBytes("US-ASCII"), 0, header, 12, 4);
		System.arraycopy(colourSpace.getBytes("US-ASCII"), 0, header, 16, 4);
		File f = File.createTempFile("profile", ".icc");
		f.deleteOnExit();
		Files.write(f.toPath(), header);
		return f;
	}
}
