/*
 * Round-trips a small INI-style file through Crypter2.encrypt and Crypter2.decrypt inside a
 * temporary folder. The encrypted bytes must differ from the input and the decrypted bytes must
 * match it exactly. Decrypting a file that was never encrypted must report failure.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A colour-correction file exported in encrypted form imports back to the same bytes.
 */
public class Crypter2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void decryptGivesBackWhatEncryptWasGiven() throws Exception {
		// The CRLF line ends are part of the bytes compared, so any line-end conversion by either
		// method would fail the final equality.
		byte[] plain = "[device parameter]\r\nInkType=1\r\n".getBytes("UTF-8");
		File src = tmp.newFile("a.plc");
		Files.write(src.toPath(), plain);
		File enc = new File(tmp.getRoot(), "a_enc.plc");
		File dec = new File(tmp.getRoot(), "a_dec.plc");

		assertTrue(Crypter2.encrypt(src.getPath(), enc.getPath()));
		byte[] encrypted = Files.readAllBytes(enc.toPath());
		// Guards against encrypt merely copying the file, which would still pass the round trip.
		assertFalse(Arrays.equals(plain, encrypted));
		assertTrue(Crypter2.decrypt(enc.getPath(), dec.getPath()));
		assertArrayEquals(plain, Files.readAllBytes(dec.toPath()));

		// a plain file is no encrypted file
		assertFalse(Crypter2.decrypt(src.getPath(), new File(tmp.getRoot(), "x.plc").getPath()));
	}
}
