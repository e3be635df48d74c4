package com.galvovex.elecroc.jtp.proof.advanced;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.StringReader;

import org.junit.Test;

/**
 * The HP proofer's lists map display names back to values, also when one indexed key is missing.
 */
public class Hp2PropertiesTest {

	@Test
	public void valueFoundPastMissingEntry() {
		INIFileAccessor ini = new INIFileAccessor(false);
		// Number=2 promises two entries, but only FZ_PassNum1 is present, so one indexed key is
		// missing.
		ini.reload(new StringReader("[FZ_PassNum]\nNumber=2\nFZ_PassNum1=2/2 Pass\n"));
		Hp2Properties props = new Hp2Properties();
		props.loadAdvancedProperties(ini);
		// FZ_PassNum1=2/2 Pass maps the display name "2 Pass" to the value "2" in the printPass
		// list.
		assertEquals("2", props.getValueFromDisplayName("2 Pass", "printPass"));
	}
}
