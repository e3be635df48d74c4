// Stand-in for the prepress workflow server that Elecroc's client talks to: the imposition
// templates and their folders in the server's shares, kept in imposetpls.tsv. template.aspx serves
// the Template Manager (listtpl, addTPLDir, removeTPLDir, renameTPLDir, updatetpl, removetpl,
// upload, checkexist, remove, registtpl, uploadToJob), job.aspx the Imposer (listtpl, previewtpl,
// copytpl, removetpl). The server's templates are in its share Upload, where each user has a
// folder Upload\<user>; a job's templates are in Jobs\<job id, 8 hex digits>\imposetpl. The client
// names them \\<server>\<folder>\<name>. The page count of a template is the number of page numbers
// its pages carry.
package elecrocstub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TemplatePage {
	/** The acts of job.aspx that this page serves; the others are the jobs' page. */
	static final List<String> JOB_ACTS = Arrays.asList("listtpl", "previewtpl", "copytpl", "removetpl");

	private static final String SHARE = "Upload\\";
	private static final Pattern PAGE_NO = Pattern.compile("PageNo=\"([^\"]*)\"");

	private TemplatePage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		Table tpls = store.table("imposetpls");
		String folder = folder(req.param("path"));
		switch (req.page + "." + req.act()) {
		case "template.listtpl": {
			// The templates of the share, then its folders: each user's, those made and those
			// holding templates.
			StringBuilder ini = new StringBuilder("0\n");
			list(ini, req, tpls, SHARE, true);
			Set<String> dirs = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (Map<String, String> u : store.table("users").rows) {
				dirs.add(SHARE + u.get("name") + "\\");
			}
			for (Map<String, String> t : tpls.rows) {
				if (under(t.get("folder"), SHARE)) {
					dirs.add(t.get("folder"));
				}
			}
			List<String> pairs = new ArrayList<>();
			for (String dir : dirs) {
				pairs.add("Dir" + pairs.size() / 2);
				pairs.add(client(req, dir));
			}
			Store.section(ini, "Directory", pairs.toArray(new String[0]));
			return ini.toString();
		}
		case "job.listtpl": {
			// jobID -1: the server's templates; otherwise those of the job.
			StringBuilder ini = new StringBuilder("0\n");
			boolean server = req.param("jobID").equals("-1");
			list(ini, req, tpls, server ? SHARE : jobFolder(req), server);
			return ini.toString();
		}
		case "job.previewtpl": {
			Map<String, String> t = file(tpls, req.param("tplfilepath"));
			if (t == null) {
				return "-1\nno template " + req.param("tplfilepath");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write("0\n".getBytes(StandardCharsets.UTF_8));
			out.write(ResourcePage.bytes(t));
			return out.toByteArray();
		}
		case "job.copytpl": {
			// Each posted template is copied into the job, replacing one of the same name.
			int copied = 0;
			for (String line : ResourcePage.lines(req)) {
				Map<String, String> t = file(tpls, line);
				if (t != null) {
					Map<String, String> copy = put(store, tpls, jobFolder(req), t.get("name"), ResourcePage.bytes(t),
							false, t.get("userID"));
					copy.put("signInfo", t.get("signInfo"));
					copy.put("comment", t.get("comment"));
					copied++;
				}
			}
			tpls.save();
			return copied > 0 ? "0" : "-1\nno templates";
		}
		case "job.removetpl":
			for (String line : ResourcePage.lines(req)) {
				Map<String, String> t = file(tpls, line);
				if (t != null && t.get("folder").equalsIgnoreCase(jobFolder(req))) {
					tpls.rows.remove(t);
				}
			}
			tpls.save();
			return "0";
		case "template.addtpldir":
			if (!under(folder, SHARE) || folder.length() == SHARE.length()) {
				return "-1\nnot a folder of the share: " + req.param("path");
			}
			tpls.add("id", String.valueOf(store.nextId("imposetpls")), "folder", folder);
			tpls.save();
			return "0";
		case "template.removetpldir": {
			// The folder goes with the folders and templates in it.
			boolean removed = tpls.rows.removeIf(t -> under(t.get("folder"), folder));
			tpls.save();
			return removed ? "0" : "-1\nno folder " + req.param("path");
		}
		case "template.renametpldir": {
			String to = folder(req.param("newPath"));
			boolean renamed = false;
			for (Map<String, String> t : tpls.rows) {
				if (under(t.get("folder"), folder) && under(to, SHARE)) {
					t.put("folder", to + t.get("folder").substring(folder.length()));
					renamed = true;
				}
			}
			tpls.save();
			return renamed ? "0" : "-1\nno folder " + req.param("path") + " or not a folder of the share: " + req.param("newPath");
		}
		case "template.updatetpl":
		case "template.removetpl":
			// The posted [Template<n>] sections, by ID: the manager edits the sign info and the
			// comment of one, or removes them.
			for (Map<String, String> posted : posted(req)) {
				Map<String, String> t = tpls.find("id", posted.getOrDefault("ID", ""));
				if (t == null) {
					return "-1\nno template " + posted.get("ID");
				} else if (req.act().equals("removetpl")) {
					tpls.rows.remove(t);
				} else {
					t.put("signInfo", posted.getOrDefault("SignInfo", ""));
					t.put("comment", posted.getOrDefault("Comment", ""));
				}
			}
			tpls.save();
			return "0";
		case "template.upload":
			// A file in chunks: type 1 appends, else the file starts anew.
			put(store, tpls, folder, req.param("filename"), req.body, req.param("type").equals("1"), req.param("userid"));
			tpls.save();
			return "0";
		case "template.uploadtojob": {
			String path = path(req.param("fileName"));
			int slash = path.lastIndexOf('\\');
			if (!path.toLowerCase().startsWith("jobs\\") || slash < 0) {
				return "-1\nnot a job's template: " + req.param("fileName");
			}
			put(store, tpls, path.substring(0, slash + 1), path.substring(slash + 1), req.body,
					req.param("type").equals("1"), "");
			tpls.save();
			return "0";
		}
		case "template.checkexist":
		case "template.remove": {
			// The posted names the folder holds; remove also removes them.
			List<String> out = new ArrayList<>();
			out.add("0");
			for (String name : ResourcePage.lines(req)) {
				Map<String, String> t = find(tpls, folder, name);
				if (t != null) {
					out.add(name);
				}
				if (t != null && req.act().equals("remove")) {
					tpls.rows.remove(t);
				}
			}
			tpls.save();
			return Store.lines(out);
		}
		case "template.registtpl": {
			// A file the share holds becomes the user's template.
			Map<String, String> t = find(tpls, folder(req.param("parentdir")), req.param("filename"));
			if (t == null) {
				return "-1\nno file " + req.param("parentdir") + req.param("filename");
			}
			t.put("userID", req.param("userid"));
			tpls.save();
			return "0";
		}
		default:
			throw req.unhandled();
		}
	}

	/** [Template] Number=n and a [Template<i>] section for each template of the folder. */
	private static void list(StringBuilder ini, StubServer.Req req, Table tpls, String folder, boolean deep) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> t : tpls.rows) {
			boolean in = deep ? under(t.get("folder"), folder) : t.get("folder").equalsIgnoreCase(folder);
			if (in && !t.get("name").isEmpty()) {
				list.add(t);
			}
		}
		Store.section(ini, "Template", "Number", String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> t = list.get(i);
			Store.section(ini, "Template" + i, "Name", t.get("name"), "Path", client(req, t.get("folder")), "UserID",
					t.get("userID"), "Comment", t.get("comment"), "PicPath", t.get("picPath"), "SignInfo",
					t.get("signInfo"), "ID", t.get("id"), "PageNumber", t.get("pages"));
		}
	}

	/** Writes a template file, replacing (or, appending, extending) one of the same name. */
	private static Map<String, String> put(Store store, Table tpls, String folder, String name, byte[] data,
			boolean append, String userID) throws Exception {
		Map<String, String> t = find(tpls, folder, name);
		if (t == null) {
			t = tpls.add("id", String.valueOf(store.nextId("imposetpls")), "folder", folder, "name", name,
					"userID", userID);
		} else if (append) {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(ResourcePage.bytes(t));
			all.write(data);
			data = all.toByteArray();
		}
		String text = new String(data, StandardCharsets.UTF_8);
		boolean plain = text.indexOf('\0') < 0 && Arrays.equals(text.getBytes(StandardCharsets.UTF_8), data);
		Set<String> pages = new HashSet<>();
		for (Matcher m = PAGE_NO.matcher(text); m.find();) {
			pages.addAll(Arrays.asList(m.group(1).trim().split("\\s+")));
		}
		pages.remove("");
		t.put("pages", String.valueOf(pages.size()));
		t.put("modified", Store.now());
		t.put("encoding", plain ? "text" : "base64");
		t.put("content", plain ? text : Base64.getEncoder().encodeToString(data));
		return t;
	}

	private static Map<String, String> find(Table tpls, String folder, String name) {
		for (Map<String, String> t : tpls.rows) {
			if (!name.isEmpty() && t.get("folder").equalsIgnoreCase(folder) && t.get("name").equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	/** The template a client path names, \\<server>\<folder>\<name>. */
	private static Map<String, String> file(Table tpls, String clientPath) {
		String path = path(clientPath);
		int slash = path.lastIndexOf('\\');
		return find(tpls, path.substring(0, slash + 1), path.substring(slash + 1));
	}

	/** A path as the client names it (\\server\a\b, //server//a//b), without the server: a\b. */
	private static String path(String clientPath) {
		List<String> parts = new ArrayList<>();
		for (String part : clientPath.replace('/', '\\').split("\\\\")) {
			if (!part.isEmpty()) {
				parts.add(part);
			}
		}
		return parts.size() < 2 ? "" : String.join("\\", parts.subList(1, parts.size()));
	}

	/** A folder as the client names it, as kept here: a\b\. */
	private static String folder(String clientPath) {
		String path = path(clientPath);
		return path.isEmpty() ? "" : path + "\\";
	}

	private static String client(StubServer.Req req, String folder) {
		return "\\\\" + req.host + "\\" + folder;
	}

	private static boolean under(String folder, String parent) {
		return !parent.isEmpty() && folder.toLowerCase().startsWith(parent.toLowerCase());
	}

	private static String jobFolder(StubServer.Req req) {
		return String.format("Jobs\\%08x\\imposetpl\\", req.intParam("jobID", 0));
	}

	/** The posted [Template<n>] sections of an INI text, their keys and values. */
	private static List<Map<String, String>> posted(StubServer.Req req) {
		List<Map<String, String>> sections = new ArrayList<>();
		Map<String, String> section = null;
		for (String line : req.bodyText().split("\r?\n")) {
			line = line.trim();
			if (line.startsWith("[")) {
				section = new HashMap<>();
				if (line.matches("\\[Template\\d+\\]")) {
					sections.add(section);
				}
			} else if (section != null && line.contains("=")) {
				section.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		return sections;
	}
}
