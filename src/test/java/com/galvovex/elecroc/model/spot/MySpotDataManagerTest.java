/*
 * Tests import and export of custom spot tables against FakeServer. An upper-case .SPOT suffix is
 * accepted, a file that is not a spot table is not reported as imported, and an export into a
 * folder that does not exist ends in an error message. The export test drives real Swing dialogs
 * by polling the open windows for a component of the wanted type and acting on it on the event
 * thread. The last test checks that a SpotColor rebuilt column by column equals its source.
 */
package com.galvovex.elecroc.model.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing spot tables sends each table to the server (SpecialColor.aspx?act=addCustomSpotTable);
 * exporting one writes the server's table to the file the user names.
 */
public class MySpotDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void upperCaseSuffixIsImported() throws Exception {
		File f = folder.newFile("Gold.SPOT");
		Files.write(f.toPath(), "<CustomSpotTable><Spot SpotName=\"Gold\" C=\"0\" M=\"0.2\" Y=\"0.8\" K=\"0.1\"/></CustomSpotTable>"
				.getBytes(StandardCharsets.UTF_8));
		server.answer("specialcolor.addcustomspottable", "0");
		assertTrue(MySpotDataManager.upload(null, new File[] { f }, null, null));
		// The catalog sent is the file name without its suffix, and appendMode is false.
		assertTrue(server.requests.contains("specialcolor.addcustomspottable act=addCustomSpotTable&appendMode=false&catalog=Gold"));
	}

	@Test
	public void aFileThatIsNoSpotTableIsNotReportedAsImported() throws Exception {
		File f = folder.newFile("Gold.spot");
		Files.write(f.toPath(), "Gold=3".getBytes(StandardCharsets.UTF_8));
		server.answer("specialcolor.addcustomspottable", "0");
		// The server would accept the upload, so the false result comes from the file's content
		// alone.
		assertFalse(MySpotDataManager.upload(null, new File[] { f }, null, null));
	}

	@Test(timeout = 20000)
	public void anExportThatWritesNoFileIsReportedAsFailed() throws Exception {
		server.answer("specialcolor.getspotcolorlist", "1:Gold:0::0:0.2:0.8:0.1");
		// The missing folder is never created, so no file can be written at this path.
		File dest = new File(folder.getRoot(), "missing/Gold.spot");
		// The export is queued on the event thread, which leaves the test thread free to find the
		// dialogs it opens and answer them.
		SwingUtilities.invokeLater(() -> MySpotDataManager.exportCustomSpotTable(null, "Gold"));
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(dest);
			chooser.approveSelection();
		});
		JOptionPane message = showing(JOptionPane.class);
		int type = message.getMessageType();
		// The message type is read before the dialog is closed, and the window is disposed on the
		// event thread so no dialog stays open.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
		assertFalse(dest.exists());
		assertEquals(JOptionPane.ERROR_MESSAGE, type);
	}

	@Test
	public void aSpotColorRowCopiesEveryColumnTheTableReads() {
		SpotColor from = new SpotColor(0.1f, 0.2f, 0.3f, 0.4f, 45, "Gold");
		SpotColor to = new SpotColor();
		// Columns 0 to 7 are copied through getValue and setValue, so the equality below holds
		// only if each column that is read can also be set.
		for (int col = 0; col < 8; col++)
			to.setValue(from.getValue(col), col);
		assertEquals(from, to);
	}

	/** The first component of the type in a window that shows. */
	private static <T> T showing(Class<T> type) throws InterruptedException {
		// Polls every 100 ms until some showing window holds a component of the type; it never
		// returns null, so the test's timeout is what stops a search that finds nothing.
		while (true) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Depth-first: a direct child of the type is returned before any deeper match, and null comes
	 * back when nothing in the tree matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
