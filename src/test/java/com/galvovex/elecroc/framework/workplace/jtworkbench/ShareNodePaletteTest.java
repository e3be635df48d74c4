/*
 * Checks that the palette of shared nodes fills its model from the server's listsharenode answer
 * and shows the source job in each cell's tooltip. The application is started in debug mode with
 * the shipped strings, and FakeServer answers in place of the workflow server.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The palette of shared nodes lists the nodes other jobs share (jt.aspx?act=listsharenode), each
 * with the job it comes from.
 */
public class ShareNodePaletteTest {

	@Test
	public void theSharedNodesOfTheServerAreListedWithTheirJob() throws Exception {
		Elecroc.getInstance(new String[] { "debug" });
		FakeServer.useShippedStrings();
		FakeServer server = new FakeServer();
		try {
			// The first line is the result code; the second is one node's fields split on '|'. The
			// asserts below read field one as the node ID 4 and field three as the type 162.
			server.answer("jt.listsharenode", "0", "4|15|162|0|0|Output(Poster)");
			final ShareNodePalette palette = new ShareNodePalette();
			// A state change makes the palette reload its list, so the model holds the node before
			// the renderer is asked for a cell.
			palette.stateChanged(null);
			final JComponent[] cell = new JComponent[1];
			// The cell is built on the event thread, and invokeAndWait returns only once cell[0]
			// is set.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					cell[0] = (JComponent) palette.getCellRenderer().getListCellRendererComponent(palette,
							palette.getModel().getElementAt(0), 0, false, false);
				}
			});
			JtpNode node = (JtpNode) palette.getModel().getElementAt(0);
			assertEquals(4, node.getNodeID());
			assertEquals(162, node.getJtpType());
			assertTrue(node.isShareNode());
			assertTrue(cell[0].getToolTipText(), cell[0].getToolTipText().contains("Poster"));
		} finally {
			// Stopping in finally clears the proxy properties even when an assertion fails.
			server.stop();
		}
	}
}
