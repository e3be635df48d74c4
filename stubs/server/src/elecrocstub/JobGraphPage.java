// Stand-in for the prepress workflow server that Elecroc's client talks to: the processing graph of
// each job (jt.aspx load, addnode, addsharenode, delnode, connect, disconnect), the nodes shared
// with the other jobs (listsharenode, getparentnode, delsharenode), the connect policy
// (connectpolicy) and the workbench's templates, each a saved copy of a job's graph that loads into
// another job as new nodes (savetemplate, listtemplate, loadtemplate, deletetemplate), kept in
// jobgraph.tsv, connectpolicy.tsv and jttemplates.tsv. A node follows the node named in its parentID
// column (0: it follows none); the client keeps where it draws the nodes.
package elecrocstub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class JobGraphPage {
	/** The acts of jt.aspx that this page serves; the others are the processors' page. */
	static final List<String> ACTS = Arrays.asList("load", "addnode", "addsharenode", "delnode", "connect",
			"disconnect", "listsharenode", "getparentnode", "delsharenode", "connectpolicy", "savetemplate",
			"listtemplate", "loadtemplate", "deletetemplate");

	private JobGraphPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table nodes = store.table("jobgraph");
		String jobID = req.param("jobID");
		List<String> out = new ArrayList<>();
		out.add("0");
		switch (req.act()) {
		case "load":
			// "node|parent|processor|type|number in the job|name|status|reference|shared|head hold".
			for (Map<String, String> n : nodes.rows) {
				if (n.get("jobID").equals(jobID)) {
					out.add(String.join("|", n.get("id"), n.get("parentID"), n.get("jtpID"), n.get("jtpType"),
							n.get("jobNodeID"), n.get("name").replace('|', ' '), status(store, n),
							n.get("refID").isEmpty() ? "0" : "1", n.get("shared"), n.get("headHold")));
				}
			}
			return Store.lines(out);
		case "addnode": {
			Map<String, String> jtp = store.table("processors").find("id", req.param("jtpID"));
			if (jtp == null || !isParent(nodes, jobID, req.param("parentID"))) {
				return "-1\nno processor " + req.param("jtpID") + " or no node " + req.param("parentID");
			}
			add(store, nodes, jobID, req.param("parentID"), jtp.get("id"), jtp.get("type"), req.param("alias"), "");
			return "0";
		}
		case "addsharenode": {
			// A reference to a shared node of another job, named as the list of shared nodes names it.
			Map<String, String> shared = nodes.find("id", req.param("nodeID"));
			if (shared == null || !shared.get("shared").equals("1") || !isParent(nodes, jobID, req.param("parentID"))) {
				return "-1\nno shared node " + req.param("nodeID") + " or no node " + req.param("parentID");
			}
			add(store, nodes, jobID, req.param("parentID"), shared.get("jtpID"), shared.get("jtpType"),
					shareName(store, shared), shared.get("id"));
			return "0";
		}
		case "delnode": {
			Map<String, String> n = node(nodes, jobID, req.param("nodeID"));
			if (n == null) {
				return "-1\nno node " + req.param("nodeID");
			}
			remove(nodes, n);
			nodes.save();
			return "0";
		}
		case "connect":
		case "disconnect": {
			Map<String, String> head = node(nodes, jobID, req.param("headID"));
			Map<String, String> tail = node(nodes, jobID, req.param("tailID"));
			if (head == null || tail == null || head == tail) {
				return "-1\nno nodes " + req.param("headID") + ", " + req.param("tailID");
			}
			if (req.act().equals("connect")) {
				tail.put("parentID", head.get("id"));
			} else if (tail.get("parentID").equals(head.get("id"))) {
				tail.put("parentID", "0");
			}
			nodes.save();
			return "0";
		}
		case "listsharenode":
			// "node|processor|type|processor status|type2|name(job)" of the nodes the jobs share.
			for (Map<String, String> n : nodes.rows) {
				Map<String, String> jtp = store.table("processors").find("id", n.get("jtpID"));
				if (n.get("shared").equals("1") && jtp != null) {
					out.add(String.join("|", n.get("id"), n.get("jtpID"), n.get("jtpType"), jtp.get("status"),
							jtp.get("type2"), shareName(store, n).replace('|', ' ')));
				}
			}
			return Store.lines(out);
		case "getparentnode": {
			// The shared node itself, or the shared node a reference stands for.
			Map<String, String> n = nodes.find("id", req.param("nodeID"));
			if (n == null) {
				return "-1\nno node " + req.param("nodeID");
			}
			out.add(n.get("refID").isEmpty() ? n.get("id") : n.get("refID"));
			return Store.lines(out);
		}
		case "delsharenode": {
			// The node stays in its job, unshared; the references to it in the other jobs go.
			Map<String, String> n = nodes.find("id", req.param("nodeID"));
			if (n == null || !n.get("shared").equals("1")) {
				return "-1\nno shared node " + req.param("nodeID");
			}
			n.put("shared", "0");
			for (Map<String, String> ref : new ArrayList<>(nodes.rows)) {
				if (ref.get("refID").equals(n.get("id"))) {
					remove(nodes, ref);
				}
			}
			nodes.save();
			return "0";
		}
		case "savetemplate": {
			// The template keeps the job's nodes as "node|parent|processor|type|reference|name",
			// one a line; a template of the same name is replaced.
			Table templates = store.table("jttemplates");
			if (store.table("jobs").find("id", jobID) == null || req.param("name").trim().isEmpty()) {
				return "-1\nno job " + jobID + " or no name";
			}
			for (Map<String, String> n : nodes.rows) {
				if (n.get("jobID").equals(jobID)) {
					out.add(String.join("|", n.get("id"), n.get("parentID"), n.get("jtpID"), n.get("jtpType"),
							n.get("refID"), n.get("name")));
				}
			}
			templates.rows.remove(templates.find("name", req.param("name").trim()));
			templates.add("name", req.param("name").trim(), "nodes", Store.lines(out.subList(1, out.size())));
			templates.save();
			return "0";
		}
		case "listtemplate":
			for (Map<String, String> t : store.table("jttemplates").rows) {
				out.add(t.get("name"));
			}
			return Store.lines(out);
		case "loadtemplate": {
			// The template's nodes join the job as new nodes, linked as they were.
			Map<String, String> t = store.table("jttemplates").find("name", req.param("name"));
			if (t == null || store.table("jobs").find("id", jobID) == null) {
				return "-1\nno template " + req.param("name") + " or no job " + jobID;
			}
			Map<String, String> ids = new HashMap<>();
			List<Map<String, String>> added = new ArrayList<>();
			for (String line : t.get("nodes").split("\n")) {
				String[] f = line.split("\\|", 6);
				if (f.length == 6) {
					Map<String, String> n = add(store, nodes, jobID, f[1], f[2], f[3], f[5], f[4]);
					added.add(n);
					ids.put(f[0], n.get("id"));
				}
			}
			for (Map<String, String> n : added) {
				n.put("parentID", ids.getOrDefault(n.get("parentID"), "0"));
			}
			nodes.save();
			return "0";
		}
		case "deletetemplate": {
			Table templates = store.table("jttemplates");
			if (!templates.rows.remove(templates.find("name", req.param("name")))) {
				return "-1\nno template " + req.param("name");
			}
			templates.save();
			return "0";
		}
		case "connectpolicy":
			// "head type-tail type", one a line.
			for (Map<String, String> p : store.table("connectpolicy").rows) {
				for (String tail : p.get("tailTypes").split(",")) {
					out.add(p.get("headType") + "-" + tail.trim());
				}
			}
			return Store.lines(out);
		default:
			throw req.unhandled();
		}
	}

	/** Removes the nodes of a removed job and the references to its shared nodes. */
	static void removeJob(Store store, String jobID) throws Exception {
		Table nodes = store.table("jobgraph");
		for (Map<String, String> n : new ArrayList<>(nodes.rows)) {
			if (n.get("jobID").equals(jobID) && nodes.rows.contains(n)) {
				remove(nodes, n);
			}
		}
		nodes.save();
	}

	private static Map<String, String> add(Store store, Table nodes, String jobID, String parentID, String jtpID,
			String jtpType, String name, String refID) throws Exception {
		// The nodes of a job are numbered from 1 in the order they were added.
		int number = 0;
		for (Map<String, String> n : nodes.rows) {
			if (n.get("jobID").equals(jobID)) {
				number = Math.max(number, Integer.parseInt(n.get("jobNodeID")));
			}
		}
		Map<String, String> node = nodes.add("id", String.valueOf(store.nextId("jobgraph")), "jobID", jobID,
				"parentID", parentID.isEmpty() ? "0" : parentID, "jtpID", jtpID, "jtpType", jtpType,
				"jobNodeID", String.valueOf(number + 1), "name", name, "shared", "0", "refID", refID, "headHold", "0");
		nodes.save();
		return node;
	}

	/**
	 * Removes a node: the nodes that followed it follow none, and the references to it in the other
	 * jobs go too.
	 */
	private static void remove(Table nodes, Map<String, String> node) {
		nodes.rows.remove(node);
		for (Map<String, String> n : new ArrayList<>(nodes.rows)) {
			if (n.get("refID").equals(node.get("id")) && nodes.rows.contains(n)) {
				remove(nodes, n);
			} else if (n.get("parentID").equals(node.get("id"))) {
				n.put("parentID", "0");
			}
		}
	}

	private static Map<String, String> node(Table nodes, String jobID, String nodeID) {
		Map<String, String> n = nodes.find("id", nodeID);
		return n != null && n.get("jobID").equals(jobID) ? n : null;
	}

	/** A new node follows none (0) or a node of the same job. */
	private static boolean isParent(Table nodes, String jobID, String parentID) {
		return parentID.isEmpty() || parentID.equals("0") || node(nodes, jobID, parentID) != null;
	}

	/** "name(job)": the list of shared nodes says which job a node comes from. */
	private static String shareName(Store store, Map<String, String> node) throws Exception {
		Map<String, String> job = store.table("jobs").find("id", node.get("jobID"));
		return node.get("name") + "(" + (job == null ? node.get("jobID") : job.get("name")) + ")";
	}

	/**
	 * 1 while a process of the node runs (or waits to run), 2 when its last process failed, else 0;
	 * the process states are those of the monitor's table (0 waiting, 1 running, 4 error).
	 */
	private static String status(Store store, Map<String, String> node) throws Exception {
		String status = "0";
		for (Map<String, String> p : store.table("processes").rows) {
			if (p.get("jobID").equals(node.get("jobID")) && p.get("nodeID").equals(node.get("id"))
					&& p.get("history").equals("0")) {
				if (p.get("status").equals("0") || p.get("status").equals("1")) {
					return "1";
				}
				status = p.get("status").equals("4") ? "2" : "0";
			}
		}
		return status;
	}
}
