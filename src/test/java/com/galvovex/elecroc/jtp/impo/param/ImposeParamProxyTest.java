package com.galvovex.elecroc.jtp.impo.param;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.jtp.imposer.param.SignatureJobLabel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The saved template list of the imposer holds one path per signature; the signature list of the
 * dialog shows neighbouring repeats of a template as one entry.
 */
public class ImposeParamProxyTest {

	private static final String DIR = "\\\\server\\Jobs\\0000001A\\imposetpl\\";

	@Test
	public void neighbouringRepeatsBecomeOneSignature() {
		// Neighbours compare by file name, ignoring case, so a.tpl and A.TPL merge. The later
		// a.tpl is not next to them and starts a new entry.
		List<String> saved = Arrays.asList(DIR + "a.tpl", DIR + "A.TPL", DIR + "b.tpl", DIR + "a.tpl", "c.tpl");
		List<SignatureJobLabel> labels = new ImposeParamProxy(null).getSignatureList(saved);

		assertEquals(4, labels.size());
		// Ids count signatures, so the entry after a twice-used template starts at 3.
		int[] ids = { 1, 3, 4, 5 };
		int[] repeats = { 2, 1, 1, 1 };
		String[] names = { "a.tpl", "b.tpl", "a.tpl", "c.tpl" };
		for (int i = 0; i < labels.size(); i++) {
			assertEquals(ids[i], labels.get(i).getId());
			assertEquals(repeats[i], labels.get(i).getRepeatedDegree());
			// The first path's spelling names the entry: a.tpl, not A.TPL.
			assertEquals(names[i], labels.get(i).getName());
		}
		// The location is the path up to and including its last backslash.
		assertEquals(DIR, labels.get(0).getLocation());
		// A path without a folder keeps an empty location.
		assertEquals("", labels.get(3).getLocation());
	}
}
