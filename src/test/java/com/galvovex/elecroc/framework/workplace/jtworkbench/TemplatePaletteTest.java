package com.galvovex.elecroc.framework.workplace.jtworkbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.framework.workplace.JobDataManager;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The workbench saves a job's graph as a template (jt.aspx?act=savetemplate) and its templates
 * palette follows the server's list (listtemplate) when the save tells the lists to reload.
 */
public class TemplatePaletteTest {

	@Test
	public void aSavedTemplateJoinsThePalette() throws Exception {
		Elecroc.getInstance(new String[] { "debug" });
		FakeServer.useShippedStrings();
		FakeServer server = new FakeServer();
		try {
			// The palette starts from this one-entry list.
			server.answer("jt.listtemplate", "0", "Brochure flow");
			final TemplatePalette palette = new TemplatePalette();

			server.answer("jt.savetemplate", "0");
			// The reload after the save gets this list, which now has two entries.
			server.answer("jt.listtemplate", "0", "Brochure flow", "Poster flow");
			assertEquals(0, JobDataManager.saveTemplate(52, "Poster flow"));
			assertTrue(server.requests.contains("jt.savetemplate act=savetemplate&jobID=52&name=Poster flow"));
			// Fired by the test itself, as a successful save would.
			JTDataManager.getSharedInstance().fireJTPListChanged();
			// This empty task returns only after the events already queued before it have run,
			// including the palette's update.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertEquals(2, palette.getModel().getSize());
			assertEquals("Poster flow", palette.getModel().getElementAt(1));

			// A server that refuses the save gives its code, which the dialog reports.
			server.answer("jt.savetemplate", "-1", "no job 99");
			// The server's code is handed back unchanged.
			assertEquals(-1, JobDataManager.saveTemplate(99, "Lost"));
		} finally {
			server.stop();
		}
	}
}
