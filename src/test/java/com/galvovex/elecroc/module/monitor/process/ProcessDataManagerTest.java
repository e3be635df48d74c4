package com.galvovex.elecroc.module.monitor.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.framework.FakeServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The operation monitor lists the server's processes (process.aspx?act=runlist), draws each one's
 * tree from its sub-processes and their states (subprocess, ProcessOp.aspx loadtreestatus) and
 * shows the messages of a process as they come (getruninfo), and has the server make an error
 * report of a process (feedback.aspx), whose files it copies through RemoteFS.aspx.
 */
public class ProcessDataManagerTest {
	private FakeServer server;

	@BeforeClass
	public static void startProgram() {
		FakeServer.useShippedStrings();
	}

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		server.answer("jt.jtplist", "0", "1|Normalizer|100|0|0", "2|Imposer|9|0|0");
		SystemParam.getInstance().setJTPListData(ProcessDataManager.getJtpList());
		server.answer("policy.listaccount", "0", "1@administrator@Built-in administrator@2024-01-01 00:00:00@Administrators@1");
		// A waiting process of the administrator, and a normalizer from the hot folder that handed
		// its output on to an imposer, which failed.
		server.answer("process.runlist", "0", "[ProcessList]", "Number=2",
				"[Process0]", "ProcID=3", "NodeID=11", "JTPID=1", "JobID=7", "SubmitMode=1",
				"SubmitTime=2024-01-03 10:00:00", "OverTime=", "Priority=80", "Status=0",
				"Error=false", "Finished=false", "Canceled=false",
				"[Process1]", "ProcID=1", "NodeID=0", "JTPID=1", "JobID=0", "SubmitMode=0",
				"SubmitTime=2024-01-02 09:00:00", "OverTime=2024-01-02 09:00:40", "Priority=50", "Status=2",
				"Error=false", "Finished=true", "Canceled=false");
		server.answer("process.subprocess", "0", "[ProcessList]", "Number=0");
		server.answer("process.subprocess act=subprocess&procID=1&type=current", "0", "[ProcessList]", "Number=1",
				"[Process0]", "ProcID=2", "NodeID=0", "JTPID=2", "JobID=0", "SubmitMode=0",
				"SubmitTime=2024-01-02 09:00:40", "OverTime=2024-01-02 09:00:45", "Priority=50", "Status=4",
				"Error=true", "Finished=false", "Canceled=false");
		server.answer("processop.loadtreestatus act=loadtreestatus&procid=1&type=current", "0", "0@2$1/100");
		server.answer("processop.loadtreestatus act=loadtreestatus&procid=2&type=current", "0", "0@4$2/20");
		server.answer("processop.loadtreestatus act=loadtreestatus&procid=3&type=current", "0", "11@0$3/0");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void processesAreListedWithTheirTreeAndState() {
		Vector<?> list = ProcessDataManager.getProcessList(-1, -1, -1, -1);
		assertEquals(2, list.size());
		ProcessUnit waiting = (ProcessUnit) list.get(0), normalizer = (ProcessUnit) list.get(1);
		assertEquals(Arrays.asList(3, 80, "Waiting", "administrator"),
				Arrays.asList(waiting.getValue(0), waiting.getValue(4), waiting.getValue(5), waiting.getValue(6)));
		assertEquals(Arrays.asList("Finished", "Hot Folder"), Arrays.asList(normalizer.getValue(5), normalizer.getValue(6)));

		ProcessTreeView tree = new ProcessTreeView(null);
		tree.initTreeRoot(normalizer);
		tree.refreshTree();
		tree.refreshStatus();
		assertEquals(2, tree.getComponentCount());
		// The normalizer finished and the imposer after it failed: nothing is left to stop.
		assertTrue(tree.isProcessFinished());
		tree.initTreeRoot(waiting);
		tree.refreshTree();
		tree.refreshStatus();
		assertFalse(tree.isProcessFinished());
		// The tree status lists each operation with its own state: the node takes its own.
		server.answer("processop.loadtreestatus act=loadtreestatus&procid=3&type=current", "0", "11@1$3/40", "12@2$4/100");
		tree.refreshStatus();
		assertTrue(tree.isProcessRuning());
		// Stopped since the list was read: the tree follows the server's state.
		server.answer("processop.loadtreestatus act=loadtreestatus&procid=3&type=current", "0", "11@3$3/0");
		tree.refreshStatus();
		assertTrue(tree.isProcessFinished());
	}

