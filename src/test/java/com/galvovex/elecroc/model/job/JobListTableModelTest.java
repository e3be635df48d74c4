/*
 * Checks that a BaseJob is built from a server section map and shown through JobListTableModel
 * columns. It also checks that TableSearcherModel filters stack: a keyword filter on columns 1 and
 * 2 runs over the rows a time filter on column 4 kept. Each search returns whether any row
 * matched. The last search is run again after adding and deleting jobs, so that the updated rows
 * appear.
 */
package com.galvovex.elecroc.model.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.DateUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * The job list is read from the server's job sections, and the job manager filters it by keyword
 * and by creation day.
 */
public class JobListTableModelTest {

	/**
	 * The bill number and comment are built from the id, so id "7" gives "B7" and "note 7".
	 */
	private static BaseJob job(String id, String name, String customer, String time) {
		LinkedHashMap<String, String> section = new LinkedHashMap<String, String>();
		section.put("JobID", id);
		section.put("JobName", name);
		section.put("CustomerName", customer);
		section.put("Creator", "admin");
		section.put("CreateTime", time);
		section.put("JobBillNo", "B" + id);
		section.put("Comment", "note " + id);
		return new BaseJob(section);
	}

	/**
	 * The names only label the columns, and the assertions go by index: 0 id, 2 customer, 4 time,
	 * 5 bill number, 6 comment.
	 */
	private static final String[] COLUMNS = { "ID", "Name", "Customer", "Creator", "Time", "No", "Desc" };

	@Test
	public void jobIsReadFromItsServerSection() {
		BaseJob job = job("7", "Brochure", "ACME", "2009-03-05 14:07:09");
		JobListTableModel model = new JobListTableModel(COLUMNS, Arrays.asList(job));
		// The JobID string "7" comes back as Integer 7, and the time column as the parsed Date.
		assertEquals(Integer.valueOf(7), model.getValueAt(0, 0));
		assertEquals("ACME", model.getValueAt(0, 2));
		assertEquals(DateUtil.parseDate("2009-03-05 14:07:09"), model.getValueAt(0, 4));
		assertEquals("B7", model.getValueAt(0, 5));
		assertEquals("note 7", model.getValueAt(0, 6));
		// A job with the same id and another name counts as equal.
		assertEquals(job, new BaseJob(7, "other name"));
	}

	@Test
	public void timeThenKeywordSearchCombine() {
		// The times sit around a day boundary: 03-01 well before, then 03-05 23:59 and 03-06 00:01
		// on either side of midnight.
		Vector<BaseJob> jobs = new Vector<BaseJob>(Arrays.asList(job("1", "Brochure", "ACME", "2009-03-01 09:00:00"),
				job("2", "Poster", "acme ltd", "2009-03-05 23:59:00"), job("3", "Flyer", "Other", "2009-03-06 00:01:00")));
		JobListTableModel all = new JobListTableModel(COLUMNS, jobs);

		TableSearcherModel byTime = new TableSearcherModel(all, new int[] { 4 });
		// The window from 03-05 12:00 to 03-06 08:00 keeps jobs 2 and 3 and drops job 1.
		assertTrue(byTime.searchTime(DateUtil.parseDate("2009-03-05 12:00:00"), DateUtil.parseDate("2009-03-06 08:00:00")));
		assertEquals(Arrays.asList(2, 3), ids(byTime.getJobs()));

		TableSearcherModel byKey = new TableSearcherModel(byTime, new int[] { 1, 2 });
		// "ACME" matches job 2's customer "acme ltd", so the keyword match ignores case, and job 3
		// drops out.
		assertTrue(byKey.search("ACME"));
		assertEquals(Arrays.asList(2), ids(byKey.getJobs()));
		// "brochure" names only job 1, which the time filter already removed, so the search
		// returns false and leaves no rows.
		assertFalse(byKey.search("brochure"));
		assertEquals(0, byKey.getRowCount());
		assertTrue(byKey.search(""));
		assertEquals(2, byKey.getRowCount());

		// Job 4, created at 03-06 10:00 outside the time window, still shows after the next
		// search, so a job added here bypasses the time filter.
		byKey.addJob(job("4", "New", "x", "2009-03-06 10:00:00"));
		byKey.deleteValueByName("Poster");
		assertTrue(byKey.search(""));
		assertEquals(Arrays.asList(3, 4), ids(byKey.getJobs()));
	}

	private static java.util.List<Integer> ids(Vector<BaseJob> jobs) {
		java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
		for (BaseJob j : jobs) {
			ids.add(j.getJobID());
		}
		return ids;
	}
}
