/*
 * Converts each ".res" file in the i18n directory to a UTF-8 ".xml" file in the same directory,
 * reporting "OK!" only when no step throws.
 */
package com.galvovex.elecroc.jtp.proof.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

public class XmlConvert {

	public static void main(String[] args) {
		try {
			String srcPath = ResTools.getI18nDir(XmlConvert.class, "src");
			// Removing four characters turns a path such as ".../i18n/src" into ".../i18n".
			String i18nPath = srcPath.substring(0, srcPath.length() - 4);
			File i18nDir = new File(i18nPath);
			// A missing or unreadable directory makes listFiles return null, and iterating over it
			// then throws into the catch, which only prints the stack trace.
			for (File f : i18nDir.listFiles()) {
				if (f.getName().endsWith(".res")) {
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f));
					String path = f.getParent();
					File xmlFile = new File(path + File.separator + FileUtil.getShortName(f) + ".xml");
					XMLUtil.saveXml(doc, xmlFile, "UTF-8");
				}
			}
			System.out.println("OK!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
