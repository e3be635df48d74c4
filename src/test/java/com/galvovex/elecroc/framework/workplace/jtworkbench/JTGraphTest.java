package com.galvovex.elecroc.framework.workplace.jtworkbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;

import java.awt.Component;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job workbench shows the processor nodes of a job as the server lists them (jt.aspx?act=load)
 * and keeps where the user put them.
 */
public class JTGraphTest {
	private static final int JOB_ID = 990077;

	private FakeServer server;

	@BeforeClass
	public static void startProgram() throws Exception {
		Elecroc.getInstance(new String[] { "debug" });
		FakeServer.useShippedStrings();
	}

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		server.answer("jt.jtplist", "0", "1|Normalizer|100|0|0", "2|Imposer|9|0|0");
		// An imposer may follow a normalizer.
		server.answer("jt.connectpolicy", "0", "100-9");
		// The imposer node follows the normalizer, but is listed before it; processor 5 is gone.
		server.answer("jt.load", "0", "12|11|2|9|2|Imposer|0|0|0|0", "11|0|1|100|1|Normalizer|1|0|0|0",
				"13|0|5|16|3|Preflight|0|0|0|0");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Preferences.userNodeForPackage(JTPPreferences.class).node("job" + JOB_ID).removeNode();
	}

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
		assertSame(nodes.get(11), nodes.get(12).getParent());
		assertEquals("Imposer", nodes.get(12).getAlias());
		assertEquals(JtpNodeStatus.STATUS_RUN, nodes.get(11).getJtpStatus().getStatus());
		// A node of a processor the server no longer has is shown disabled.
		assertTrue(nodes.get(12).isEnable());
		assertFalse(nodes.get(13).isEnable());
	}

	@Test
	public void savedNodePositionsComeBackForTheSameJobOnly() {
		JTGraph graph = new JTGraph();
		Map<Integer, JtpNode> nodes = load(graph);
		nodes.get(13).setLocation(330, 220);
		graph.saveGraph();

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
		for (Component c : graph.getComponents())
			if (((JtpNodeLabel) c).getJtpNode().getNodeID() == 11)
				normalizer = (JtpNodeLabel) c;
		server.answer("jt.addnode", "0");
		server.answer("jt.load", "0", "12|11|2|9|2|Imposer|0|0|0|0", "11|0|1|100|1|Normalizer|1|0|0|0",
				"13|0|5|16|3|Preflight|0|0|0|0", "14|11|2|9|4|Imposer1|0|0|0|0");

		graph.importJTPObject(JTDataManager.getSharedInstance().getJTPObject(2), normalizer);
		graph.stopUpdate();
		// The second imposer of the job gets a name of its own.
		assertTrue(server.requests.toString(), server.requests
				.contains("jt.addnode act=addnode&jtpID=2&parentID=11&alias=Imposer1&jobID=" + JOB_ID));
		Map<Integer, JtpNode> nodes = new HashMap<Integer, JtpNode>();
		for (JtpNode node : graph)
			nodes.put(node.getNodeID(), node);
		assertEquals(4, nodes.size());
		assertSame(nodes.get(11), nodes.get(14).getParent());
		// The new node is placed without moving the node the user put somewhere.
		assertEquals(new Point(340, 250), nodes.get(13).getRect().getLocation());
	}
}
