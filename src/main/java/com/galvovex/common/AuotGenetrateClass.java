/*
 * Generates Java source for an interface of String constants, one per key in the default-locale
 * properties resource, each calling the resource loader with that key. main creates the instance
 * and runs Parse once; loadAllKeys supplies the keys, and any exception is printed and ends the
 * run.
 */
package com.galvovex.common;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class AuotGenetrateClass {

	private Set<Object> loadAllKeys() {
		Properties props = new Properties();
		// With a default locale of zh_CN the path is /resource/ganging_zh_CN.properties.
		String propertiesFile = "/resource/ganging_"+Locale.getDefault()+".properties";//这里可以按照需求
		InputStream in = getClass().getResourceAsStream(propertiesFile);
		try {
			props.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return props.keySet();

	}

	private void Parse(){
		try {
			URI uri = getClass().getResource("/GangingResourceClass.java").toURI();
			File destFile = new File(uri);
			Set<?> keSet = loadAllKeys();
			PrintStream writer = null;
			writer = new PrintStream(destFile);
			writer.println("public interface GangingResourceClass{");
			String key;
			for (Iterator<?> it = keSet.iterator(); it.hasNext();) {
				key = (String) it.next();
				String oldValue = key;
				// A key such as dialog.cancel becomes the constant name DIALOG_CANCEL, while the
				// original key is kept, quoted, as the lookup argument.
				key = key.replace('.', '_').toUpperCase();
				StringBuilder builder = new StringBuilder();
				builder.append("    public static final String");
				builder.append(" ").append(key);
				builder.append(" ").append("=");
				String value = "ResourceLoadUtil.getInstance().getResourceString(%1$s)";
				builder.append(" ").append(String.format(value, "\""+oldValue+"\""));
				builder.append(";");
				writer.println(builder.toString());
			}
			writer.append("}");
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static void main(String[] args) {
		AuotGenetrateClass auto = new AuotGenetrateClass();
		auto.Parse();
	}
}
