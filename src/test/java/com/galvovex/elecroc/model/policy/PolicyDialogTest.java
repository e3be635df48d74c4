/*
 * Checks the permissions dialog against a FakeServer primed with three permission items, two
 * roles, two users and saved levels for Operators and bob. The table shows one level per item row.
 * Edits made to bob and then to the Operators role are both kept while the tree selection moves.
 * OK then sends one updatepolicy per changed entry, with its "item,level" pairs and its type. The
 * OK button is found by its resource text, so the shipped strings are loaded once for the class.
 */
package com.galvovex.elecroc.model.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.FakeServer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Manager tools > Users & Groups > Permissions shows the levels the server keeps for each role and
 * user (policy.aspx loadpolicy) and sends back those changed, a role with type 0, a user with
 * type 1 (updatepolicy).
 */
public class PolicyDialogTest {
	/**
	 * A new server is made before each test and stopped after it, so the recorded requests belong
	 * to a single test.
	 */
	private FakeServer server;

	@BeforeClass
	public static void loadStrings() throws Exception {
		FakeServer.useShippedStrings();
	}

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		// The ids 1, 2 and 19 give the table rows in that order.
		server.answer("policy.getpolicydef", "1@0@User Management@2", "2@0@Job Management@2", "19@0@Proof Management@2");
		server.answer("policy.getadministratorrolename", "Administrators");
		server.answer("policy.getrolelist", "Administrators", "Operators");
		server.answer("policy.getuserslist", "administrator", "bob");
		// The saved levels give Operators a level 2 for item 4, which is not among the defined
		// items, and give bob a level 1 for item 2.
		server.answer("policy.loadpolicy", "Operators@4,2", "bob@2,1");
		server.answer("policy.updatepolicy", "0");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theLevelsOfAUserAndOfARoleAreShownAndSentBackWithTheirType() {
		PolicyDialog dialog = new PolicyDialog(null, "Permissions", "bob", false);
		try {
			JTable table = find(dialog, JTable.class);
			// The rows follow the permission items: User, Job and Proof Management.
			assertEquals(Integer.valueOf(1), table.getValueAt(1, 1));
			// Bob has no saved level for Proof Management, so it shows 0 until it is set to 2
			// here.
			assertEquals(Integer.valueOf(0), table.getValueAt(2, 1));
			table.setValueAt(Integer.valueOf(2), 2, 1);

			JTree tree = find(dialog, JTree.class);
			// The root's first child holds the roles, and its child at index 1 is Operators, the
			// second role listed.
			DefaultMutableTreeNode roles = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot())
					.getChildAt(0);
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) roles.getChildAt(1)).getPath()));
			// Operators has no saved level for Job Management, so the row shows 0 before it is set
			// to 2.
			assertEquals(Integer.valueOf(0), table.getValueAt(1, 1));
			table.setValueAt(Integer.valueOf(2), 1, 1);

			ok(dialog).doClick();
			// Bob's line keeps the loaded 2,1, adds 19,2 from the edit, and carries type 1 for a
			// user.
			assertTrue(server.requests.contains("policy.updatepolicy act=updatepolicy&permission=2,1;19,2&type=1&name=bob"));
			// The Operators line keeps the level for item 4 even though item 4 has no table row,
			// and carries type 0 for a role.
			assertTrue(server.requests.contains("policy.updatepolicy act=updatepolicy&permission=2,2;4,2&type=0&name=Operators"));
		} finally {
			dialog.dispose();
		}
	}

	/**
	 * The button is matched by its localized OK text, so this search depends on the strings loaded
	 * for the class.
	 */
	private static JButton ok(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && ((JButton) child).getText().equals(SystemParam.getInstance().getResourceString("dialog.OK"))) {
				return (JButton) child;
			}
			JButton found = child instanceof Container ? ok((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first component of the type, depth first. */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means no component of the type exists anywhere under c.
		return null;
	}
}
