package com.galvovex.elecroc.common.util.http;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uploads sent to the server in chunks.
 */
public class UploadBigFileStrategyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A failed chunk shows as a false result, not an exception.
	 */
	@Test
	public void aChunkThatCannotBePostedFailsTheUpload() throws Exception {
		File file = tmp.newFile("Coated.crv");
		Files.write(file.toPath(), "<Curve/>".getBytes("UTF-8"));
		// No page on this host takes the upload, so posting the chunk throws.
		assertFalse(new UploadBigFileStrategy("/elecroc/NoUpload.aspx?act=upload").uploadFile(file));
	}
}
