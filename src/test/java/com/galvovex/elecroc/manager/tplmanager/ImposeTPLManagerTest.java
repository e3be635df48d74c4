/*
 * Checks the template manager dialog against a FakeServer. The listtpl answer is INI-like text: a
 * [Template] count, one [TemplateN] section per template and a [Directory] section of DirN paths.
 * It is expected to become a folder tree under the share root and a table of the templates in the
 * selected folder. The checkexist test expects the folder path to reach the server as given. Setup
 * loads the shipped strings, starts the server and sets the current user, which decides the folder
 * selected.
 */
package com.galvovex.elecroc.manager.tplmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.FakeServer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Template Manager shows the server's template folders as a tree under its share Upload
 * (template.aspx?act=listtpl: the templates, then the folders in a [Directory] section), opens on
 * the user's own folder and lists the templates of the folder chosen.
 */
public class ImposeTPLManagerTest {
	/**
	 * After Java escaping this is the path \\elecroc-test\Upload\administrator\ with a trailing
	 * separator, and its last folder matches the current user set in setup.
	 */
	private static final String USER_FOLDER = "\\\\elecroc-test\\Upload\\administrator\\";

	private FakeServer server;

	@Before
	public void startServer() throws Exception {
		FakeServer.useShippedStrings();
		server = new FakeServer();
		// The test expects the tree to open on the folder named after this user.
		SystemParam.getInstance().setCurrentUser("administrator");
	}

	@After
	public void stopServer() {
		// The server is made in @Before rather than by a rule, so it has to be stopped here after
		// each test.
		server.stop();
	}

	@Test
	public void theFoldersOfTheShareAndTheUsersTemplatesAreShown() {
		// There are three directories: the user folder, a Brochures folder inside it, and bob's
		// folder. The one template lies in the user folder and has PageNumber=4.
		server.answer("template.listtpl", "0", "[Template]", "Number=1", "[Template0]", "Name=A3 2-up.tpl",
				"Path=" + USER_FOLDER, "UserID=1", "Comment=", "PicPath=", "SignInfo=2x1", "ID=1", "PageNumber=4",
				"[Directory]", "Dir0=" + USER_FOLDER, "Dir1=" + USER_FOLDER + "Brochures\\",
				"Dir2=\\\\elecroc-test\\Upload\\bob\\");
		ImposeTPLManager manager = new ImposeTPLManager(null, "Templates", false);
		try {
			manager.refreshData();
			JTree tree = find(manager.getContentPane(), JTree.class);
			TreeNode upload = (TreeNode) tree.getModel().getRoot();
			// The root has only two children because Brochures, whose path extends the
			// administrator path, nests under administrator instead of becoming a third child.
			assertEquals(2, upload.getChildCount());
			TreeNode administrator = upload.getChildAt(0);
			assertEquals("administrator", administrator.toString());
			assertEquals("Brochures", administrator.getChildAt(0).toString());
			assertEquals("bob", upload.getChildAt(1).toString());
			assertEquals(administrator, tree.getLastSelectedPathComponent());

			JTable table = find(manager.getContentPane(), JTable.class);
			// The single row is the template whose Path equals the selected folder, and column 1
			// holds its page number as the Integer 4.
			assertEquals(1, table.getRowCount());
			assertEquals("A3 2-up.tpl", table.getValueAt(0, 0));
			assertEquals(4, table.getValueAt(0, 1));
		} finally {
			// Disposing in finally releases the dialog even when an assertion fails.
			manager.dispose();
		}
	}

	@Test
	public void aTemplateImportedIntoAFolderIsCheckedAgainstThatFolder() {
		// The folder goes in the query as \\server\Upload\<user>\, which must reach the server.
		server.answer("template.checkexist", "0", "A3 2-up.tpl");
		ImposeTPLManager manager = new ImposeTPLManager(null, "Templates", false);
		try {
			assertTrue(manager.checkFileExist(USER_FOLDER, "A3 2-up.tpl"));
			// The path keeps its backslashes as written in the query.
			assertTrue(server.requests.contains("template.checkexist act=checkexist&path=" + USER_FOLDER));
		} finally {
			manager.dispose();
		}
	}

	/**
	 * Each child is tested before it is searched into, so a match higher in the tree wins over a
	 * deeper one, and null is returned when nothing matches.
	 */
	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
