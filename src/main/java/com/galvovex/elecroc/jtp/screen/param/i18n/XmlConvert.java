/*
 * Command-line tool that converts each .res file in the i18n resource folder into a UTF-8 .xml
 * file in the same folder, printing OK! when it finishes or a stack trace on any error.
 */
package com.galvovex.elecroc.jtp.screen.param.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

/**
 * 批量加工资源文件组工具
 *
 */
public class XmlConvert {
	public static void main(String[] args) {
		try {
			String resourceDir = ResTools.getI18nDir(
					XmlConvert.class, "src");
			// Drops the last four characters of the returned path and scans what remains as the
			// folder.
			String i18nPath = resourceDir.substring(0,
					resourceDir.length() - 4);
			File i18nDir = new File(i18nPath);
			for (File f : i18nDir.listFiles()) {
				if(f.getName().endsWith(".res")) {
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f));
					String path = f.getParent();
					// The output is named from FileUtil.getShortName of the source plus ".xml" and
					// sits beside the source file.
					File xmlFile = new File(path + File.separator + FileUtil.getShortName(f) + ".xml");
					XMLUtil.saveXml(doc, xmlFile, "UTF-8");
				}

			}
			System.out.println("OK!");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
