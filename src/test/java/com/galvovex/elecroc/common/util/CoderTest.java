/*
 * Checks the string encodings the client uses for server requests and file names. Query values go
 * through UTF-8 URL encoding and must decode back with the JDK's own decoder. Download paths keep
 * their slashes while other special characters are percent-encoded. A file name holding any
 * Windows-reserved character is refused.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;

import org.junit.Test;

/**
 * The encodings of the server requests.
 */
public class CoderTest {

	@Test
	public void queryValuesAreUtf8UrlEncoded() throws Exception {
		String value = "a b&c=d\u4e2d";
		String encoded = Coder.encodeUTF8(value);
		// A space becomes "+", "&" and "=" become %26 and %3D, and the CJK character becomes the
		// three percent-escaped bytes of its UTF-8 form.
		assertEquals("a+b%26c%3Dd%E4%B8%AD", encoded);
		assertEquals(value, URLDecoder.decode(encoded, "UTF-8"));
		// a password is sent as the Base64 of its UTF-8 bytes
		assertEquals("cHdk5Lit", Coder.encodeBase64("pwd\u4e2d"));
	}

	@Test
	public void downloadPathsKeepSlashesAndEncodeSpaces() {
		// "%" in the name must become %25 so it is not read later as the start of an escape, and
		// here a space is %20 rather than "+".
		assertEquals("dir/a%20b%23%25%2B.tif", Coder.encode4DownloadFile("dir/a b#%+.tif"));
		assertEquals("/Jobs/%E4%B8%AD/x%20y.jpg", Coder.simpleUrlEncode("/Jobs/\u4e2d/x y.jpg"));
	}

	@Test
	public void fileNamesWithWindowsReservedCharsAreRejected() {
		assertTrue(Coder.validateFileName("mark 1.pdf"));
		// Each of the nine reserved characters is tried alone between two letters, and the
		// assertion message names the one that slipped through.
		for (char c : "\\/:*?\"<>|".toCharArray()) {
			assertFalse(String.valueOf(c), Coder.validateFileName("a" + c + "b"));
		}
	}
}
