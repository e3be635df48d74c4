// Stand-in for the prepress workflow server that Elecroc's client talks to: the process monitor
// (process.aspx runlist, subprocess, getruninfo, getresourcelist and deleteRecord, ProcessOp.aspx
// priority, stop and tree status), the error and warning alerts (process.aspx
// getLastErrorOrWarningID, filterErrorOrWarning, getErrorProcessInfos), the event feed
// (evententry.aspx) and the backup and restore of the run info (process.aspx bakDataTable, then
// the /tifftemp/<name> downloads; uploadFile, then restoreDataToDB). The processes are kept in
// processes.tsv (a sub-process names the process it follows in parentID), their messages in
// runinfo.tsv. No processor runs here: a process stays as its data says until the client stops
// it, changes its priority or deletes its record.
package elecrocstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class MonitorPage {
	/**
	 * Process status codes as the monitor reads them: 0 waiting, 1 running, 2 finished, 3 cancelled,
	 * 4 error, 5 terminated.
	 */
	private static final String CANCELLED = "3";
	private static final List<String> STOPPABLE = Arrays.asList("0", "1");

	/** The message types of runinfo.tsv, in the order of the monitor's quality codes (0 to 3). */
	private static final List<String> TYPES = Arrays.asList("info", "warning", "error", "important");

	/** The folder of the run info backup, and its files with the data files they copy. */
	private static final String BACKUP = "tifftemp";
	private static final String[][] BACKUP_FILES = { { "RunInfo.txt", "runinfo.tsv" }, { "Process.txt", "processes.tsv" },
			{ "Oper.txt", "events.xml" }, { "Jobs.txt", "jobs.tsv" }, { "JTPs.txt", "processors.tsv" } };

	private MonitorPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table processes = store.table("processes");
		Table runinfo = store.table("runinfo");
		switch (req.page + "." + req.act()) {
		case "process.runlist": {
			// -1 selects any processor, job, status or submitter; type=bak lists the history.
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> p : processes.rows) {
				if (matches(req, "jtpID", p.get("jtpID")) && matches(req, "jobID", p.get("jobID"))
						&& matches(req, "status", p.get("status")) && matches(req, "submitMode", p.get("submitMode"))
						&& p.get("history").equals("1") == req.param("type").equalsIgnoreCase("bak")) {
					list.add(p);
				}
			}
			return processList(list);
		}
		case "process.subprocess": {
			// The processes that follow the given one (a processor's output handed on to the next).
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> p : processes.rows) {
				if (p.getOrDefault("parentID", "").equals(req.param("procID"))) {
					list.add(p);
				}
			}
			return processList(list);
		}
		case "process.getruninfo": {
			// "id|processor|time|type|message", the messages of the process after infoid (type: the
			// index in TYPES); processor 0 is the server itself.
			StringBuilder out = new StringBuilder("0");
			for (Map<String, String> r : runinfo.rows) {
				if (r.get("procID").equals(req.param("processid")) && id(r) > req.intParam("infoid", 0)) {
					out.append('\n').append(Store.fields("|", r.get("id"), r.get("jtpID"), r.get("time"),
							String.valueOf(TYPES.indexOf(r.get("type"))), r.get("message").replace('|', '/')));
				}
			}
			return out.toString();
		}
		case "process.getresourcelist": {
			// The files the process was given, as the network names them: "\\server\share\path".
			Map<String, String> p = processes.find("procID", req.param("procid"));
			StringBuilder out = new StringBuilder("0");
			for (String id : p == null ? new String[0] : p.getOrDefault("resources", "").split(",")) {
				Map<String, String> r = store.table("jobresources").find("id", id.trim());
				if (r != null && !r.get("path").isEmpty()) {
					out.append("\n\\\\").append(req.host).append('\\').append(r.get("path"));
				}
			}
			return out.toString();
		}
		case "process.deleterecord": {
			// The records go with their messages; the answer is how many went.
			Set<String> ids = new HashSet<>();
			for (String id : req.param("processIDs").split(",")) {
				ids.add(id.trim());
			}
			int before = processes.rows.size();
			processes.rows.removeIf(p -> ids.contains(p.get("procID")));
			processes.save();
			runinfo.rows.removeIf(r -> ids.contains(r.get("procID")));
			runinfo.save();
			return "0\n" + (before - processes.rows.size());
		}
		case "processop.canceljob": {
			// Only a waiting or running process stops.
			Map<String, String> p = processes.find("procID", req.param("processid"));
			if (p == null || !STOPPABLE.contains(p.get("status"))) {
				return "-1";
			}
			p.put("status", CANCELLED);
			p.put("canceled", "true");
			p.put("overTime", Store.now());
			processes.save();
			return "0";
		}
		case "processop.promonitor": {
			Map<String, String> p = processes.find("procID", req.param("processID"));
			if (p == null) {
				return "-1";
			}
			p.put("priority", String.valueOf(req.intParam("priority", 50)));
			processes.save();
			return "0";
		}
		case "processop.loadtreestatus": {
			// "node@status$process/progress": the state of the process and how far it got, in percent.
			Map<String, String> p = processes.find("procID", req.param("procid"));
			return p == null ? "0" : "0\n" + p.get("nodeID") + "@" + p.get("status") + "$" + p.get("procID") + "/"
					+ (p.getOrDefault("progress", "").isEmpty() ? "0" : p.get("progress"));
		}
		case "process.getlasterrororwarningid": {
			int last = 0;
			for (Map<String, String> r : runinfo.rows) {
				if (r.get("type").equals("error") || r.get("type").equals("warning")) {
					last = Math.max(last, id(r));
				}
			}
			return "0\n" + last;
		}
		case "process.filtererrororwarning":
			// 1 when an error (or a warning, if asked) after runInfoID concerns the listed jobs,
			// processors and users ("All" for any).
			return "0\n" + (alerted(req, processes, runinfo).isEmpty() ? "0" : "1");
		case "process.geterrorprocessinfos":
			// The processes that those errors (or warnings) concern.
			return processList(alerted(req, processes, runinfo));
		case "evententry.fetch":
			return events(store.file("events.xml"), req.intParam("EventID", 0));
		case "process.bakdatatable": {
			// The backup of the run info: the files the client then downloads (/tifftemp/<name>)
			// and zips, copies of the messages, processes, event log, jobs and processors, and the
			// accounts' ids and names.
			File dir = store.file(BACKUP);
			dir.mkdirs();
			for (String[] f : BACKUP_FILES) {
				Files.copy(store.file(f[1]).toPath(), new File(dir, f[0]).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			List<String> accounts = new ArrayList<>(Arrays.asList("# The accounts that submitted the processes.", "id\tname"));
			for (Map<String, String> u : store.table("users").rows) {
				accounts.add(u.get("id") + "\t" + u.get("name"));
			}
			Files.write(new File(dir, "Account.txt").toPath(), accounts, StandardCharsets.UTF_8);
			return "0";
		}
		case "tifftemp.":
			return new String(Files.readAllBytes(store.file(BACKUP + "/" + req.param("path")).toPath()), StandardCharsets.UTF_8);
		case "process.uploadfile": {
			// A file of a backup being restored, in chunks: mode 0 starts it, 1 adds to it.
			File f = store.file(BACKUP + "/" + req.param("name"));
			f.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(f, req.intParam("mode", 0) == 1)) {
				out.write(req.body);
			}
			return "0";
		}
		case "process.restoredatatodb": {
			// The uploaded processes that are no longer listed come back, with their messages.
			Set<String> restored = new HashSet<>();
			for (Map<String, String> p : Table.load(store.file(BACKUP + "/Process.txt")).rows) {
				if (processes.find("procID", p.get("procID")) == null) {
					processes.add().putAll(p);
					restored.add(p.get("procID"));
				}
			}
			for (Map<String, String> r : Table.load(store.file(BACKUP + "/RunInfo.txt")).rows) {
				if (restored.contains(r.get("procID"))) {
					runinfo.add().putAll(r);
				}
			}
			processes.save();
			runinfo.save();
			return "0";
		}
		default:
			throw req.unhandled();
		}
	}

	/** "[ProcessList] Number=n" and a section Process0 ... each, as the monitor reads a list. */
	private static String processList(List<Map<String, String>> list) {
		StringBuilder ini = new StringBuilder("0\n");
		Store.section(ini, "ProcessList", "Number", String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> p = list.get(i);
			Store.section(ini, "Process" + i, "ProcID", p.get("procID"), "NodeID", p.get("nodeID"),
					"JTPID", p.get("jtpID"), "JobID", p.get("jobID"), "SubmitMode", p.get("submitMode"),
					"SubmitTime", p.get("submitTime"), "OverTime", p.get("overTime"),
					"Priority", p.get("priority"), "Status", p.get("status"), "Error", p.get("error"),
					"Finished", p.get("finished"), "Canceled", p.get("canceled"));
		}
		return ini.toString();
	}

	/**
	 * The processes with an error (or a warning, if asked) after runInfoID that concern the listed
	 * jobs, processors and users ("All" for any).
	 */
	private static List<Map<String, String>> alerted(StubServer.Req req, Table processes, Table runinfo) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : runinfo.rows) {
			Map<String, String> p = processes.find("procID", r.get("procID"));
			if (id(r) > req.intParam("runInfoID", 0)
					&& (r.get("type").equals("error") || r.get("type").equals("warning")
							&& req.param("includeWarning").equals("true"))
					&& listed(req.param("jobIDs"), r.get("jobID")) && listed(req.param("jtpIDs"), r.get("jtpID"))
					&& listed(req.param("userIDs"), r.get("userID")) && p != null && !list.contains(p)) {
				list.add(p);
			}
		}
		return list;
	}

	private static int id(Map<String, String> runinfo) {
		return Integer.parseInt(runinfo.get("id"));
	}

	private static boolean matches(StubServer.Req req, String param, String value) {
		int wanted = req.intParam(param, -1);
		return wanted == -1 || String.valueOf(wanted).equals(value);
	}

	private static boolean listed(String ids, String id) {
		for (String s : ids.split(",")) {
			if (s.trim().equalsIgnoreCase("All") || s.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** The events of the server's event log (events.xml) from the given id on. */
	private static String events(File log, int fromID) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(log);
		NodeList events = doc.getElementsByTagName("Event");
		for (int i = events.getLength() - 1; i >= 0; i--) {
			Element e = (Element) events.item(i);
			if (Integer.parseInt(e.getAttribute("id")) < fromID) {
				e.getParentNode().removeChild(e);
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}
}
