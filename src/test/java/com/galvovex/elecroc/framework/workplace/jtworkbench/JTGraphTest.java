/*
 * Drives JTGraph against a FakeServer that gives canned answers for the processor list, the
 * connect policy and one job's node list, and checks how nodes are built, laid out, saved and
 * added. Each test starts a fresh server and ends by stopping it and deleting the job's saved
 * layout, so layouts never carry over from one test to the next. The load helper reads the job's
 * layout preferences into a graph, calls stopUpdate and collects the nodes by ID. The tests then
 * compare parents, names, enablement and positions, and the requests the server recorded.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job workbench shows the processor nodes of a job as the server lists them (jt.aspx?act=load)
 * and keeps where the user put them; a double-click on a node opens that node's parameters.
 */
public class JTGraphTest {
	/**
	 * Names the preferences node ("job" plus this ID) cleared after each test, and appears in
	 * every expected request.
	 */
	private static final int JOB_ID = 990077;

	private FakeServer server;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The program is started once for the class, with the "debug" argument, before any graph
		// is made.
		Elecroc.getInstance(new String[] { "debug" });
		FakeServer.useShippedStrings();
	}

	@Before
	public void startServer() throws Exception {
		// Each test gets a new server, so the answers and recorded requests of one test never
		// reach another.
		server = new FakeServer();
		// The first field of a processor row is the ID that later requests name, as jtpID=2 for
		// the imposer.
		server.answer("jt.jtplist", "0", "1|Normalizer|100|0|0", "2|Imposer|9|0|0", "20|Replate|14|0|0");
		// An imposer may follow a normalizer.
		server.answer("jt.connectpolicy", "0", "100-9");
		// The imposer node follows the normalizer, but is listed before it; processor 5 is gone.
		server.answer("jt.load", "0", "12|11|2|9|2|Imposer|0|0|0|0", "11|0|1|100|1|Normalizer|1|0|0|0",
				"13|0|5|16|3|Preflight|0|0|0|0");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Without this, positions saved by one test would come back in the next.
		Preferences.userNodeForPackage(JTPPreferences.class).node("job" + JOB_ID).removeNode();
	}

	/**
	 * Reads the saved layout for this ID and job name into the graph; the nodes are collected by
	 * ID only after stopUpdate.
	 */
	private static Map<Integer, JtpNode> load(JTGraph graph) {
		graph.setData(JTPPreferences.loadJtpNodePref(JOB_ID, "Brochure"));
		graph.stopUpdate();
		Map<Integer, JtpNode> nodes = new HashMap<Integer, JtpNode>();
		for (JtpNode node : graph)
			nodes.put(node.getNodeID(), node);
		return nodes;
	}

	@Test
	public void nodesAndConnectionsAreBuiltWhateverTheRowOrder() {
		Map<Integer, JtpNode> nodes = load(new JTGraph());
		assertEquals(3, nodes.size());
		// Node 12 gives 11 as the second field of its row, and 11 comes later in the answer.
		assertSame(nodes.get(11), nodes.get(12).getParent());
		assertEquals("Imposer", nodes.get(12).getAlias());
		assertEquals(JtpNodeStatus.STATUS_RUN, nodes.get(11).getJtpStatus().getStatus());
		// A node of a processor the server no longer has is shown disabled.
		assertTrue(nodes.get(12).isEnable());
		assertFalse(nodes.get(13).isEnable());
	}

	@Test
	public void theArrangedExtentTakesInTheStandaloneNodeBelowTheTrees() {
		Map<Integer, JtpNode> nodes = load(new JTGraph());
		// A separate model holds the tree from 11 to 12 and node 13, which has no parent.
		JTGraphModel model = new JTGraphModel();
		model.addNode(nodes.get(11));
		model.addNode(nodes.get(12), 11);
		model.addNode(nodes.get(13));
		// The returned extent takes its x from the imposer, the child in the tree, and its y from
		// node 13, which is laid out below the tree.
		Point extent = model.arrangeIcon(1f);
		assertEquals(nodes.get(12).getRect().x, extent.x);
		assertEquals(nodes.get(13).getRect().y, extent.y);
	}

	@Test
	public void savedNodePositionsComeBackForTheSameJobOnly() {
		JTGraph graph = new JTGraph();
		Map<Integer, JtpNode> nodes = load(graph);
		nodes.get(13).setLocation(330, 220);
		// Stores the current position of every node under the job's preferences node.
		graph.saveGraph();

		// A new graph for the same ID and name reads the moved position back.
		assertEquals(new Point(330, 220), load(new JTGraph()).get(13).getRect().getLocation());
		// Another job that took over the ID starts from the default layout.
		JTGraph other = new JTGraph();
		other.setData(JTPPreferences.loadJtpNodePref(JOB_ID, "Poster"));
		other.stopUpdate();
		for (JtpNode node : other)
			assertFalse(node.getRect().getLocation().equals(new Point(330, 220)));
	}

	@Test
	public void aProcessorDroppedOnANodeIsAddedAfterItAndTheGraphReloads() {
		SystemParam.getInstance().setCurrentUser("administrator");
		JTGraph graph = new JTGraph();
		// Where the user dropped it, on the grid.
		load(graph).get(13).setLocation(340, 250);
		graph.saveGraph();
		JtpNodeLabel normalizer = null;
		// Every child of the graph is a node label here; the label of node 11 is the drop target.
		for (Component c : graph.getComponents())
			if (((JtpNodeLabel) c).getJtpNode().getNodeID() == 11)
				normalizer = (JtpNodeLabel) c;
		// After the add, the reloaded list holds a fourth node, 14, under 11.
		server.answer("jt.addnode", "0");
		server.answer("jt.load", "0", "12|11|2|9|2|Imposer|0|0|0|0", "11|0|1|100|1|Normalizer|1|0|0|0",
				"13|0|5|16|3|Preflight|0|0|0|0", "14|11|2|9|4|Imposer1|0|0|0|0");

		// Processor 2 is the imposer, and the job already has one imposer, which is why the
		// expected alias ends in 1.
		graph.importJTPObject(JTDataManager.getSharedInstance().getJTPObject(2), normalizer);
		graph.stopUpdate();
		// The second imposer of the job gets a name of its own.
		assertTrue(server.requests.toString(), server.requests
				.contains("jt.addnode act=addnode&jtpID=2&parentID=11&alias=Imposer1&jobID=" + JOB_ID));
		Map<Integer, JtpNode> nodes = new HashMap<Integer, JtpNode>();
		// The map is rebuilt from the graph itself, because the drop makes the graph load again.
		for (JtpNode node : graph)
			nodes.put(node.getNodeID(), node);
		assertEquals(4, nodes.size());
		assertSame(nodes.get(11), nodes.get(14).getParent());
		// The new node is placed without moving the node the user put somewhere.
		assertEquals(new Point(340, 250), nodes.get(13).getRect().getLocation());
	}

	@Test
	public void aDoubleClickedNodeOpensItsOwnParametersAndOKSavesThemForIt() throws Exception {
		SystemParam.getInstance().setCurrentUser("administrator");
		// Node 14 is a Replate under the normalizer, and its fourth field, 14, is the jtpType the
		// parameter requests carry.
		server.answer("jt.load", "0", "11|0|1|100|1|Normalizer|0|0|0|0", "14|11|20|14|2|Replate|0|0|0|0");
		server.answer("jtparam.get", "0", "[Replate]", "MediaWidth=1000", "MediaHeight=700", "FZ_EnableSplit=true");
		server.answer("jtparam.save", "0");
		JTGraph graph = new JTGraph();
		load(graph);
		// As the workbench's scroll pane lays it out.
		graph.setSize(graph.getPreferredSize());
		JtpNodeLabel replate = null;
		for (Component c : graph.getComponents())
			if (((JtpNodeLabel) c).getJtpNode().getNodeID() == 14)
				replate = (JtpNodeLabel) c;
		// A click count of 2 at (5, 5) inside the label, with the first button, makes this a
		// double-click.
		final MouseEvent click = new MouseEvent(replate, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK,
				5, 5, 2, false, MouseEvent.BUTTON1);
		final JtpNodeLabel label = replate;
		// The dialog is modal: the double-click is queued and the test answers the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				label.dispatchEvent(click);
			}
		});
		JDialog dialog = null;
		// Polls every 100 ms, for about ten seconds at most, for a showing dialog.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertNotNull("the node's parameter dialog opens", dialog);
		// The dialog's OK is the button that shows the "command.update" text.
		final AbstractButton ok = button(dialog, SystemParam.getInstance().getResourceString("command.update"));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isShowing());
		// Both requests carry the job ID, node ID 14 and type 14, so the parameters were read and
		// saved for that node.
		assertTrue(server.requests.toString(),
				server.requests.contains("jtparam.get act=get&jobID=" + JOB_ID + "&nodeID=14&jtpType=14"));
		assertTrue(server.requests.toString(),
				server.requests.contains("jtparam.save act=save&jobID=" + JOB_ID + "&nodeID=14&jtpType=14"));
	}

	/**
	 * Searches depth-first for the first button with exactly this text, returning a deeper match
	 * ahead of later siblings, and null when none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
