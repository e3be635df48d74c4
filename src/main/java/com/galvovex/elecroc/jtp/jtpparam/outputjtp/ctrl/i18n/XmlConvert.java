/*
 * Converts each .res file in this package's i18n resource directory into an .xml file with the
 * same short name beside it, parsing it as XML and saving it in UTF-8 through XMLUtil. Any
 * exception stops the run and prints its stack trace, including the one from a null listing when
 * the path is not a directory; on success it prints OK!.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

public class XmlConvert {
	public XmlConvert() {
	}

	public static void main(String[] args) {
		try {
			String i18nDirWithSuffix = ResTools.getI18nDir(XmlConvert.class, "src");
			// strip the last four characters of the returned path
			String i18nPath = i18nDirWithSuffix.substring(0, i18nDirWithSuffix.length() - 4);
			File i18nDir = new File(i18nPath);
			for(File f : i18nDir.listFiles()) {
				if(f.getName().endsWith(".res")) {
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
