/*
 * Parses INI text into an ordered map of sections, each an ordered key-value map, and writes it
 * back out. All reading funnels into load, which merges lines into the existing sections; the
 * reload variants clear first and then call it, and the file constructors call reload(File) when
 * the file exists. Lookups go through getSection, so the case-insensitive switch affects get, add
 * and delSection alike. save rebuilds the whole text with dumpObject and overwrites the file given
 * at construction.
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI文件的读写. 内容形如:
 *
 * <pre>
 * [Section]
 * key=value
 * </pre>
 *
 * 段和键保持文件中的顺序. 过滤(filter)开启时, 以';'或'#'开头的行作为注释跳过.
 * 由文件构造的对象可以用 {@link #save()} 写回该文件; 文件以UTF-8读写.
 */
public class INIFileAccessor implements INIData {

	/**
	 * Used for file and stream reading and for save, so a file read here is written back in the
	 * same encoding.
	 */
	private static final String CHARSET = "UTF-8";

	private static final String LINE_SEPARATOR = "\r\n";

	/**
	 * INI中的一段: 保持顺序的键值表, 带有段名.
	 */
	public static class Section extends LinkedHashMap<String, String> {

		private static final long serialVersionUID = 1L;

		private String name;

		public Section(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Keyed by section name as first seen; insertion order gives the file order that EnumSections
	 * and dumpObject follow.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

	/** 是否跳过注释行 */
	private boolean filter = true;

	/** 段名查找是否忽略大小写 */
	private boolean sectionIgnoreCase = false;

	/** save()写回的文件 */
	private File file;

	public INIFileAccessor() {
	}

	/**
	 * @param filter 是否跳过以';'或'#'开头的注释行
	 */
	public INIFileAccessor(boolean filter) {
		this.filter = filter;
	}

	/**
	 * 从reader读入内容, reader不关闭.
	 */
	public INIFileAccessor(Reader reader) {
		// The filter keeps its default of true here; on a read error the lines read before it stay
		// loaded.
		try {
			load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public INIFileAccessor(File file) {
		this(file, true);
	}

	/**
	 * 读入文件内容; 文件不存在时内容为空, save()时新建.
	 */
	public INIFileAccessor(File file, boolean filter) {
		this.file = file;
		// Must be set before reload, since load checks the filter on every line.
		this.filter = filter;
		if (file.exists()) {
			reload(file);
		}
	}

	public INIFileAccessor(String fileName) {
		this(new File(fileName), true);
	}

	public INIFileAccessor(String fileName, boolean filter) {
		this(new File(fileName), filter);
	}

	public INIFileAccessor(URL url) {
		this(url, CHARSET, true);
	}

	/**
	 * 从URL读入内容, 读取失败时内容为空.
	 */
	public INIFileAccessor(URL url, String charset, boolean filter) {
		this.filter = filter;
		Reader reader = null;
		try {
			reader = new InputStreamReader(url.openStream(), charset);
			load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the reader, and through it the URL stream, whether or not load succeeded; the
			// null left when opening failed is skipped.
			IOStreamUtil.close(reader);
		}
	}

	/**
	 * 段名查找是否忽略大小写
	 */
	public void setSectionIgnoreCase(boolean ignoreCase) {
		this.sectionIgnoreCase = ignoreCase;
	}

	/**
	 * 读入内容并合并到现有内容中, reader不关闭.
	 */
	public void load(Reader reader) throws IOException {
		BufferedReader br = reader instanceof BufferedReader ? (BufferedReader) reader
				: new BufferedReader(reader);
		Section section = null;
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			if (filter && (line.charAt(0) == ';' || line.charAt(0) == '#')) {
				continue;
			}
			// A header needs brackets at both ends after trimming, so "[ Main ]" opens section
			// "Main"; a name seen before reopens that section and its keys merge.
			if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
				section = addSection(line.substring(1, line.length() - 1).trim());
				continue;
			}
			int index = line.indexOf('=');
			// 段之前的行和没有'='的行被忽略
			if (section == null || index < 0) {
				continue;
			}
			// Splits at the first '=', so "path=a=b" gives key "path" and value "a=b"; a repeated
			// key overwrites the value but, in a LinkedHashMap, keeps its first position.
			section.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
		}
	}

	/**
	 * 清空后重新读入reader的内容, reader不关闭.
	 */
	public void reload(Reader reader) {
		// Clearing first means a read error leaves only the lines read before it, not the old
		// content.
		sections.clear();
		try {
			load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空后重新读入流的内容(UTF-8), 流不关闭.
	 */
	public void reload(InputStream in) {
		try {
			// Wrapping the stream in a reader without closing it leaves the caller owning the
			// stream; an unsupported charset surfaces as an IOException.
			reload(new InputStreamReader(in, CHARSET));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空后重新读入文件的内容.
	 */
	public void reload(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			reload(in);
		} catch (IOException e) {
			// Opening the file fails before reload(InputStream) can clear, so the old sections are
			// dropped here to leave the object empty.
			sections.clear();
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * 写回构造时给定的文件.
	 */
	public void save() throws IOException {
		// FileOutputStream truncates the file at once; the full text is built in memory by
		// dumpObject, and closing the writer flushes it.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
		try {
			writer.write(dumpObject());
		} finally {
			writer.close();
		}
	}

	/**
	 * @return INI格式的全部内容
	 */
	public String dumpObject() {
		StringBuilder sb = new StringBuilder();
		for (Section section : sections.values()) {
			// Every section writes its header even when empty; comment and blank lines skipped by
			// load are not reproduced.
			sb.append('[').append(section.getName()).append(']').append(LINE_SEPARATOR);
			for (Map.Entry<String, String> entry : section.entrySet()) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append(LINE_SEPARATOR);
			}
		}
		return sb.toString();
	}

	public Enumeration<Section> EnumSections() {
		return Collections.enumeration(sections.values());
	}

	/**
	 * 取得段, 不存在时为null
	 */
	public Section getSection(String name) {
		// The exact-case lookup runs first; only when it misses and case is ignored does a linear
		// scan return the first section, in file order, whose name matches.
		Section section = sections.get(name);
		if (section == null && sectionIgnoreCase) {
			for (Section s : sections.values()) {
				if (s.getName().equalsIgnoreCase(name)) {
					return s;
				}
			}
		}
		return section;
	}

	/**
	 * 取得段, 不存在时新建
	 */
	public Section addSection(String name) {
		Section section = getSection(name);
		if (section == null) {
			section = new Section(name);
			// A new section is stored under the name as given, so with case ignored a later
			// "general" reuses an existing "General" instead of adding a second one.
			sections.put(name, section);
		}
		return section;
	}

	public void delSection(String name) {
		Section section = getSection(name);
		if (section != null) {
			// Removes by the stored name rather than the argument, so a case-insensitive match
			// removes the right entry.
			sections.remove(section.getName());
		}
	}

	public String get(String section, String key) {
		Section s = getSection(section);
		return s == null ? null : s.get(key);
	}

	public String get(String section, String key, String defaultValue) {
		String value = get(section, key);
		return value == null ? defaultValue : value;
	}

	/**
	 * 取整数值; 不存在或不是整数时为缺省值
	 */
	public int getInt(String section, String key, int defaultValue) {
		String value = get(section, key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 取浮点值; 不存在或不是数值时为缺省值
	 */
	public float getFloat(String section, String key, float defaultValue) {
		String value = get(section, key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 取布尔值; 不存在时为缺省值, 否则仅"true"(不区分大小写)为真
	 */
	public boolean getBoolean(String section, String key, boolean defaultValue) {
		String value = get(section, key);
		// Any present value other than "true" in some case, such as "yes" or "1", gives false
		// rather than the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void add(String section, String key, String value) {
		addSection(section).put(key, value);
	}

	public void add(String section, String key, int value) {
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, float value) {
		// String.valueOf(1f) is "1.0", which getFloat reads back but getInt treats as not an
		// integer and answers with its default.
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, boolean value) {
		add(section, key, String.valueOf(value));
	}
}