	@Test
	public void aRefreshReplacesTheRowsShown() {
		ProcessMonitorTableModel model = new ProcessMonitorTableModel();
		JTable table = new JTable(model);
		model.setData(ProcessDataManager.getProcessList(-1, -1, -1, -1));
		table.setRowSelectionInterval(1, 1);
		model.setData(ProcessDataManager.getProcessList(-1, -1, -1, -1));
		// No row past the two listed stays selected.
		assertEquals(-1, table.getSelectedRow());
	}

	@Test
	public void aSubmitterNoLongerListedHasAnEmptyName() {
		// Only the administrator (1) is listed: user 5 was deleted after submitting.
		assertEquals("", ProcessDataManager.getUserNameByID("5"));
	}

	@Test
	public void runInfoComesAfterTheLastMessageShown() throws Exception {
		server.answer("process.getruninfo", "0");
		server.answer("process.getruninfo act=getruninfo&jobid=0&processid=2&infoid=0&type=current", "0",
				"3|2|2024-01-02 09:00:42|1|Page 3: the bleed is too small",
				"4|2|2024-01-02 09:00:45|2|The layout has too few places");
		ProcessJob imposer = ProcessDataManager.getSubProcessJob((ProcessJob) ProcessDataManager.getProcessList(-1,
				-1, -1, -1).get(1))[0];
		ProcessInfoFrame frame = ProcessMonitor.createProcessInfoFrame(imposer, "");
		try {
			Vector<?> infos = ProcessDataManager.getProcessInfo(frame, imposer);
			assertEquals(2, infos.size());
			assertEquals("4", frame.getInfoID());
			ProcessMsg error = new ProcessMsg((String[]) infos.get(1));
			assertEquals(Arrays.asList("Imposer", "Error", "The layout has too few places"),
					Arrays.asList(((ColorValue) error.getValue(0)).getValue(), ((ColorValue) error.getValue(2)).getValue(),
							((ColorValue) error.getValue(3)).getValue()));

			// The next poll asks only for what came after the last message, and keeps its id.
			assertTrue(ProcessDataManager.getProcessInfo(frame, imposer).isEmpty());
			assertTrue(server.requests.contains("process.getruninfo act=getruninfo&jobid=0&processid=2&infoid=4&type=current"));
			assertEquals("4", frame.getInfoID());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void anErrorReportIsMadeByTheServerAndItsFilesCopied() throws Exception {
		// The status line, then the report's own status (0 ready) and its files on the network.
		server.answer("feedback.genreport", "0", "0");
		server.answer("feedback.status", "0", "0", "\\\\elecroc-test\\Data\\Report\\2\\Report.txt");
		server.answer("remotefs.download", "0", "Process 2 of Imposer, status 4");
		ProgressDialog progress = new ProgressDialog(null, "Error Report");
		PrepareReportWorker worker = new PrepareReportWorker(2, true, progress, new Object());
		worker.execute();
		List<String> report = worker.get();
		assertEquals(Arrays.asList("0", "\\\\elecroc-test\\Data\\Report\\2\\Report.txt"), report);
		assertTrue(server.requests.stream().anyMatch(
				r -> r.matches("feedback.genreport act=genreport&procid=2&progressid=\\d+&resin=1")));

		// A file on the network is read from the server's share: the status line is skipped.
		File saved = File.createTempFile("report", ".txt");
		try {
			assertTrue(new RemoteFile(report.get(1)).copyFileToLocal(saved));
			assertEquals("Process 2 of Imposer, status 4\r\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
			assertTrue(server.requests.contains("remotefs.download act=download&path=Report\\2\\Report.txt"));
		} finally {
			saved.delete();
		}
	}
}
