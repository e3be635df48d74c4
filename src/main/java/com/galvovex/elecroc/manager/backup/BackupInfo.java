/*
 * Loads the backup description XML from a backup folder once, when the object is built, and then
 * turns its Jtp elements into JTPObject values on request. The constructor builds the file path
 * and init parses it, keeping only the root element that getJtps later queries. A missing file
 * makes the constructor throw with a localized message.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackupInfo {
	/**
	 * Set only by init, which the constructor calls, so every constructed instance has a parsed
	 * root.
	 */
	private Element rootElement;

	public static final String BACKIP_XML_NAME = "backupInfo.xml";
    /**
     * 
     * @param rootDir 备份信息文件所在的文件夹
     * @throws Exception 
     */
	public BackupInfo(String rootDir) throws Exception {
		init(rootDir + File.separator + BACKIP_XML_NAME);
	}
	
	/**
	 * 
	 * @param xmlPath 备份信息文件路径
	 * @throws Exception 
	 */
	private void init(String xmlPath) throws Exception{
		File xmlFile = new File(xmlPath);
		if (!xmlFile.exists()) {
			throw new Exception(SystemParam.getInstance().getResourceString("message.back.missing"));
		}
		FileInputStream fileInputStream = new FileInputStream(xmlPath);
		Document doc = XMLUtil.loadXMLDocument(fileInputStream, "UTF-8");
        rootElement = doc.getDocumentElement();
	}
	/**
	 * 
	 * 获取jtp信息
	 * 
	 */
	public Vector<JTPObject> getJtps() {
		// The double slash matches Jtp elements at any depth below JtpInfo, not only its direct
		// children.
		String xpath = "/BackupFiles/JtpInfo//Jtp";
		Element[] nodes = XMLUtil.selectElementList(rootElement, xpath);
		Vector<JTPObject> data = new Vector<JTPObject>(nodes.length);
		String id;
		String jtpHost;
		String jtpVersion;
		String name;
		String type;
		String type2;
		for (Element e : nodes) {
			id = e.getAttribute("ID");
			jtpHost = e.getAttribute("JtpHost");
			jtpVersion = e.getAttribute("JtpVersion");
			name = e.getAttribute("Name");
			type = e.getAttribute("Type");
			type2 = e.getAttribute("Type2");
			JTPObject jtpObj = new JTPObject();
			// getAttribute returns an empty string for an absent attribute, so a missing ID, Type
			// or Type2 makes Integer.valueOf throw NumberFormatException and the whole list is
			// lost.
			jtpObj.setId(Integer.valueOf(id));
			jtpObj.setJtpServer(jtpHost);
			jtpObj.setJtpVersion(jtpVersion);
			jtpObj.setName(name);
			jtpObj.setType(Integer.valueOf(type));
			jtpObj.setType2(Integer.valueOf(type2));
			data.add(jtpObj);
		}
		return data;
	}
	
}
