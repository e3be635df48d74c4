/*
 * Runs the mark manager against a fake server. A two-line list answer, plus an info answer keyed
 * by the second mark's id, is read into MarkUnit objects, and deleting a mark sends that same id
 * back. A reply with no lines at all gives an empty list.
 */
package com.galvovex.elecroc.manager.marks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Mark Manager lists the server's marks (mark.aspx?act=list, "id|name|path|size", the id the
 * mark's path on the server), shows one from its details (info, key=value lines) and deletes it.
 */
public class MarkDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void marksAreListedShownAndDeleted() throws Exception {
		server.answer("mark.list", "0", "Marks\\Colour bar.pdf|Colour bar.pdf|\\\\elecroc-test\\Marks\\Colour bar.pdf|48213",
				"Marks\\Register mark.pdf|Register mark.pdf|\\\\elecroc-test\\Marks\\Register mark.pdf|10240");
		// Only the second mark's details are answered, and the request key carries its id as
		// resID.
		server.answer("mark.info act=info&resID=Marks\\Register mark.pdf", "0",
				"PDFFile=\\\\elecroc-test\\Marks\\Register mark.pdf",
				"PDFFileSize=10240", "X0=0", "Y0=0", "X1=28.35", "Y1=14.17",
				"SeparateColor=Cyan|Magenta|Yellow|Black|Gold", "SpotInPage=Gold|5|25|80|10");
		Vector<?> marks = MarkDataManager.getMarkList();
		assertEquals(2, marks.size());
		MarkUnit mark = (MarkUnit) marks.get(1);
		assertEquals("Register mark.pdf", mark.getName());
		// The size is 10240 in both the list line and the PDFFileSize key.
		assertEquals(10240, mark.getFileSize());
		// getMarkHeight returns 28.35, the X1 value, and getMarkWidth returns 14.17, the Y1 value.
		assertEquals(28.35f, mark.getMarkHeight(), 0.001f);
		assertEquals(14.17f, mark.getMarkWidth(), 0.001f);
		assertEquals(Arrays.asList("Cyan", "Magenta", "Yellow", "Black", "Gold"), mark.getSepColorList());
		// The SpotInPage value begins with the spot's name, which becomes the name of the first
		// spot colour.
		assertEquals("Gold", mark.getSpotColorList().get(0).getSpotName());

		server.answer("mark.delete", "0");
		assertTrue(MarkDataManager.deleteMark(mark));
		// Deleting sends the mark's id, the first '|' field of its list line.
		assertTrue(server.requests.contains("mark.delete act=delete&resID=Marks\\Register mark.pdf"));
	}

	@Test
	public void emptyListReplyGivesNoMarks() throws Exception {
		// An answer with no lines, not even a status line.
		server.answer("mark.list");
		assertEquals(0, MarkDataManager.getMarkList().size());
	}
}
