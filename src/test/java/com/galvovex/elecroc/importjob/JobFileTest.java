package com.galvovex.elecroc.importjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Files of the same name and location, whatever their case, are one file, and a hash set keeps
 * one of them.
 */
public class JobFileTest {

	@Test
	public void aHashSetKeepsOneOfEqualFiles() {
		JobFile first = new JobFile("1", "Cards.pdf", "/jobs/a", null);
		JobFile second = new JobFile("2", "CARDS.PDF", "/Jobs/A", null);
		second.setPageNumber("4");
		Set<JobFile> set = new HashSet<JobFile>(Arrays.asList(first, second));
		assertEquals(1, set.size());
		assertTrue(set.contains(new JobFile("3", "cards.pdf", "/jobs/a", null)));
	}
}
