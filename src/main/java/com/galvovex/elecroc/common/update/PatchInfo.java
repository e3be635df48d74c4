/*
 * Holds the metadata of one patch (name, version string, subversion, date, build number, file name
 * and description) and converts it to and from a one-element XML document. Ordering uses the
 * subversion, then the yyyyMMdd date read as an integer, then the build; name, version and file
 * name take no part in it. Loading from a RemoteFile or a local File goes through the InputStream
 * overload, which parses UTF-8 XML and hands the root element to parse. Saving builds a new
 * document from createXMLElement and writes it to a stream.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 补丁信息
 * 
 */
public class PatchInfo implements Comparable<PatchInfo> {

	/**
	 * Tag of the element that createXMLElement writes; parse and loadPatchInfo do not check it
	 * when reading.
	 */
	public static final String TAG_NAME = "PatchInfo";

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * First key in compareTo, ahead of date and build.
	 */
	private int subVersion;

	/**
	 * 日期
	 */
	private String date;

	/**
	 * 构建号
	 */
	private int build;

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 说明
	 */
	private String desc;

	/**
	 * 构造
	 * 
	 * @param name
	 *            名称
	 * @param version
	 *            版本号
	 * @param subVersion
	 *            子版本号
	 * @param date
	 *            日期
	 * @param build
	 *            构建号
	 * @param fileName
	 *            文件名
	 * @param desc
	 *            说明
	 */
	public PatchInfo(final String name, final String version,
			final int subVersion, final String date, final int build,
			final String fileName, final String desc) {
		super();
		this.name = name;
		this.version = version;
		this.subVersion = subVersion;
		this.date = date;
		this.build = build;
		this.fileName = fileName;
		this.desc = desc;
	}

	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		return this.version;
	}

	public int getSubVersion() {
		return this.subVersion;
	}

	/**
	 * 获取日期字符串
	 * 
	 * @return 日期
	 */
	public String getDateStr() {
		return this.date;
	}

	/**
	 * 获取构建号
	 * 
	 * @return 构建号
	 */
	public int getBuild() {
		return this.build;
	}

	/**
	 * 获取文件名
	 * 
	 * @return 文件名
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 获取说明
	 * 
	 * @return 说明
	 */
	public String getDesc() {
		return this.desc;
	}

	/**
	 * 设置日期
	 * 
	 * @param date
	 *            日期
	 */
	public void setDate(Date date) {
		// A null date means today; the stored text is always eight digits in yyyyMMdd form, as
		// compareTo expects.
		if (date == null) {
			date = new Date();
		}
		this.date = DateUtil.formatDate(date, "yyyyMMdd");
	}

	/**
	 * 获取日期
	 * 
	 * @return 日期
	 */
	public Date getDate() {
		// Parses the stored yyyyMMdd text back through DateUtil.
		return DateUtil.parseDate(this.date, "yyyyMMdd");
	}

	@Override
	public String toString() {
		// Gives name, then version, subversion, date and build joined by underscores in
		// parentheses, for example "Base (1.0_2_yyyyMMdd_5)" with the real date in place.
		return this.name + " (" + this.version + "_" + this.subVersion + "_" +this.date + "_" + this.build + ")";
	}

	/**
	 * 判断是否在给定版本之前
	 * 
	 * @param version
	 *            给定版本号
	 * @return 在给定版本之前
	 */
	public boolean before(final PatchInfo version) {
		// before and after both follow compareTo, so two patches differing only in name or version
		// are neither before nor after each other.
		return this.compareTo(version) < 0;
	}

	/**
	 * 判断是否在给定版本之后
	 * 
	 * @param version
	 *            给定版本号
	 * @return 在给定版本之后
	 */
	public boolean after(final PatchInfo version) {
		return this.compareTo(version) > 0;
	}

	/**
	 * 比较版本
	 * 
	 * @param patchInfo
	 *            补丁信息
	 * @return 比较结果
	 */
	public int compareTo(final PatchInfo patchInfo) {
		// With equal subversions and dates, builds 3 and 7 give -4, so this patch is earlier. A
		// date string that is not all digits throws NumberFormatException.
		int r = this.subVersion - patchInfo.getSubVersion();
		if (r == 0) {
			r = Integer.parseInt(this.date) - Integer.parseInt(patchInfo.getDateStr());
			
			if (r == 0) {
				r = this.build - patchInfo.getBuild();
			}
		}
		return r;
	}

	/**
	 * 创建相应的XMLElement
	 * 
	 * @param doc
	 * @return 补丁信息XML节点
	 */
	public Element createXMLElement(final Document doc) {
		// Numbers are written as attributes next to the strings; the description goes into a CDATA
		// child instead of an attribute.
		Element patchElement = doc.createElement(TAG_NAME);
		XMLUtil.setAttribute(patchElement, "Name", this.name);
		XMLUtil.setAttribute(patchElement, "Version", this.version);
		XMLUtil.setAttribute(patchElement, "SubVersion", this.subVersion);
		XMLUtil.setAttribute(patchElement, "Date", this.date);
		XMLUtil.setAttribute(patchElement, "Build", this.build);
		XMLUtil.setAttribute(patchElement, "FileName", this.fileName);
		CDATASection cdata = doc.createCDATASection(this.desc);
		patchElement.appendChild(cdata);
		return patchElement;
	}

	/**
	 * 解析对应的节点
	 * 
	 * @param patchElement
	 *            补丁信息XML节点
	 * @return 补丁信息实例
	 */
	public static final PatchInfo parse(final Element patchElement) {
		// 名称
		String name = patchElement.getAttribute("Name");

		// 版本号
		String version = patchElement.getAttribute("Version");
		
		// getAttribute returns an empty string for a missing attribute, so a missing SubVersion or
		// Build makes parseInt throw NumberFormatException.
		String subVersionS = patchElement.getAttribute("SubVersion");
		int subVersion = Integer.parseInt(subVersionS);

		// 日期
		String date = patchElement.getAttribute("Date");

		// 构建号
		int build = Integer.parseInt(patchElement.getAttribute("Build"));

		// 文件名
		String fileName = patchElement.getAttribute("FileName");

		// 说明
		String desc = "";
		// Only the first CDATA child is used as the description; with none, the description stays
		// "".
		NodeList nl = patchElement.getChildNodes();
		Node node = null;
		for (int i = 0; i < nl.getLength(); i++) {
			node = nl.item(i);
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				desc = node.getTextContent();
				break;
			}
		}

		return new PatchInfo(name, version, subVersion, date, build, fileName,
				desc);
	}

	/**
	 * 获取补丁信息
	 * 
	 * @param patchFile
	 *            补丁文件
	 * @return 补丁信息
	 */
	public static final PatchInfo loadPatchInfo(final RemoteFile patchFile) {
		// Any failure, in opening the download or in parsing, prints the stack trace and returns
		// null.
		PatchInfo info = null;
		InputStream is = null;
		try {
			is = patchFile.openInputStream();
			info = loadPatchInfo(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(is);
			is = null;
		}
		return info;
	}

	/**
	 * 获取补丁信息
	 * 
	 * @param patchFile
	 *            补丁文件
	 * @return 补丁信息
	 */
	public static final PatchInfo loadPatchInfo(final File patchFile) {
		// Same as the remote overload, for a local file; failures also give null.
		PatchInfo info = null;
		InputStream is = null;
		try {
			is = new FileInputStream(patchFile);
			info = loadPatchInfo(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(is);
			is = null;
		}
		return info;
	}

	/**
	 * 获取补丁信息
	 * 
	 * @param is
	 *            输入流
	 * @return 补丁信息
	 */
	public static final synchronized PatchInfo loadPatchInfo(
			final InputStream is) throws UnsupportedEncodingException,
			ParserConfigurationException, SAXException, IOException {
		// Static and synchronized, so loads and saves on this class run one at a time.
		PatchInfo patchInfo;
		Document patchDoc = XMLUtil.loadXMLDocument(is, "UTF-8");
		Element patchElement = patchDoc.getDocumentElement();
		// The root element is parsed as a patch whatever its tag name is.
		patchInfo = PatchInfo.parse(patchElement);
		return patchInfo;
	}

	/**
	 * 保存补丁文件
	 * 
	 * @param patchInfo
	 *            补丁信息
	 * @param os
	 *            输出流
	 * @throws TransformerException
	 */
	public static final synchronized void savePatchInfo(
			final PatchInfo patchInfo, final OutputStream os)
			throws IOException, TransformerException {
		// A new document holds just the one PatchInfo element as its root.
		Document patchDoc = XMLUtil.createDocument();
		patchDoc.appendChild(patchInfo.createXMLElement(patchDoc));
		XMLUtil.saveXMLDocument(patchDoc, os, "UTF-8", true);
		// The caller's stream is closed here, so it cannot be written to after saving.
		os.close();
	}

}
