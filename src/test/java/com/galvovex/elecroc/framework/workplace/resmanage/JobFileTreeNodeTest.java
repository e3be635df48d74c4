package com.galvovex.elecroc.framework.workplace.resmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.FakeServer;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The job file dialog lets the user pick source files in several folders of the server's job
 * file area; what is picked counts only as far as it matches the chosen file type.
 */
public class JobFileTreeNodeTest {
	private FakeServer server;

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		// Root has one subfolder, Root\a, which has no subfolders of its own.
		server.answer("filesysutil.lsdir act=lsdir&dir=Root", "0", "a?");
		server.answer("filesysutil.lsdir act=lsdir&dir=Root\\a", "0");
		// In all: x.pdf and y.ps are in Root, and z.PDF is in Root\a.
		server.answer("filesysutil.getallfiles act=getallfiles&dir=Root", "0", "x.pdf|10|2024-01-01", "y.ps|20|2024-01-01");
		server.answer("filesysutil.getallfiles act=getallfiles&dir=Root\\a", "0", "z.PDF|5|2024-01-02");
		server.answer("filesysutil.lsfile act=lsfile&dir=Root", "0", "x.pdf|10|2024-01-01", "y.ps|20|2024-01-01");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void selectedFilesAreCountedPerFileTypeAcrossFolders() {
		JobFileTreeNode root = new JobFileTreeNode(FileNode.ROOT_DIR, null);
		// With true, the files of Root\a are picked too, as the counts below show.
		root.selectFiles(true);
		// The pairs read {folders holding picked files of the type, picked files}. For all types,
		// 2 folders hold x.pdf, y.ps and z.PDF.
		assertArrayEquals(new int[] { 2, 3 }, root.getSelectedFileCount(FileTypeEnum.ALLTYPE));
		// The extension is matched regardless of case, so z.PDF counts as a PDF.
		assertArrayEquals(new int[] { 2, 2 }, root.getSelectedFileCount(FileTypeEnum.PDF));
		assertEquals(Arrays.asList("Root\\y.ps"), paths(root.getSelectedFiles(FileTypeEnum.PS)));

		// The type list asks the server for that type's files of the folder only.
		assertEquals(Arrays.asList("Root\\x.pdf"), paths(root.getFileList(FileTypeEnum.PDF)));

		JobFileTreeNode a = root.findNode(new FileNode("Root\\a", FileNode.TYPE_DIR));
		assertSame(root.getChildAt(0), a);
		a.unSelectFiles(false);
		// With a's z.PDF unpicked, only x.pdf in Root is left.
		assertArrayEquals(new int[] { 1, 1 }, root.getSelectedFileCount(FileTypeEnum.PDF));
	}

	@Test
	public void theDialogStartsWithTheSavedAutoSubmitChoice() throws Exception {
		FakeServer.useShippedStrings();
		SystemParam.getInstance().setCurrentUser("jobfiletest");
		Preferences pref = Preferences.userNodeForPackage(JobFileDialog.class).node("jobfiletest");
		// Saved as false so the test can see the dialog start from it.
		pref.putBoolean("AutoSubmit", false);
		try {
			// Not disposed: dispose() would store the dialog's folder in the user's preferences.
			assertFalse(new JobFileDialog(null, "", false).isAutoSubmit());
		} finally {
			// Removed so the test user's choice is not kept.
			pref.removeNode();
		}
	}

	private static List<String> paths(List<FileNode> files) {
		String[] sa = new String[files.size()];
		for (int i = 0; i < sa.length; i++)
			sa[i] = files.get(i).getPath();
		return Arrays.asList(sa);
	}
}
