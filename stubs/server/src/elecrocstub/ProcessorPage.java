// Stand-in for the prepress workflow server that Elecroc's client talks to: the processors
// (jt.aspx jtplist, archive/archive2.aspx getJtpInfo, jtpproperty.aspx with the RIP's screen families
// and the devices' curves), their parameters (jtparam.aspx: each processor's defaults, each job
// node's own, named templates).
package elecrocstub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProcessorPage {
	private static final String DEFAULT_TPL = "default", INITIAL_TPL = "initial";

	private ProcessorPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table processors = store.table("processors");
		List<String> out = new ArrayList<>();
		switch (req.page + "." + req.act()) {
		case "jt.jtplist":
			out.add("0");
			for (Map<String, String> p : processors.rows) {
				out.add(p.get("id") + "|" + p.get("name") + "|" + p.get("type") + "|" + p.get("status") + "|"
						+ p.get("type2"));
			}
			return Store.lines(out);
		case "archive/archive2.getjtpinfo":
			out.add("0");
			for (Map<String, String> p : processors.rows) {
				out.add(p.get("id") + "|" + p.get("name") + "|" + p.get("type") + "|" + p.get("type2") + "|"
						+ p.get("server") + "|" + p.get("version"));
			}
			return Store.lines(out);
		case "jtpproperty.listjtp": {
			StringBuilder ini = new StringBuilder("0\n");
			Store.section(ini, "JTP", "Number", String.valueOf(processors.rows.size()));
			for (int i = 0; i < processors.rows.size(); i++) {
				Map<String, String> p = processors.rows.get(i);
				Store.section(ini, "JTP" + i, "ID", p.get("id"), "Name", p.get("name"), "Type", p.get("type"),
						"Type2", p.get("type2"), "Server", p.get("server"), "Version", p.get("version"),
						"Status", p.get("status"));
			}
			return ini.toString();
		}
		case "jtpproperty.get":
		case "jtpproperty.update": {
			// The device properties the processor reports, kept with the processor.
			Map<String, String> p = processors.find("id", req.param("jtpID"));
			return p == null ? "-1\nno processor " + req.param("jtpID") : "0\n" + p.get("properties");
		}
		case "jtpproperty.getctpscreenfamily":
		case "jtpproperty.getfam2screenfamily": {
			// The screen families of the server's RIP, one "id|name|mode" each, kept in a section of
			// the screening processors' properties; each family once.
			String name = req.act().equals("getctpscreenfamily") ? "CtpScreenFamily" : "Fam2ScreenFamily";
			Set<String> families = new LinkedHashSet<>();
			for (Map<String, String> p : processors.rows) {
				for (String line : section(p.get("properties"), name)) {
					families.add(line.substring(line.indexOf('=') + 1));
				}
			}
			out.add("0");
			out.addAll(families);
			return Store.lines(out);
		}
		case "jtpproperty.reloadcurvelist": {
			// The device's curves of a colour mode: its sections "Calibration", "Press" and "Tone",
			// kept in the processor's properties as "Tone.<colour mode>" and so on.
			Map<String, String> p = processors.find("id", req.param("jtpID"));
			if (p == null) {
				return "-1\nno processor " + req.param("jtpID");
			}
			StringBuilder ini = new StringBuilder("0\n");
			for (String name : new String[] { "Calibration", "Press", "Tone" }) {
				List<String> lines = section(p.get("properties"), name + "." + req.param("colorMode"));
				if (!lines.isEmpty()) {
					ini.append('[').append(name).append("]\n").append(String.join("\n", lines)).append('\n');
				}
			}
			return ini.toString();
		}
		case "jtparam.get": {
			// A job node has its processor's default parameters until its own are saved.
			Map<String, String> r = param(store, "node", "", req.param("jobID"), req.param("nodeID"), "");
			Map<String, String> node = store.table("jobgraph").find("id", req.param("nodeID"));
			if (r == null && node != null) {
				r = param(store, "default", node.get("jtpID"), "", "", "");
			}
			return "0\n" + content(r);
		}
		case "jtparam.getdefault":
			return "0\n" + content(param(store, "default", req.param("jtpID"), "", "", ""));
		case "jtparam.save":
			return save(store, req, "node", "", req.param("jobID"), req.param("nodeID"), "");
		case "jtparam.savedefault":
			return save(store, req, "default", req.param("jtpID"), "", "", "");
		case "jtparam.getparamtpllist":
			out.add("0");
			out.add(DEFAULT_TPL);
			out.add(INITIAL_TPL);
			for (Map<String, String> r : store.table("jtparams").rows) {
				if (r.get("scope").equals("tpl") && r.get("jtpID").equals(req.param("jtpID"))) {
					out.add(r.get("name"));
				}
			}
			return Store.lines(out);
		case "jtparam.getparamtpl": {
			String name = req.param("tplname");
			if (name.equals(DEFAULT_TPL)) {
				return "0\n" + content(param(store, "default", req.param("jtpID"), "", "", ""));
			}
			Map<String, String> tpl = param(store, "tpl", req.param("jtpID"), "", "", name);
			// "initial" holds no values: the processor's own initial settings apply.
			return tpl != null || name.equals(INITIAL_TPL) ? "0\n" + content(tpl) : "-1\nno template " + name;
		}
		case "jtparam.saveparamtpl": {
			String name = req.param("tplname");
			if (name.equals(INITIAL_TPL)) {
				return "-1\nthe initial template is fixed";
			}
			return name.equals(DEFAULT_TPL) ? save(store, req, "default", req.param("jtpID"), "", "", "")
					: save(store, req, "tpl", req.param("jtpID"), "", "", name);
		}
		case "jtparam.deleteparamtpl": {
			Table params = store.table("jtparams");
			Map<String, String> tpl = param(store, "tpl", req.param("jtpID"), "", "", req.param("tplname"));
			if (tpl == null) {
				return "-1\nno template " + req.param("tplname");
			}
			params.rows.remove(tpl);
			params.save();
			return "0";
		}
		default:
			throw req.unhandled();
		}
	}

	private static Map<String, String> param(Store store, String scope, String jtpID, String jobID, String nodeID,
			String name) throws Exception {
		for (Map<String, String> r : store.table("jtparams").rows) {
			if (r.get("scope").equals(scope) && r.get("jtpID").equals(jtpID) && r.get("jobID").equals(jobID)
					&& r.get("nodeID").equals(nodeID) && r.get("name").equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Stores the posted INI text of the parameters. */
	private static String save(Store store, StubServer.Req req, String scope, String jtpID, String jobID,
			String nodeID, String name) throws Exception {
		Table params = store.table("jtparams");
		Map<String, String> r = param(store, scope, jtpID, jobID, nodeID, name);
		if (r == null) {
			r = params.add("scope", scope, "jtpID", jtpID, "jobID", jobID, "nodeID", nodeID, "name", name);
		}
		r.put("content", req.bodyText());
		params.save();
		return "0";
	}

	/** The key=value lines of a section of an INI text. */
	private static List<String> section(String ini, String name) {
		List<String> lines = new ArrayList<>();
		boolean in = false;
		for (String line : ini.split("\r?\n")) {
			if (line.startsWith("[")) {
				in = line.trim().equals("[" + name + "]");
			} else if (in && line.contains("=")) {
				lines.add(line);
			}
		}
		return lines;
	}

	private static String content(Map<String, String> r) {
		return r == null ? "" : r.get("content");
	}
}
