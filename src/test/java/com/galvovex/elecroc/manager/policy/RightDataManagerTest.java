/*
 * Checks four things about users and roles. Both lists are parsed from "@"-separated lines, and
 * malformed lines are left out. The user and role table models show the fields by column. Removing
 * a role sends an update only for the users that hold it. Removing a row from the role model fires
 * a single delete event. The count helper tallies the recorded requests by page and action.
 */
package com.galvovex.elecroc.manager.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Rule;
import org.junit.Test;

/**
 * The user and role managers list what the server answers to policy.aspx, one "@"-separated
 * account or role a line.
 */
public class RightDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void usersAndRolesAreReadFromTheServerAnswer() {
		// The second line has only three fields, too few for an account, so two users are read.
		server.answer("policy.listaccount",
				"1@administrator@Built-in administrator@2024-01-01 00:00:00@Administrators@1",
				"2@broken@line",
				"7@jane@Operator@2024-02-03 10:00:00@Operators,Previewer@0");
		server.answer("policy.listrole",
				"1@Administrators@Every right@2024-01-01 00:00:00",
				"2@Operators@@",
				"3@Operators@Runs jobs@2024-01-02 00:00:00");

		Vector users = RightDataManager.getUserList();
		assertEquals(2, users.size());
		User jane = (User) users.get(1);
		assertEquals(7, jane.getId());
		assertEquals("jane", jane.getName());
		assertEquals("Operators,Previewer", jane.getRole());
		// The user table shows the fields in its columns, the status as text.
		UserTableModel userModel = new UserTableModel();
		userModel.setData(users);
		// Column 5 shows the last field as text: 0 gives Offline and 1 gives Online.
		assertEquals("Offline", userModel.getValueAt(1, 5));
		assertEquals("Online", userModel.getValueAt(0, 5));
		// Column 4 shows the role string whole, commas included.
		assertEquals("Operators,Previewer", userModel.getValueAt(1, 4));

		// A line with an empty field has too few tokens and is left out.
		Vector roles = RightDataManager.getRoleList();
		assertEquals(2, roles.size());
		RoleTableModel roleModel = new RoleTableModel();
		roleModel.setData(roles);
		// Row 1 is the role with id 3, because the line with empty fields was dropped before it.
		assertEquals(3, roleModel.getValueAt(1, 0));
		assertEquals("Operators", roleModel.getValueAt(1, 1));
		assertEquals("Runs jobs", roleModel.getValueAt(1, 2));
	}

	@Test
	public void removingARoleRewritesOnlyTheUsersThatHoldIt() {
		Vector<User> users = new Vector<User>();
		// Only the first two users hold Previewer. The third is not sent, which the count below
		// checks.
		users.add(new User(2, "jane", "Operator", null, "Operators,Previewer,Guests", "0"));
		users.add(new User(3, "joe", "", null, "Previewer", "0"));
		users.add(new User(4, "ann", "", null, "Guests", "0"));
		server.answer("policy.updateaccount", "0");

		RightDataManager.removeUsersRole("Previewer", users);

		// Two updates, one for each user that held the role.
		assertEquals(2, count("policy.updateaccount"));
		// The role is cut from the comma list and the rest is kept in order. The comment field is
		// sent back as it was.
		assertTrue(server.requests.contains("policy.updateaccount act=updateaccount&username=jane&userrole=Operators,Guests&usercomment=Operator"));
		// A user whose only role was removed is sent an empty role string.
		assertTrue(server.requests.contains("policy.updateaccount act=updateaccount&username=joe&userrole=&usercomment="));
	}

	@Test
	public void removingARoleNamesTheRowThatWent() {
		server.answer("policy.listrole", "1@Administrators@Every right@2024-01-01 00:00:00",
				"3@Operators@Runs jobs@2024-01-02 00:00:00");
		RoleTableModel roleModel = new RoleTableModel();
		roleModel.setData(RightDataManager.getRoleList());
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		roleModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});

		roleModel.remove("Administrators");

		assertEquals(1, events.size());
		assertEquals(TableModelEvent.DELETE, events.get(0).getType());
		// The removed role was in row 0, so the event's first row is 0.
		assertEquals(0, events.get(0).getFirstRow());
	}

	/**
	 * Counts recorded requests that start with the page.action key followed by a space, the form
	 * in which the fake server records them.
	 */
	private int count(String pageAct) {
		int n = 0;
		for (String r : server.requests)
			if (r.startsWith(pageAct + " "))
				n++;
		return n;
	}
}
