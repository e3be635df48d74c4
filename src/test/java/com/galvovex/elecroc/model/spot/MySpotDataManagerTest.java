package com.galvovex.elecroc.model.spot;

import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing spot tables sends each table to the server (SpecialColor.aspx?act=addCustomSpotTable).
 */
public class MySpotDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void upperCaseSuffixIsImported() throws Exception {
		// The upper-case ".SPOT" suffix must be accepted as a spot table file.
		File f = folder.newFile("Gold.SPOT");
		Files.write(f.toPath(), "<CustomSpotTable><Spot SpotName=\"Gold\" C=\"0\" M=\"0.2\" Y=\"0.8\" K=\"0.1\"/></CustomSpotTable>"
				.getBytes(StandardCharsets.UTF_8));
		// "0" is the server's answer for success, so upload returns true.
		server.answer("specialcolor.addcustomspottable", "0");
		assertTrue(MySpotDataManager.upload(null, new File[] { f }, null, null));
		// The catalog is the file name without its suffix, and the table is not appended.
		assertTrue(server.requests.contains("specialcolor.addcustomspottable act=addCustomSpotTable&appendMode=false&catalog=Gold"));
	}
}
