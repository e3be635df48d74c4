package com.galvovex.elecroc.model.jtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The processor list of the login and of the processor manager is read from the server's JTP
 * list, with server and version taken from its JTP info by id.
 */
public class JTPInfoTest {

	@Test
	public void processorListIsReadFromTheServerAnswer() {
		// List lines are id|name|type|status|type2, and shorter ones are dropped. Info lines join
		// by id, with server and version in their fifth and sixth fields, and info for an unlisted
		// id is ignored.
		List<JTPInfo> list = JTPInfo.parseJTPList(
				Arrays.asList("12|CTP A|162|0|3", "not a processor", "401|Ganging|401|1|0", "13|Proof|164"),
				Arrays.asList("12|CTP A|162|3|host1|4.5", "99|x|1|0|h|v"));
		assertEquals(2, list.size());
		JTPInfo ctp = list.get(0);
		assertEquals(12, ctp.getId());
		assertEquals("CTP A", ctp.getName());
		assertEquals(162, ctp.getType());
		assertEquals(0, ctp.getStatus());
		assertEquals(3, ctp.getType2());
		assertEquals("host1", ctp.getJtpServer());
		assertEquals("4.5", ctp.getJtpVersion());
		assertEquals(Integer.valueOf(12), ctp.getValue(0));
		assertEquals("4.5", ctp.getValue(3));
		assertEquals("host1", ctp.getValue(4));
		assertTrue(ctp.isEditable());

		JTPInfo ganging = list.get(1);
		// Without an info line the server is empty, not null.
		assertEquals("", ganging.getJtpServer());
		assertFalse(ganging.isEditable());
	}

	@Test
	public void failedRequestGivesAnEmptyList() {
		// Null answers give an empty list rather than an exception.
		assertTrue(JTPInfo.parseJTPList(null, null).isEmpty());
	}
}
