// Stand-in for the prepress workflow server that Elecroc's client talks to: the resources of the
// jobs and of their nodes, and the server folders they are picked from. The job files' share
// ("Root" to the client, \\<server>\Upload on the network) is the folder Upload of the data folder:
// files copied there are what the resource manager browses (filesysutil.aspx lsdir, getallfiles,
// lsfile, mappath) and adds to a node (local.aspx addSrcFile). The resources are kept in
// jobresources.tsv, the input and output lists of the nodes in noderesources.tsv (local.aspx input,
// output, resDetail, save, delete..., source.aspx, pdf.aspx and impos.aspx load; job.aspx
// clearsinglejob empties a job), the properties of the nodes' resource views in nodeentries.tsv
// (local.aspx lookup, putentry). A resource's details tell the client what it reads of its kind:
// a page's place in its source, a surface's side and name, a dot page's TIFF name, resolution and
// box, a separation's colour. A surface's preview (impos.aspx getPreviewName) and a checked page's
// preflight state (local.aspx getPreflightStatus, from its _Report.xml) lie beside their files. A
// submit (process.aspx submit) queues a waiting process: no processor runs here, so outputs appear
// only where the seed put them (job 1) or when the client itself puts them on a node.
package elecrocstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SourcePage {
	/** The "page.act" requests this page serves. */
	private static final Set<String> ACTS = new LinkedHashSet<>(Arrays.asList("source.load", "pdf.load",
			"impos.load", "local.input", "local.output", "local.normoutput", "local.preflightoutput",
			"local.resdetail", "local.addsrcfile", "local.save", "local.adjustinput", "local.saveoutput",
			"local.savehotfolderoutputres", "local.deletemanualres", "local.delete", "local.deletenormoutputres",
			"local.getblankid", "local.lookup", "local.putentry", "job.clearsinglejob", "filesysutil.lsdir",
			"filesysutil.getallfiles", "filesysutil.lsfile", "filesysutil.mappath", "process.submit",
			"process.checkonline", "roominfo.getjobroomsize", "impos.getpreviewname", "local.getpreflightstatus",
			"local.deleteimposeres", "local.deleteaccpreflight"));

	/** The share of the job files, as the client names it and as the server names it on the network. */
	private static final String ROOT = "Root";
	private static final String SHARE = "Upload";

	/** Resource types on the server: 1 PDL (a source file); 2, 3, 4 PDF; 8 imposition. */
	private static final String PDL = "1";
	private static final List<String> PDF_TYPES = Arrays.asList("2", "3", "4");
	private static final String IMPOS = "8";

	/** The resource states by the names the client posts them under (JobResourceStatus). */
	private static final Map<String, String> STATES = new HashMap<>();
	static {
		STATES.put("DELETE", "-100");
		STATES.put("NONE", "-1");
		STATES.put("WAIT", "0");
		STATES.put("WHITE", "-200");
		STATES.put("FINISH", "1");
	}

	/** Below this many megabytes free the server refuses a submit (RoomInfo.aspx alert size). */
	private static final int ALERT_MB = 100;

	private SourcePage() {
	}

	static boolean serves(StubServer.Req req) {
		return ACTS.contains(req.page + "." + req.act());
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table res = store.table("jobresources");
		Table lists = store.table("noderesources");
		String jobID = req.param("jobID");
		String nodeID = req.param("nodeID");
		List<String> out = new ArrayList<>();
		out.add("0");
		switch (req.page + "." + req.act()) {
		case "source.load":
		case "pdf.load":
		case "impos.load":
			// The job's resources of the page's kind, in the order they were made.
			for (Map<String, String> r : res.rows) {
				if (r.get("jobID").equals(jobID) && kind(req.page, r.get("type"))) {
					out.add(line(r, null));
				}
			}
			return Store.lines(out);
		case "local.input":
		case "local.output":
		case "local.normoutput":
		case "local.preflightoutput": {
			// "id|type|version|parent", the inputs with their state; sortType 1 by name, 2 by time.
			boolean input = req.act().equals("input");
			List<Map<String, String>> entries = entries(lists, jobID, nodeID, input);
			List<Map<String, String>> sorted = new ArrayList<>();
			for (Map<String, String> e : entries) {
				Map<String, String> r = res.find("id", e.get("resID"));
				if (r != null) {
					sorted.add(e);
				}
			}
			Comparator<Map<String, String>> by = req.intParam("sortType", 0) == 1
					? Comparator.comparing(e -> name(res.find("id", e.get("resID"))).toLowerCase())
					: req.intParam("sortType", 0) == 2 ? Comparator.comparing(e -> res.find("id", e.get("resID")).get("created"))
							: null;
			if (by != null) {
				sorted.sort(by);
			}
			if (req.intParam("descent", 0) == 1) {
				Collections.reverse(sorted);
			}
			for (Map<String, String> e : sorted) {
				out.add(line(res.find("id", e.get("resID")), input ? e.get("status") : null));
			}
			return Store.lines(out);
		}
		case "local.resdetail": {
			// The posted ids' details, an INI section each: "\\server\share\path\name", the file
			// name and the job, then what the client reads of the resource's kind.
			StringBuilder ini = new StringBuilder("0\n");
			for (String id : ResourcePage.lines(req)) {
				Map<String, String> r = res.find("id", id);
				if (r != null) {
					Store.section(ini, id, "PathName", JobFiles.network(req, r.get("path")),
							"SrcFileName", r.get("srcFileName"), "JobID", r.get("jobID"));
					for (Map.Entry<String, String> d : detail(store, res, r).entrySet()) {
						ini.append(d.getKey()).append('=').append(d.getValue()).append('\n');
					}
				}
			}
			return ini.toString();
		}
		case "impos.getpreviewname": {
			// The surface's preview beside it, "-1" when there is none.
			Map<String, String> r = res.find("id", req.param("ResID"));
			String preview = r == null ? "" : JobFiles.beside(r.get("path"), "_Pre.jpg");
			File f = preview.isEmpty() ? null : JobFiles.file(store, preview);
			out.add(f != null && f.isFile() ? f.getName() : "-1");
			return Store.lines(out);
		}
		case "local.getpreflightstatus": {
			// A state a posted page ("\r\n" between them): 2 when its report found errors, 1
			// warnings, else 0.
			StringBuilder states = new StringBuilder("0");
			for (String id : ResourcePage.lines(req)) {
				Map<String, String> r = res.find("id", id);
				File report = r == null || r.get("path").isEmpty() ? null
						: JobFiles.file(store, JobFiles.beside(r.get("path"), "_Report.xml"));
				String xml = report != null && report.isFile() ? new String(Files.readAllBytes(report.toPath()),
						StandardCharsets.UTF_8) : "";
				states.append("\r\n").append(xml.matches("(?s).*Errors=\"[1-9].*") ? 2
						: xml.matches("(?s).*Warnings=\"[1-9].*") ? 1 : 0);
			}
			return states.toString();
		}
		case "local.addsrcfile": {
			// Each posted "\\server\Upload\path\name" becomes a source file of the job (once) and an
			// input of the node; the answer lists them as the input list does. The client reads any
			// answer's lines as resources, so a refusal has none.
			StringBuilder added = new StringBuilder("0");
			for (String posted : ResourcePage.lines(req)) {
				String path = sharePath(posted);
				File f = path == null ? null : file(store, path.substring(SHARE.length()));
				if (f == null || !f.isFile()) {
					return "-1";
				}
				Map<String, String> r = null;
				for (Map<String, String> x : res.rows) {
					if (x.get("jobID").equals(jobID) && x.get("type").equals(PDL) && x.get("path").equalsIgnoreCase(path)) {
						r = x;
					}
				}
				if (r == null) {
					r = res.add("id", String.valueOf(store.nextId("jobresources")), "jobID", jobID, "type", PDL,
							"version", "1", "parentID", "0", "path", path, "srcFileName", f.getName(),
							"created", Store.now());
				}
				Map<String, String> e = entry(lists, jobID, nodeID, true, r.get("id"));
				if (e == null) {
					e = lists.add("jobID", jobID, "nodeID", nodeID, "io", "input", "resID", r.get("id"), "status",
							STATES.get("WAIT"));
				}
				added.append('\n').append(line(r, e.get("status")));
			}
			res.save();
			lists.save();
			return added.toString();
		}
		case "local.save":
		case "local.adjustinput":
		case "local.saveoutput":
		case "local.savehotfolderoutputres": {
			// save: the node's whole input list as posted ("id|state", in order); adjustinput: the
			// states of the posted inputs; saveoutput: the order of the outputs ("id").
			boolean input = !req.act().startsWith("save") || req.act().equals("save");
			List<Map<String, String>> old = entries(lists, jobID, nodeID, input);
			List<Map<String, String>> posted = new ArrayList<>();
			for (String l : ResourcePage.lines(req)) {
				String[] f = l.split("\\|");
				Map<String, String> e = entry(lists, jobID, nodeID, input, f[0].trim());
				if (e == null && res.find("id", f[0].trim()) != null && req.act().equals("save")) {
					e = lists.add("jobID", jobID, "nodeID", nodeID, "io", "input", "resID", f[0].trim(), "status", "");
				}
				if (e != null) {
					if (f.length > 1) {
						e.put("status", state(f[1]));
					}
					posted.add(e);
				}
			}
			if (!req.act().equals("adjustinput")) {
				// The posted entries take the places of the node's list, in the posted order; a
				// saved input list drops what it no longer holds.
				lists.rows.removeAll(old);
				lists.rows.removeAll(posted);
				lists.rows.addAll(posted);
				if (!req.act().equals("save")) {
					old.removeAll(posted);
					lists.rows.addAll(old);
				}
				drop(res, lists);
			}
			lists.save();
			return "0\n0";
		}
		case "local.deletemanualres":
		case "local.delete":
		case "local.deletenormoutputres":
		case "local.deleteimposeres":
		case "local.deleteaccpreflight": {
			// The posted resources leave the node's inputs (deleteManualRes) or outputs, or the whole
			// job (delete with node -1); a resource no node holds any more is gone, and so is a dot
			// page whose node lists none of its separations any more.
			Set<String> ids = new LinkedHashSet<>(ResourcePage.lines(req));
			boolean input = req.act().equals("deletemanualres");
			lists.rows.removeIf(e -> e.get("jobID").equals(jobID) && ids.contains(e.get("resID"))
					&& (nodeID.equals("-1") || e.get("nodeID").equals(nodeID) && e.get("io").equals(input ? "input" : "output")));
			lists.rows.removeIf(e -> JobFiles.DOTPAGE.equals(field(res, e.get("resID"), "type"))
					&& lists.rows.stream().noneMatch(s -> s.get("nodeID").equals(e.get("nodeID"))
							&& s.get("io").equals(e.get("io")) && e.get("resID").equals(field(res, s.get("resID"), "parentID"))));
			if (nodeID.equals("-1")) {
				res.rows.removeIf(r -> r.get("jobID").equals(jobID) && ids.contains(r.get("id")));
			}
			drop(res, lists);
			lists.save();
			return "0\n0";
		}
		case "job.clearsinglejob":
			// The resource manager's "clear resources": the job keeps its nodes, without resources.
			lists.rows.removeIf(e -> e.get("jobID").equals(jobID));
			drop(res, lists);
			lists.save();
			return "0";
		case "local.getblankid":
			// The blank page that imposition layouts put in empty places: a page of job 0 with no file.
			for (Map<String, String> r : res.rows) {
				if (r.get("jobID").equals("0") && r.get("path").isEmpty()) {
					out.add(r.get("id"));
				}
			}
			return Store.lines(out);
		case "local.lookup":
		case "local.putentry": {
			// A property of the node's resource view (e.g. ResStartNumber), read or written.
			Table props = store.table("nodeentries");
			Map<String, String> p = null;
			for (Map<String, String> x : props.rows) {
				if (x.get("jobID").equals(jobID) && x.get("nodeID").equals(nodeID) && x.get("key").equals(req.param("key"))) {
					p = x;
				}
			}
			if (req.act().equals("lookup")) {
				if (p != null) {
					out.add(p.get("value"));
				}
				return Store.lines(out);
			}
			if (p == null) {
				p = props.add("jobID", jobID, "nodeID", nodeID, "key", req.param("key"));
			}
			p.put("value", req.param("value"));
			props.save();
			return "0";
		}
		case "filesysutil.lsdir":
		case "filesysutil.getallfiles":
		case "filesysutil.lsfile": {
			// The folders ("name?") or the files ("name|size in KB|modified") of a share folder.
			File dir = file(store, clientPath(req.param("dir")));
			File[] files = dir == null ? null : dir.listFiles();
			if (files == null) {
				return "-1\nno folder " + req.param("dir");
			}
			Arrays.sort(files);
			SimpleDateFormat time = new SimpleDateFormat(Store.TIME_FORMAT);
			for (File f : files) {
				if (req.act().equals("lsdir") && f.isDirectory()) {
					out.add(f.getName() + "?");
				} else if (!req.act().equals("lsdir") && f.isFile()) {
					out.add(f.getName() + "|" + (f.length() + 1023) / 1024 + "|" + time.format(new Date(f.lastModified())));
				}
			}
			return Store.lines(out);
		}
		case "filesysutil.mappath": {
			// "Root\a\b.pdf" on the network: "\\server\Upload\a\b.pdf".
			String path = clientPath(req.param("path"));
			if (file(store, path) == null) {
				return "-1\nnot in the share: " + req.param("path");
			}
			out.add("\\\\" + req.host + "\\" + SHARE + path);
			return Store.lines(out);
		}
		case "process.checkonline": {
			// The state of the node's processor (0 enabled: online).
			Map<String, String> node = store.table("jobgraph").find("id", nodeID);
			Map<String, String> jtp = node == null ? null : store.table("processors").find("id", node.get("jtpID"));
			return jtp == null ? "-1\nno node " + nodeID : "0\n" + jtp.get("status");
		}
		case "roominfo.getjobroomsize":
			// The free room of the jobs' disk and the size below which the server refuses a submit.
			out.add(String.valueOf(store.file(".").getUsableSpace() / (1024 * 1024)));
			out.add(String.valueOf(ALERT_MB));
			return Store.lines(out);
		case "process.submit": {
			// The posted resources of the node wait in a new process of its processor.
			Map<String, String> node = store.table("jobgraph").find("id", nodeID);
			if (node == null || !node.get("jobID").equals(jobID) || ResourcePage.lines(req).isEmpty()) {
				return "-1\nno node " + nodeID + " or no resource";
			}
			Table processes = store.table("processes");
			int procID = 0;
			for (Map<String, String> p : processes.rows) {
				procID = Math.max(procID, Integer.parseInt(p.get("procID")));
			}
			processes.add("procID", String.valueOf(procID + 1), "nodeID", nodeID, "jtpID", node.get("jtpID"),
					"jobID", jobID, "submitMode", req.param("userID"), "submitTime", Store.now(), "priority", "50",
					"status", "0", "finished", "false", "canceled", "false", "history", "0",
					"resources", String.join(",", ResourcePage.lines(req)));
			processes.save();
			StringBuilder ini = new StringBuilder("0\n");
			Store.section(ini, "Process", "ProcID", String.valueOf(procID + 1));
			return ini.toString();
		}
		default:
			throw req.unhandled();
		}
	}

	/** A column of a resource, null when there is no such resource. */
	private static String field(Table res, String id, String column) {
		Map<String, String> r = res.find("id", id);
		return r == null ? null : r.get(column);
	}

	/**
	 * What the client reads of a resource beyond its file: its detail column, and of a dot page and
	 * its separations what their TIFFs and the surface they were screened from give.
	 */
	private static Map<String, String> detail(Store store, Table res, Map<String, String> r) throws IOException {
		Map<String, String> d = JobFiles.detail(r);
		if (r.get("type").equals(JobFiles.DOT)) {
			d.put("Color", JobFiles.separation(r, res.find("id", r.get("parentID"))));
			d.put("isInner", "true");
		} else if (r.get("type").equals(JobFiles.DOTPAGE)) {
			d.put("PageName", JobFiles.stem(r.get("path")));
			d.put("isInner", "true");
			for (Map<String, String> dot : res.rows) {
				if (dot.get("parentID").equals(r.get("id")) && dot.get("type").equals(JobFiles.DOT)) {
					// The page's resolution and box (in points) are its first separation's.
					double[] tiff = JobFiles.tiff(JobFiles.file(store, dot.get("path")));
					d.put("ResX", JobFiles.number(tiff[2]));
					d.put("ResY", JobFiles.number(tiff[2]));
					d.put("BBox", String.format(Locale.ROOT, "0 0 %.2f %.2f", tiff[0] * 72 / tiff[2], tiff[1] * 72 / tiff[2]));
					break;
				}
			}
			// Shown by the name of what was screened: a surface's name, a page's name and number.
			Map<String, String> from = res.find("id", r.get("parentID"));
			if (from != null) {
				Map<String, String> f = JobFiles.detail(from);
				d.put("DisplayType", from.get("type"));
				d.put("DisplayName0", f.getOrDefault("DisplayName", JobFiles.stem(from.get("path"))));
				d.put("DisplayName1", f.getOrDefault("PageNo", "1"));
			}
		}
		return d;
	}

	/** source.aspx lists the source files, pdf.aspx the PDF files and pages, impos.aspx the impositions. */
	private static boolean kind(String page, String type) {
		return page.equals("source") ? type.equals(PDL) : page.equals("pdf") ? PDF_TYPES.contains(type) : type.equals(IMPOS);
	}

	/** "id|type|version|parent", and the state when given. */
	private static String line(Map<String, String> r, String status) {
		return String.join("|", r.get("id"), r.get("type"), r.get("version"), r.get("parentID"))
				+ (status == null ? "" : "|" + (status.isEmpty() ? STATES.get("WAIT") : status));
	}

	private static String name(Map<String, String> r) {
		return r.get("path").substring(r.get("path").lastIndexOf('\\') + 1);
	}

	/** A state as the client posts it: its name (WAIT) or its code. */
	private static String state(String s) {
		String code = STATES.get(s.trim().toUpperCase());
		return code != null ? code : s.trim().matches("-?\\d+") ? s.trim() : STATES.get("WAIT");
	}

	private static List<Map<String, String>> entries(Table lists, String jobID, String nodeID, boolean input) {
		List<Map<String, String>> entries = new ArrayList<>();
		for (Map<String, String> e : lists.rows) {
			if (e.get("jobID").equals(jobID) && e.get("nodeID").equals(nodeID)
					&& e.get("io").equals(input ? "input" : "output")) {
				entries.add(e);
			}
		}
		return entries;
	}

	private static Map<String, String> entry(Table lists, String jobID, String nodeID, boolean input, String resID) {
		for (Map<String, String> e : entries(lists, jobID, nodeID, input)) {
			if (e.get("resID").equals(resID)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Removes the resources that no node holds (but the blank page of job 0), and the entries of
	 * resources that are gone.
	 */
	private static void drop(Table res, Table lists) throws IOException {
		Set<String> held = new LinkedHashSet<>();
		for (Map<String, String> e : lists.rows) {
			held.add(e.get("resID"));
		}
		res.rows.removeIf(r -> !r.get("jobID").equals("0") && !held.contains(r.get("id")));
		lists.rows.removeIf(e -> res.find("id", e.get("resID")) == null);
		res.save();
	}

	/** "Root\a\b" as the share's path "\a\b" ("" for the root). */
	private static String clientPath(String path) {
		String p = path.replace('/', '\\');
		return p.regionMatches(true, 0, ROOT, 0, ROOT.length()) ? p.substring(ROOT.length()) : "\\" + p;
	}

	/** "\\server\Upload\a\b.pdf" as "Upload\a\b.pdf"; null when it is not in the share. */
	private static String sharePath(String network) {
		String p = network.replace('/', '\\').replaceFirst("^\\\\\\\\[^\\\\]*\\\\", "");
		return p.regionMatches(true, 0, SHARE + "\\", 0, SHARE.length() + 1) ? SHARE + p.substring(SHARE.length()) : null;
	}

	/** The share's file of the path "\a\b"; null when the path leads out of the share. */
	private static File file(Store store, String path) throws IOException {
		File share = store.file(SHARE);
		share.mkdirs();
		File f = new File(share, path.replace('\\', File.separatorChar));
		String base = share.getCanonicalPath();
		String canonical = f.getCanonicalPath();
		return canonical.equals(base) || canonical.startsWith(base + File.separator) ? f : null;
	}
}
