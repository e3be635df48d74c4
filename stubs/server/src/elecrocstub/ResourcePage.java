// Stand-in for the prepress workflow server that Elecroc's client talks to: the files the
// managers keep on the server (curves, spot tables, profiles, ICC profiles, rules, plans), held in
// resources.tsv by folder and name as the server keeps them under its Resources folder, and the
// plain /Resources/<folder>/<name> downloads the client makes of some of them.
package elecrocstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class ResourcePage {
	private ResourcePage() {
	}

	/** /Resources/<folder>/<name>: the file as it is. */
	static Object answer(StubServer.Req req, Store store) throws Exception {
		String path = req.param("path");
		int slash = path.lastIndexOf('/');
		return slash < 0 ? download(store, "", path) : download(store, path.substring(0, slash), path.substring(slash + 1));
	}

	/** A file of the folder; names ignore case as the server's file system does. */
	static Map<String, String> find(Store store, String folder, String name) throws IOException {
		for (Map<String, String> r : store.table("resources").rows) {
			if (r.get("folder").equalsIgnoreCase(folder) && r.get("name").equalsIgnoreCase(name)) {
				return r;
			}
		}
		return null;
	}

	/** The files of the folder, or of the folders below it too when deep. */
	static List<Map<String, String>> list(Store store, String folder, boolean deep) throws IOException {
		List<Map<String, String>> files = new ArrayList<>();
		for (Map<String, String> r : store.table("resources").rows) {
			if (r.get("folder").equalsIgnoreCase(folder)
					|| deep && r.get("folder").toLowerCase().startsWith(folder.toLowerCase() + "/")) {
				files.add(r);
			}
		}
		return files;
	}

	static byte[] bytes(Map<String, String> f) {
		return f.get("encoding").equals("base64") ? Base64.getDecoder().decode(f.get("content"))
				: f.get("content").getBytes(StandardCharsets.UTF_8);
	}

	static String text(Map<String, String> f) {
		return new String(bytes(f), StandardCharsets.UTF_8);
	}

	/** Writes the file, replacing one of the same name; text stays readable, other bytes go base64. */
	static void write(Store store, String folder, String name, byte[] data) throws IOException {
		Table t = store.table("resources");
		Map<String, String> f = find(store, folder, name);
		if (f == null) {
			f = t.add("folder", folder, "name", name);
		}
		String text = new String(data, StandardCharsets.UTF_8);
		boolean plain = text.indexOf('\0') < 0 && Arrays.equals(text.getBytes(StandardCharsets.UTF_8), data);
		f.put("modified", Store.now());
		f.put("encoding", plain ? "text" : "base64");
		f.put("content", plain ? text : Base64.getEncoder().encodeToString(data));
		t.save();
	}

	static boolean remove(Store store, String folder, String name) throws IOException {
		Map<String, String> f = find(store, folder, name);
		if (f == null) {
			return false;
		}
		store.table("resources").rows.remove(f);
		store.table("resources").save();
		return true;
	}

	/** The lines the client posts one by one (HttpUtil.writeCharData). */
	static List<String> lines(StubServer.Req req) {
		List<String> lines = new ArrayList<>();
		for (String line : req.bodyText().split("\r?\n")) {
			if (!line.trim().isEmpty()) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	/** "0", then each posted name that the folder holds as name + suffix. */
	static String existing(StubServer.Req req, Store store, String folder, String suffix) throws IOException {
		List<String> out = new ArrayList<>();
		out.add("0");
		for (String name : lines(req)) {
			if (find(store, folder, name + suffix) != null) {
				out.add(name);
			}
		}
		return Store.lines(out);
	}

	/** "0", then "<name><sep><modified>" for each file of the folder, its suffix cut. */
	static String listing(Store store, String folder, String suffix, String sep) throws IOException {
		List<String> out = new ArrayList<>();
		out.add("0");
		for (Map<String, String> f : list(store, folder, false)) {
			if (f.get("name").toLowerCase().endsWith(suffix.toLowerCase())) {
				out.add(f.get("name").substring(0, f.get("name").length() - suffix.length()) + sep + f.get("modified"));
			}
		}
		return Store.lines(out);
	}

	/** The file's bytes; a missing file is not found (404), as a download of it would be. */
	static byte[] download(Store store, String folder, String name) throws IOException {
		Map<String, String> f = find(store, folder, name);
		if (f == null) {
			throw new StubServer.Unhandled("no file " + folder + "/" + name);
		}
		return bytes(f);
	}
}
