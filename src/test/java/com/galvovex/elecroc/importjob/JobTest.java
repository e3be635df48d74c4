package com.galvovex.elecroc.importjob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * An Easiprint job line keeps its field positions even when a field is empty.
 */
public class JobTest {

	@Test
	public void jobDetailLineIsReadByPosition() {
		// Fields are split at '@'. The empty field between Cards and jane is the customer name, so
		// the fields after it keep their positions.
		Job job = new Job("Job detail:@15@Cards@@jane@2009-03-05 14:07:09@NO9@two sides");
		assertEquals(15, job.getJobID());
		assertEquals("Cards", job.getJobName());
		assertEquals("", job.getCustomerName());
		assertEquals("jane", job.getCreator());
		assertEquals("NO9", job.getBillNo());
		assertEquals("two sides", job.getDescription());
	}
}
