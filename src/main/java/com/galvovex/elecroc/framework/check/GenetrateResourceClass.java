/*
 * Command-line generator that reads a properties file and writes a Java source file with one
 * string constant per key, sorted by key. Both paths are relative to the working directory, so it
 * has to be started from the directory that holds the resource folder.
 */
package com.galvovex.elecroc.framework.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GenetrateResourceClass {
	public static void main(String[] args) throws Exception {
		parse();
	}

	private static void parse() throws Exception {
		Properties props = new Properties();
		String propertiesFile = "resource/check_zh_CN.properties";
		InputStream in = new FileInputStream(new File(propertiesFile));
		props.load(in);
		in.close();

		File destFile = new File(
				"src/com/galvovex/elecroc/framework/check/LocaleResource.java");
		destFile.getParentFile().mkdirs();
		System.out.println(destFile.getAbsolutePath());

		PrintStream writer = null;
		writer = new PrintStream(destFile);
		writer.println("public class LocaleResource{");

		Set<Map.Entry<Object, Object>> entrySet = props.entrySet();
		Map.Entry<Object, Object>[] entries = entrySet
				.toArray(new Map.Entry[entrySet.size()]);
		// Keys are compared with String.compareTo, so the order is case-sensitive and by character
		// code.
		Arrays.sort(entries, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				Object key1 = ((Map.Entry) arg0).getKey();
				Object key2 = ((Map.Entry) arg1).getKey();
				return ((String) key1).compareTo((String) key2);
			}
		});
		for (Map.Entry<Object, Object> entry : entries) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			String oldValue = key;
			// Dots become underscores and letters are upper-cased, e.g.
			// "check.msg.ClientNumberExceed" becomes CHECK_MSG_CLIENTNUMBEREXCEED. Two keys that
			// differ only in case would give the same constant name.
			key = key.replace('.', '_').toUpperCase();
			// The property value is written as a Javadoc comment above its constant, and the
			// constant calls getResource with the original dotted key.
			writer.println("    /** " + value + " */");
			StringBuilder builder = new StringBuilder();
			builder.append("    public static final String");
			builder.append(" ").append(key);
			builder.append(" ").append("=");
			builder.append(" ")
					.append(String.format("getResource(%1$s)", "\"" + oldValue
							+ "\""));
			builder.append(";");
			writer.println(builder.toString());
		}

		writer.append("}");
		writer.flush();
		writer.close();
	}
}
