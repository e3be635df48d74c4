/*
 * Checks that a licence code works as a bit set: each licence is granted only when its own bit is
 * present, and every licence is granted by 15.
 */
package com.galvovex.ganging.rights;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenceTest {

	@Test
	public void aLicenceCodeGrantsTheLicencesOfItsBits() {
		int code = Licence.Standard.getValue() | Licence.Press.getValue();
		assertTrue(Licence.Standard.isLicenced(code));
		assertTrue(Licence.Press.isLicenced(code));
		assertFalse(Licence.Professional.isLicenced(code));
		assertFalse(Licence.Pack.isLicenced(code));
	}

	@Test
	public void aCodeOutsideOneToFifteenGrantsNothing() {
		for (Licence licence : Licence.values()) {
			assertFalse(licence.isLicenced(0));
			// Adding bit 16 to a licence's own bit must still grant nothing, so a code above
			// fifteen is refused whole rather than having its extra bits ignored.
			assertFalse(licence.isLicenced(16 | licence.getValue()));
			assertTrue(licence.isLicenced(15));
		}
	}
}
