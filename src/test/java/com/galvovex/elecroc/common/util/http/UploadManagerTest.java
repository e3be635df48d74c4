package com.galvovex.elecroc.common.util.http;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.galvovex.elecroc.framework.FakeServer;

/**
 * Cancelling an upload removes the file from the server by its name without extension.
 */
public class UploadManagerTest {

	private final List<String> removed = new ArrayList<String>();

	@Test
	public void cancelRemovesTheFileByItsNameWithoutExtension() {
		// The progress dialog the manager builds reads the shipped strings.
		FakeServer.useShippedStrings();
		// The overrides keep the manager off the server: removeFile only records its argument.
		UploadManager manager = new UploadManager(null, null, new UploadBigFileStrategy("")) {
			protected boolean checkFileType(File[] files) {
				return true;
			}

			protected void removeFile(String name) {
				removed.add(name);
			}

			protected String[] checkExists(File[] files) {
				return new String[0];
			}
		};
		// The ".crv" extension is cut off.
		manager.cancelUpload(new File("Coated.crv"));
		// A name without an extension is passed on unchanged.
		manager.cancelUpload(new File("Coated"));
		assertEquals(Arrays.asList("Coated", "Coated"), removed);
	}
}
