// Stand-in for the prepress workflow server that Elecroc's client talks to: the stand-in's data
// folder (tables, settings) and the answer helpers shared by its pages.
package elecrocstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

final class Store {
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final File dir;
	private final Map<String, Table> tables = new HashMap<>();
	private final Properties settings = new Properties();

	/** Opens the data folder, copying in each seed file (and folder of files) it does not hold yet. */
	Store(File dir, File seed) throws IOException {
		this.dir = dir;
		if (!seed.isDirectory()) {
			throw new IOException("no seed folder " + seed.getAbsolutePath());
		}
		dir.mkdirs();
		// A data folder that takes the seed's resources also takes the files they name.
		boolean seedFiles = !new File(dir, "jobresources.tsv").exists();
		try (Stream<Path> files = Files.walk(seed.toPath())) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path copy = dir.toPath().resolve(seed.toPath().relativize(f).toString());
				if (!Files.exists(copy)) {
					Files.copy(f, copy);
				}
			}
		}
		try (InputStream in = new FileInputStream(new File(dir, "settings.properties"))) {
			settings.load(in);
		}
		if (seedFiles) {
			JobFiles.seed(this);
		}
	}

	Table table(String name) throws IOException {
		Table t = tables.get(name);
		if (t == null) {
			t = Table.load(new File(dir, name + ".tsv"));
			tables.put(name, t);
		}
		return t;
	}

	File file(String name) {
		return new File(dir, name);
	}

	String setting(String key) {
		return settings.getProperty(key);
	}

	/**
	 * The next id of a table: ids are never given twice, so a removed job's id is not reused. The
	 * last one given is kept in ids.properties.
	 */
	int nextId(String name) throws IOException {
		Properties ids = new Properties();
		File f = file("ids.properties");
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				ids.load(in);
			}
		}
		int id = Math.max(table(name).nextId(), Integer.parseInt(ids.getProperty(name, "0")) + 1);
		ids.setProperty(name, String.valueOf(id));
		try (OutputStream out = new FileOutputStream(f)) {
			ids.store(out, "Stand-in for the workflow server that Elecroc's client talks to: the last ids it gave");
		}
		return id;
	}

	static String now() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/** Lines joined by newlines, the form every answer of the server takes. */
	static String lines(List<String> lines) {
		return String.join("\n", lines);
	}

	/** An INI text: each section is a name followed by key/value pairs. */
	static void section(StringBuilder ini, String name, String... pairs) {
		ini.append('[').append(name).append("]\n");
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			ini.append(pairs[i]).append('=').append(oneLine(pairs[i + 1])).append('\n');
		}
	}

	/** '@'-separated fields; the client's tokenizers drop empty fields, so an empty one is a blank. */
	static String fields(String sep, String... values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			sb.append(sb.length() == 0 ? "" : sep).append(v == null || v.isEmpty() ? " " : oneLine(v));
		}
		return sb.toString();
	}

	static String oneLine(String s) {
		return s == null ? "" : s.replace('\r', ' ').replace('\n', ' ');
	}
}
