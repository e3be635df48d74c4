// Stand-in for the prepress workflow server that Elecroc's client talks to: one data table of the
// stand-in, kept as a tab-separated file: leading '#' lines say what it is, the next line names the
// columns, each further line is a row (tab, newline and backslash escaped with a backslash).
package elecrocstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Table {
	private final File file;
	private final List<String> comments = new ArrayList<>();
	final List<String> columns;
	final List<Map<String, String>> rows = new ArrayList<>();

	private Table(File file, List<String> columns) {
		this.file = file;
		this.columns = columns;
	}

	static Table load(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		int header = 0;
		while (lines.get(header).startsWith("#")) {
			header++;
		}
		Table t = new Table(file, Arrays.asList(lines.get(header).split("\t", -1)));
		t.comments.addAll(lines.subList(0, header));
		for (String line : lines.subList(header + 1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < t.columns.size(); i++) {
				row.put(t.columns.get(i), i < cells.length ? unescape(cells[i]) : "");
			}
			t.rows.add(row);
		}
		return t;
	}

	void save() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String c : comments) {
			sb.append(c).append('\n');
		}
		sb.append(String.join("\t", columns)).append('\n');
		for (Map<String, String> row : rows) {
			for (int i = 0; i < columns.size(); i++) {
				sb.append(i == 0 ? "" : "\t").append(escape(row.getOrDefault(columns.get(i), "")));
			}
			sb.append('\n');
		}
		File tmp = new File(file.getPath() + ".tmp");
		Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Adds a row from column/value pairs; columns not named stay empty. */
	Map<String, String> add(String... pairs) {
		Map<String, String> row = new LinkedHashMap<>();
		for (String c : columns) {
			row.put(c, "");
		}
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		rows.add(row);
		return row;
	}

	/** First row whose column equals the value, ignoring case as the server's database does. */
	Map<String, String> find(String column, String value) {
		for (Map<String, String> row : rows) {
			if (row.get(column).equalsIgnoreCase(value)) {
				return row;
			}
		}
		return null;
	}

	int nextId() {
		int max = 0;
		for (Map<String, String> row : rows) {
			max = Math.max(max, Integer.parseInt(row.get("id")));
		}
		return max + 1;
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
