/*
 * Fetches localized text from the "Bundle" resource bundle in this class's package, using the
 * locale held by SystemParam. The bundle is requested again on every lookup, so a locale change
 * takes effect on the next call.
 */
package com.galvovex.swing.bookviewer.resources;

import com.galvovex.elecroc.common.SystemParam;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class StringLoader {
	public static ResourceBundle getBundle(){
		return ResourceBundle.getBundle(StringLoader.class.getPackage().getName()+".Bundle",SystemParam.getInstance().getLocale());
	}

	public static String getString(String key) {
		String text = getBundle().getString(key);
		if (text != null) {
			return text;
		}
		System.out.println("String: " + key + " cann't be found!");
		return "";
	}

	public static String getString(String key,Object ... parameters) {
		String text = getBundle().getString(key);
		if (text != null) {
			// With no arguments the text is returned as written, so MessageFormat quoting and
			// braces are not processed; otherwise placeholders are filled in argument order, e.g.
			// {0} takes the first argument.
			if(parameters.length>0)
				text = MessageFormat.format(text, parameters);
			return text;
		}
		System.out.println("String: " + key + " cann't be found!");
		return "";
	}

	public static void main(String[] args) {
		System.out.println(StringLoader.getString("Framework.Top"));
	}
}
