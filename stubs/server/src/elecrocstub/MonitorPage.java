// Stand-in for the prepress workflow server that Elecroc's client talks to: the process monitor
// (process.aspx runlist and deleteRecord, ProcessOp.aspx priority, stop and tree status), the
// error and warning alerts (process.aspx getLastErrorOrWarningID, filterErrorOrWarning) and the
// event feed (evententry.aspx).
package elecrocstub;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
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
	/** Process status codes: 0 waiting, 1 running, 2 error, 3 cancelled, 4 finished. */
	private static final String CANCELLED = "3";

	private MonitorPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table processes = store.table("processes");
		switch (req.page + "." + req.act()) {
		case "process.runlist": {
			// -1 selects any processor, job, status or submitter; type=bak lists the history.
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> p : processes.rows) {
				if (matches(req, "jtpID", p.get("jtpID")) && matches(req, "jobID", p.get("jobID"))
						&& matches(req, "status", p.get("status")) && matches(req, "submitMode", p.get("submitMode"))
						&& p.get("history").equals("1") == req.p("type").equalsIgnoreCase("bak")) {
					list.add(p);
				}
			}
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
		case "process.deleterecord": {
			Set<String> ids = new HashSet<>();
			for (String id : req.p("processIDs").split(",")) {
				ids.add(id.trim());
			}
			int before = processes.rows.size();
			processes.rows.removeIf(p -> ids.contains(p.get("procID")));
			processes.save();
			return "0\n" + (before - processes.rows.size());
		}
		case "processop.canceljob": {
			Map<String, String> p = processes.find("procID", req.p("processid"));
			if (p == null || p.get("finished").equals("true")) {
				return "-1";
			}
			p.put("status", CANCELLED);
			p.put("canceled", "true");
			p.put("overTime", Store.now());
			processes.save();
			return "0";
		}
		case "processop.promonitor": {
			Map<String, String> p = processes.find("procID", req.p("processID"));
			if (p == null) {
				return "-1";
			}
			p.put("priority", String.valueOf(req.i("priority", 50)));
			processes.save();
			return "0";
		}
		case "processop.loadtreestatus": {
			Map<String, String> p = processes.find("procID", req.p("procid"));
			return p == null ? "0" : "0\n" + p.get("nodeID") + "@" + p.get("status");
		}
		case "process.getlasterrororwarningid": {
			int last = 0;
			for (Map<String, String> r : store.table("runinfo").rows) {
				if (!r.get("type").equals("info")) {
					last = Math.max(last, Integer.parseInt(r.get("id")));
				}
			}
			return "0\n" + last;
		}
		case "process.filtererrororwarning": {
			// 1 when an error (or a warning, if asked) after runInfoID concerns the listed jobs,
			// processors and users ("All" for any).
			for (Map<String, String> r : store.table("runinfo").rows) {
				if (Integer.parseInt(r.get("id")) > req.i("runInfoID", 0)
						&& (r.get("type").equals("error") || r.get("type").equals("warning")
								&& req.p("includeWarning").equals("true"))
						&& listed(req.p("jobIDs"), r.get("jobID")) && listed(req.p("jtpIDs"), r.get("jtpID"))
						&& listed(req.p("userIDs"), r.get("userID"))) {
					return "0\n1";
				}
			}
			return "0\n0";
		}
		case "evententry.fetch":
			return events(store.file("events.xml"), req.i("EventID", 0));
		default:
			throw req.unhandled();
		}
	}

	private static boolean matches(StubServer.Req req, String param, String value) {
		int wanted = req.i(param, -1);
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
