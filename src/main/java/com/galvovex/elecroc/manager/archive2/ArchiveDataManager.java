/*
 * Moves jobs, reference resources, templates and screened bitmaps between the server and local
 * archives. Export methods ask server pages over HTTP for listings, write an ArchiveInfo.xml
 * metadata entry and stream each listed file into a MyZipOutputStream; the archive* wrappers then
 * record the result in a local archives.xml index. Import methods read entries from a
 * MyZipInputStream, extract each to a temp file under ../temp and upload it with a server action
 * chosen by resource type, mapping archived JTP IDs to current ones through a caller-supplied map.
 * Bitmap restore instead reads a local folder described by its ArchiveInfo.xml. Cancellation is
 * polled on the zip stream or an ICancelable between chunks, and the SystemParam singleton
 * supplies host, URLs, user, locale and localized strings.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The class keeps no instance state; beyond the constants, the only shared state is the
 * SystemParam singleton in param.
 */
public class ArchiveDataManager implements IDataManager {
	private static SystemParam param = SystemParam.getInstance();

	public static final String OLD_ARCHIVE_FILE_POSTFIX = ".arc";
	public static final String JOB_ARCHIVE_POSTFIX = ".arc1";
	public static final String RES_ARCHIVE_POSTFIX = ".arc2";
	/**
	 * Name of the metadata entry written ahead of the data entries in job and resource zips; in a
	 * bitmap archive folder the same name is looked up as a plain file by refreshIndexInfo,
	 * getOldScreenNodeList and uploadTiff.
	 */
	public static final String ADDITIONAL_XML = "ArchiveInfo.xml";

	/**
	 * 16 KiB copy buffer for the HTTP-to-zip and zip-to-temp-file loops; downloadTiffFile
	 * allocates its own 64 KiB buffer instead.
	 */
	public static final int BUFFER_SIZE = 1024 * 16;

	/**
	 * Localized headers for the job table in a fixed order of seven columns: ID, name, customer,
	 * creator, create time, number and description; code that indexes these columns depends on
	 * this order.
	 */
	public static String[] getJobColumns() {
		String[] columns = new String[7];

		columns[0] = param.getResourceString("framework.JobList.Title_ID");
		columns[1] = param.getResourceString("framework.JobList.Title_Name");

		columns[2] = param.getResourceString("framework.JobList.Customer");

		columns[3] = param.getResourceString("framework.JobList.Title_Creator");
		columns[4] = param
				.getResourceString("framework.JobList.Title_CreateTime");
		columns[5] = param.getResourceString("framework.JobList.Title_NO");
		columns[6] = param
				.getResourceString("framework.JobList.Title_Description");
		return columns;
	}

	/**
	 * Three headers with English fallbacks; they line up with the three values of each Info built
	 * by parseRefResInfo: type, size and description.
	 */
	public static String[] getRefInfoColumns() {
		return new String[] { param.getString("Archive.wizard.resource",
				"Resource"), param.getString("Archive.wizard.size", "Size"),
				param.getString("Archive.wizard.otherInfo", "Other description") };
	}

	/**
	 * Two headers matching the two values of each row from getTiffInfo: the job name and its
	 * joined bitmap folders.
	 */
	public static String[] getTiffInfoColumns() {
		return new String[] {
				param.getString("framework.JobList.Title_Name", "Job Name"),
				param.getString("Archive.wizard.tiffPath", "Bitmap folder") };
	}

	/**
	 * The server answers with the ID on its first line; no response throws a RuntimeException, and
	 * a first line that is not an integer throws NumberFormatException.
	 */
	public static int getJobId(String jobName) {
		String aspx = "/elecroc/archive/Archive2.aspx?act=getJobID&jobName="
				+ Coder.encodeUTF8(jobName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			throw new RuntimeException("Get job ID failed!");
		return Integer.parseInt(strList.get(0));
	}

	/**
	 * The result is whatever HttpUtil.getHttpRequest reports for the remove request; the job name
	 * is URL-encoded, the ID is appended as is.
	 */
	public static boolean removeJob(String jobName, int jobID) {
		String aspx = "/elecroc/job.aspx?act=remove&jobname="
				+ Coder.encodeUTF8(jobName) + "&jobid=" + jobID;
		return HttpUtil.getHttpRequest(aspx);
	}

	/**
	 * The response is read as INI text: [Job] Number gives the count, and sections Job0 to
	 * Job(count-1) each become one JobInfo. Any Throwable is printed and the list built so far is
	 * returned, so a failure part-way yields a partial list and a failed request an empty one.
	 */
	public static Vector<JobInfo> getJobInfo() {
		Vector<JobInfo> jobList = new Vector<JobInfo>();
		try {
			URL url = param
					.getURL("/elecroc/archive/Archive2.aspx?act=getJobInfo");
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			// A missing Number key falls back to "0", which gives an empty list without error.
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));

			for (int i = 0; i < count; i++) {
				JobInfo jobInfo = new JobInfo(iniFile.getSection("Job" + i));
				jobList.add(jobInfo);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jobList;
	}

	/**
	 * The first response line is parsed as a BigDecimal; getJobDirSize sends the same action but
	 * returns -1 when the response is null or empty.
	 */
	public static BigDecimal getJobSize(int jobID) {
		String aspx = "/elecroc/archive/Archive2.aspx?act=getJobSize&jobID="
				+ jobID;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		return new BigDecimal(strList.get(0));
	}

	/**
	 * Each response line becomes a row through parseRefResInfo and lines it rejects are dropped;
	 * GANGING rows are kept only when SystemParam reports a ganging licence. Rows for JTP
	 * templates, impose templates and ICC profiles are then appended in that order from three
	 * further queries, so the result mixes reference resources and templates. A null response
	 * returns an empty vector before those extra queries run.
	 */
	public static Vector<Info> getRefResourceInfo() {
		String aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getRefResInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new Vector<Info>(0);

		Vector<Info> data = new Vector<Info>(strList.size());
		for (String item : strList) {
			Info refInfo = parseRefResInfo(item);
			if (refInfo != null) {
				if (refInfo.getValue(0).toString() == RefResourceType.GANGING
						.toString()) {
					if (SystemParam.isGangingLicenced())
						data.add(refInfo);
				} else {
					data.add(refInfo);
				}
			}
		}
		addJtpTplInfo(data);
		addImposeTplInfo(data);
		addICCInfo(data);
		return data;
	}

	/**
	 * Appends one row per parsed line of the JTP template query; lines parseRefResInfo rejects are
	 * skipped and the response is iterated directly.
	 */
	public static void addJtpTplInfo(Vector<Info> data) {
		String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getTemplatesInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		for (String str : strList) {
			Info refInfo = parseRefResInfo(str);
			if (refInfo != null)
				data.add(refInfo);
		}
	}

	/**
	 * Same pattern as addJtpTplInfo, for impose template rows.
	 */
	public static void addImposeTplInfo(Vector<Info> data) {
		String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		for (String str : strList) {
			Info refInfo = parseRefResInfo(str);
			if (refInfo != null)
				data.add(refInfo);
		}
	}

	/**
	 * Same pattern again, for ICC profile rows queried from ReferenceArchive.aspx.
	 */
	public static void addICCInfo(Vector<Info> data) {
		String aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getIccInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		for (String str : strList) {
			Info refInfo = parseRefResInfo(str);
			if (refInfo != null)
				data.add(refInfo);
		}
	}

	/**
	 * Each line has the form jobName:path1|path2; the text before the first colon is the job name
	 * and the second field has its '|' separators replaced by ";  " for display. For
	 * "JobA:\\srv\a|\\srv\b" the row is ["JobA", "\\srv\a;  \\srv\b"]. Only the first two
	 * colon-separated fields are used.
	 */
	public static Vector<Info> getTiffInfo() {
		String aspx = "/elecroc/archive/TiffArchive.aspx?act=getTiffInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new Vector<Info>(0);
		Vector<Info> data = new Vector<Info>(strList.size());
		for (String item : strList) {
			String[] sa = item.split(":");
			String paths = sa[1];
			Info tiffInfo = new Info(new Object[] { sa[0],
					paths.replaceAll("\\|", ";  ") });
			data.add(tiffInfo);
		}
		return data;
	}

	/**
	 * The paths are joined with '|' by prefixing each and dropping the first character: {"a","b"}
	 * gives "|a|b" and then "a|b". An empty array makes substring(1) throw
	 * StringIndexOutOfBoundsException. On a null response an error dialog is shown before the
	 * RuntimeException is thrown; otherwise the trimmed first line is the size.
	 */
	public static BigDecimal getTiffSize(String[] paths) {
		StringBuilder sb = new StringBuilder();
		for (String p : paths)
			sb.append("|").append(p);

		String aspx = "/elecroc/archive/TiffArchive.aspx?act=getTiffDirSize&paths="
				+ Coder.encodeUTF8(sb.substring(1));
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			DialogUtil.showErrorDlg(param.getString(
					"Archive.wizard.failCheckSize",
					"Fail to check the folder size!"));
			throw new RuntimeException(" get tiff size failed!");
		}
		return new BigDecimal(strList.get(0).trim());
	}

	/**
	 * Prunes the local index: each ArcFile in the section for the given type is removed when its
	 * archive no longer exists on disk, and the file is saved back. Job and resource entries point
	 * at archive files, while bitmap entries point at folders, so for those the ArchiveInfo.xml
	 * inside the folder is checked. Any type other than JOB or RESOURCE maps to the Tiff section,
	 * and errors, including a missing index file, are only printed.
	 */
	public static void refreshIndexInfo(ArchivesType type) {
		String xmlPath = "../conf/archive/archives.xml";
		try {
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath),
					"UTF-8");
			Element root = doc.getDocumentElement();
			String xpath = type == ArchivesType.JOB ? "/Archives/Jobs"
					: ((type == ArchivesType.RESOURCE) ? "/Archives/Resources"
							: "/Archives/Tiff");
			Element contextEle = XMLUtil.selectSingleElement(root, xpath);
			NodeList chNodeList = contextEle.getChildNodes();
			for (int i = 0; i < chNodeList.getLength(); i++) {
				if (chNodeList.item(i) instanceof Element) {
					Element arcFile = (Element) chNodeList.item(i);
					String dest;
					if (type == ArchivesType.TIFF)
						dest = arcFile.getAttribute("path") + File.separator
								+ ADDITIONAL_XML;
					else
						dest = arcFile.getAttribute("path");

					if (!new File(dest).exists())
						contextEle.removeChild(arcFile);
				}
			}
			XMLUtil.saveXml(doc, new File(xmlPath), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the local index and returns one row per ArcFile in the type's section. Resource rows
	 * carry three values (name, type parsed from the type attribute, path); job and bitmap rows
	 * carry two (name, path). A missing index or any IO, parse or parser-setup error yields an
	 * empty vector.
	 */
	public static Vector<Info> getArchives(ArchivesType type) {
		String xmlPath = "../conf/archive/archives.xml";
		if (!new File(xmlPath).exists())
			return new Vector<Info>(0);

		try {
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath),
					"UTF-8");
			Element root = doc.getDocumentElement();
			String xpath = type == ArchivesType.JOB ? "/Archives/Jobs//ArcFile"
					: ((type == ArchivesType.RESOURCE) ? "/Archives/Resources//ArcFile"
							: "/Archives/Tiff//ArcFile");
			Element[] nodes = XMLUtil.selectElementList(root, xpath);
			Vector<Info> data = new Vector<Info>(nodes.length);
			for (Element e : nodes) {
				String name = e.getAttribute("name");
				String path = e.getAttribute("path");
				Info info;
				if (type == ArchivesType.RESOURCE) {
					RefResourceType refType = RefResourceType
							.parseRefResType(e.getAttribute("type"));

					// GANGING entries are hidden when no licence is reported, matching the
					// filtering in getRefResourceInfo.
					if (refType == RefResourceType.GANGING) {
						if (!SystemParam.isGangingLicenced())
							continue;
						info = new Info(new Object[] { name, refType, path });
					} else {
						info = (new Info(new Object[] { name, refType, path }));
					}
				} else {
					info = new Info(new Object[] { name, path });
				}
				data.add(info);
			}
			return data;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SAXException saxExp) {
			saxExp.printStackTrace();
		} catch (ParserConfigurationException pe) {
			pe.printStackTrace();
		}
		return new Vector<Info>(0);
	}

	/**
	 * -1 signals that the server returned nothing; any other value is the first response line
	 * parsed as a BigDecimal.
	 */
	public static BigDecimal getJobDirSize(int jobID) {
		String aspx = "/elecroc/archive/archive2.aspx?act=getJobSize&jobID="
				+ jobID;
		List<String> data = HttpUtil.getHttpResponseData(aspx);
		if (data == null || data.size() == 0)
			return new BigDecimal(-1);
		else
			return new BigDecimal(data.get(0));
	}

	/**
	 * Creates the index skeleton: an Archives root with empty Jobs, Resources and Tiff sections,
	 * which the XPath lookups in recordArchiveInfo, getArchives and refreshIndexInfo expect to
	 * find. Failures are printed, not thrown.
	 */
	private static void createArchiveLogXml(File xmlFile) {
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("Archives");

			Element jobsNode = doc.createElement("Jobs");
			root.appendChild(jobsNode);
			Element resNode = doc.createElement("Resources");
			root.appendChild(resNode);
			Element tiffNode = doc.createElement("Tiff");
			root.appendChild(tiffNode);

			doc.appendChild(root);
			XMLUtil.saveXml(doc, xmlFile, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an ArcFile entry for a finished archive to the local index, creating the index first
	 * when it does not exist. All errors are printed and not returned, so the archive* callers
	 * report success even when the index could not be updated.
	 */
	private static void recordArchiveInfo(String arcFilePath,
			ArchivesType type, RefResourceType refType) {
		try {
			String xmlFileName = "../conf/archive/archives.xml";
			File xmlFile = new File(xmlFileName);
			if (!xmlFile.exists()) {
				createArchiveLogXml(xmlFile);
			}
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile),
					"UTF-8");
			Element root = doc.getDocumentElement();
			Element arcFileNode = doc.createElement("ArcFile");
			// The recorded name is the part of the path after the last separator. A new record
			// with the same path replaces the earlier one in its section.
			int p = arcFilePath.lastIndexOf(File.separatorChar);
			String fileName = arcFilePath.substring(p + 1);
			arcFileNode.setAttribute("name", fileName);
			arcFileNode.setAttribute("path", arcFilePath);
			// Only resource entries get a type attribute; getArchives reads it back through
			// RefResourceType.parseRefResType.
			if (refType != null)
				arcFileNode.setAttribute("type", refType.toSavedString());

			String xpath = type == ArchivesType.JOB ? "/Archives/Jobs"
					: (type == ArchivesType.RESOURCE) ? "/Archives/Resources"
							: "/Archives/Tiff";
			Element typeNode = XMLUtil.selectSingleElement(root, xpath);

			// The path goes into the XPath unescaped, so a path containing "'" breaks the
			// query.
			Element existEle = XMLUtil.selectSingleElement(typeNode,
					"./ArcFile[@path='" + arcFilePath + "']");
			if (existEle != null)
				typeNode.removeChild(existEle);
			typeNode.appendChild(arcFileNode);
			XMLUtil.saveXml(doc, xmlFile, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Get the job ticket node info of job. */
	private static List<String[]> getJobTicketNodeInfo(int jobID) {
		// Each ticket node arrives as a '|'-separated line; lines with other than ten fields are
		// dropped, and writeJobArcAdditionalInfo uses fields 0 to 5 only. A null response yields
		// an empty list, so the job metadata then has no TicketNode elements.
		String aspx = "/elecroc/jt.aspx?act=load&jobID=" + jobID;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new ArrayList<String[]>(0);

		List<String[]> nodeList = new ArrayList<String[]>(strList.size());

		for (String str : strList) {
			String[] sa = str.split("\\|");
			if (sa.length == 10)
				nodeList.add(sa);
		}
		return nodeList;
	}

	/* Get jtp info for ticket nodes. */
	public static List<JTPObject> getJtpInfo() {
		// Lines must have exactly six '|'-separated fields in the order id, name, type, type2,
		// server, version; other lines are skipped, while a non-numeric id or type throws
		// NumberFormatException. A null response gives an empty list.
		String aspx = "/elecroc/archive/archive2.aspx?act=getJtpInfo";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new ArrayList<JTPObject>();

		ArrayList<JTPObject> jtpObjList = new ArrayList<JTPObject>(
				strList.size());
		for (String str : strList) {
			String[] sa = str.split("\\|");
			if (sa.length != 6)
				continue;
			JTPObject jtp = new JTPObject();
			jtp.setId(Integer.parseInt(sa[0]));
			jtp.setName(sa[1]);
			jtp.setType(Integer.parseInt(sa[2]));
			jtp.setType2(Integer.parseInt(sa[3]));
			jtp.setJtpServer(sa[4]);
			jtp.setJtpVersion(sa[5]);
			jtpObjList.add(jtp);
		}
		return jtpObjList;
	}

	/**
	 * Called for job metadata and from writeRefArcAdditionalInfo; the spot table metadata built in
	 * downloadSpotTable does not carry these attributes.
	 */
	private static void addArchiveHeadInfo(Element archInfoNode) {
		String version = param.getVersion();
		String buildNum = param.getBuildNum();
		archInfoNode.setAttribute("ClientVersion", version);
		archInfoNode.setAttribute("ClientBuildNum", buildNum);
	}

	/**
	 * Lists the JTPs the server reports at archive time as Jtp children with ID, name, both types,
	 * host and version. Both job and reference metadata append this element; an empty answer
	 * yields an empty JtpInfo.
	 */
	public static Element createJtpInfoElement(Document doc) {
		List<JTPObject> jtpList = ArchiveDataManager.getJtpInfo();
		Element jtpInfoNode = doc.createElement("JtpInfo");
		for (JTPObject jtp : jtpList) {
			Element jtpNode = doc.createElement("Jtp");
			jtpNode.setAttribute("ID", jtp.getId() + "");
			jtpNode.setAttribute("Name", jtp.getName());
			jtpNode.setAttribute("Type", jtp.getType() + "");
			jtpNode.setAttribute("Type2", jtp.getType2() + "");
			jtpNode.setAttribute("JtpHost", jtp.getJtpServer());
			jtpNode.setAttribute("JtpVersion", jtp.getJtpVersion());
			jtpInfoNode.appendChild(jtpNode);
		}
		return jtpInfoNode;
	}

	/**
	 * Builds the job's ArchiveInfo.xml entry. The document from JobInfo.toXmlDoc keeps its root
	 * element, which gets a ReourceFileName attribute and one TicketNode child per ticket line and
	 * is then moved under a new ArchiveInfo root, followed by a JtpInfo element. Errors while
	 * writing the entry are printed, not thrown.
	 */
	private static void writeJobArcAdditionalInfo(JobInfo jobInfo,
			MyZipOutputStream zipOs, String resFileName) {

		Document doc = jobInfo.toXmlDoc();
		Element archInfoNode = doc.createElement("ArchiveInfo");

		addArchiveHeadInfo(archInfoNode);

		Element jobInfoNode = doc.getDocumentElement();

		List<String[]> tkNodeInfo = getJobTicketNodeInfo(jobInfo.getJobID());
		// The attribute name is written with this exact spelling, so code that reads the metadata
		// has to use it as is.
		jobInfoNode.setAttribute("ReourceFileName", resFileName);

		for (String[] item : tkNodeInfo) {
			Element ticketNodeInfo = doc.createElement("TicketNode");
			ticketNodeInfo.setAttribute("NodeID", item[0]);
			ticketNodeInfo.setAttribute("ParentNodeID", item[1]);
			ticketNodeInfo.setAttribute("JtpID", item[2]);
			ticketNodeInfo.setAttribute("JtpType", item[3]);
			// JtpType2 is always written as "0"; it is not taken from the ticket line.
			ticketNodeInfo.setAttribute("JtpType2", "0");
			ticketNodeInfo.setAttribute("JobNodeID", item[4]);
			ticketNodeInfo.setAttribute("JtpName", item[5]);

			jobInfoNode.appendChild(ticketNodeInfo);
		}

		// A DOM Document holds only one document element, so the JobInfo root must be detached
		// before ArchiveInfo can become the root; it is then re-attached beneath it.
		doc.removeChild(jobInfoNode);
		doc.appendChild(archInfoNode);
		archInfoNode.appendChild(jobInfoNode);
		archInfoNode.appendChild(ArchiveDataManager.createJtpInfoElement(doc));

		try {
			// When the stream is already cancelled the XML body is skipped, but the entry is still
			// opened and closed.
			zipOs.putNextEntry(new ZipEntry(ADDITIONAL_XML));
			if (!zipOs.isCanceled()) {
				XMLUtil.saveXMLDocument(doc, zipOs, "UTF-8");
			}
			zipOs.closeEntry();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Archives the job together with its PDF resources and records the archive file in the Jobs
	 * section of the index only when the download succeeded.
	 */
	public static boolean archiveJobFiles(final JobInfo jobInfo,
			final MyZipOutputStream zipOs, final String arcFilePath)
					throws IOException {
		boolean b = downloadJob(jobInfo, zipOs, true);
		if (b)
			recordArchiveInfo(arcFilePath, ArchivesType.JOB, null);
		return b;
	}

	/**
	 * Streams a job folder from the server into zipOs. It first asks for the name of the job's
	 * resource package; with no answer it returns false and writes nothing. It then lists the job
	 * folder, optionally drops page and surface folders, writes ArchiveInfo.xml, zips every listed
	 * entry and finally asks the server to delete the package, whether or not zipping succeeded.
	 * The result is that of zipDir.
	 */
	public static boolean downloadJob(final JobInfo jobInfo,
			MyZipOutputStream zipOs, boolean hasPdfRes) throws IOException {
		int jobID = jobInfo.getJobID();

		boolean ret = false;

		// 获取Job资源压缩包文件名
		String aspx = "/elecroc/archive/archive2.aspx?act=getJobResFileName&jobID="
				+ jobID;
		String resFileName = "";

		List<String> res = HttpUtil.getHttpResponseData(aspx);
		if (res != null) {
			resFileName = res.get(0);
			// Zip entries are placed under this folder, named from CalculateUtil.formatHexJobID;
			// uploadJob strips everything up to the first '/' again on restore.
			String jobDir = CalculateUtil.formatHexJobID(jobID) + "/";
			aspx = "/elecroc/archive/archive2.aspx?act=listJobDir&jobID="
					+ jobID;
			// Turns a listed server path into a relative one: backslashes become '/', then the
			// leading //host/share/folder/ is removed, so "\\a\b\c\Pages\1.pdf" becomes
			// "Pages/1.pdf".
			ICommand cmd = new ICommand() {
				public String execute(String str) {
					return str.replaceAll("\\\\", "/").replaceAll(
							"^//[^/]+/[^/]+/[^/]+/(.*)$", "$1");
				}
			};
			List<String> subFiles = HttpUtil.getHttpResponseData(aspx, cmd);
			// An empty or missing listing counts as success without writing ArchiveInfo.xml, and
			// the resource package is not deleted in that case.
			if (subFiles == null || subFiles.size() == 0)
				return true;
			// 处理是否有原始PDF文件
			if (!hasPdfRes) {
				// An entry is dropped only when, after StringUtils.trimRight removes trailing '/',
				// it is exactly "Pages" or "Surfaces"; names without a '/' are always kept.
				List<String> filterFiles = new ArrayList<String>();
				for (String sub : subFiles) {
					if (sub.indexOf("/") == -1)
						filterFiles.add(sub);
					else {
						String dir = StringUtils.trimRight(sub, '/');
						if (!dir.equals("Pages")
								&& !dir.equals("Surfaces"))
							filterFiles.add(sub);
					}
				}
				subFiles = filterFiles;
			}
			// 将附加信息写入到压缩文件中
			writeJobArcAdditionalInfo(jobInfo, zipOs, resFileName);
			// 归档Job目录
			ret = zipDir("/jobs/", jobDir, subFiles, zipOs);
			// 文件归档完毕后删除压缩包文件
			aspx = "/elecroc/archive/archive2.aspx?act=deleteJobResFile&jobID="
					+ jobID + "&resFileName=" + resFileName;
			HttpUtil.getHttpRequest(aspx);
		}
		return ret;
	}

	private static boolean zipDir(String httpDir, String subDir,
			List<String> subFiles, MyZipOutputStream zipOs) throws IOException {
		if (zipOs.isCanceled())
			return false;

		// A non-empty subDir gets its own directory entry first; downloadRefResource passes "" and
		// so writes none.
		if (subDir != null && !subDir.equals(""))
			zipOs.putNextEntry(new ZipEntry(subDir));

		String server = param.getHostName();
		// One buffer serves every file of the listing, allocated once per call.
		byte[] buffer = new byte[BUFFER_SIZE];
		String item;
		for (Iterator<String> iter = subFiles.iterator(); iter.hasNext(); zipOs
				.closeEntry()) {
			if (zipOs.isCanceled())
				return false;

			item = iter.next();
			if (item.endsWith("/")) {
				// directory
				zipOs.putNextEntry(new ZipEntry(subDir + item));
			} else {
				// For "a.pdf@T" the entry is named "a.pdf" and T sets its time; an item without
				// '@' keeps the default time, and an item with more than one '@' also keeps it,
				// using only the text before the first '@' as name.
				String[] info = item.split("@");
				String name = info[0];
				ZipEntry ze = new ZipEntry(subDir + name);
				if (info.length == 2) {
					Date time = DateUtil.parseDateCn(info[1]);
					ze.setTime(time.getTime());
				}
				zipOs.putNextEntry(ze);
				if (!zipFileByHttp(zipOs, server,
						HttpUtil.buildDownloadURL(httpDir + subDir + name),
						buffer))
					return false;
			}
		}
		return true;
	}

	/**
	 * Streams one HTTP resource into the currently open entry, checking cancellation before the
	 * request and between chunks. IO errors propagate, and the input stream is closed in every
	 * case. The URL uses the default HTTP port, whereas addZipEntry names port 80 explicitly.
	 */
	private static boolean zipFileByHttp(MyZipOutputStream zipOs, String server,
			String srcFilePath, byte[] buf) throws IOException {
		if (zipOs.isCanceled())
			return false;
		URL url = new URL("http", server, srcFilePath);
		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(url.openStream());
			int len = 0;
			while ((len = bufIs.read(buf)) > 0) {
				if (zipOs.isCanceled())
					return false;

				zipOs.write(buf, 0, len);
			}
		} finally {
			IOStreamUtil.close(bufIs);
		}
		return true;
	}

	/**
	 * Maps a resource type to the ReferenceArchive.aspx list action used by getResReourceHttpPath.
	 * Types without a case, such as ICC or Jtp_Template, yield "" and the request is then sent
	 * with an empty act value.
	 */
	private static String parseRefArchiveAction(RefResourceType refType) {
		switch (refType) {
		case TICKET_TEMPLATE:
			return "listTicket";
		case CustomMark:
			return "listCustomMark";
		case Preflight_Profile:
			return "listPreflyProfile";
		case Trap_Profile:
			return "listTrapProfile";
		case Proof_ColorCorrection:
			return "listProofColorCorrection";
		case Proof_SpotTable:
			return "listProofSpotTable";
		case Proof_ToneCurve:
			return "listProofToneCurve";
		case Output_Curve:
			return "listCurve";
		case Output_SpotRule:
			return "listSpotRule";
		case GANGING:
			return "listGanging";
		case TRAPINK:
			return "listinkfile";
		case INKSAVEFILE:
			return "listInkSave";
		case Ref_All:
			return "listResDir";
		default:
			return "";
		}
	}

	/**
	 * Rebuilds one custom spot table as XML. Each response line is colon-separated and needs at
	 * least eight fields: field 0 is not used and fields 1 to 7 become SpotName, OutputType,
	 * ReplaceBy, C, M, Y and K. Returns null on no response or on any error.
	 */
	private static Document spotTableToXml(String spotTableName) {
		String aspx = "/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog="
				+ Coder.encodeUTF8(spotTableName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return null;

		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("CustomSpotTable");
			doc.appendChild(root);

			String attNames[] = { "SpotName", "OutputType", "ReplaceBy", "C",
					"M", "Y", "K" };
			Element e;
			for (String item : strList) {
				String[] sa = item.split(":");
				// 跳过隐藏的专色
				if (sa[1].equals("hidden"))
					continue;
				e = doc.createElement("Spot");
				for (int i = 0; i < attNames.length; i++) {
					e.setAttribute(attNames[i], sa[i + 1]);
				}
				root.appendChild(e);
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the spot tables and records the archive in the Resources section only on success,
	 * under the type held in the row's first value.
	 */
	public static boolean archiveSpotTable(MyZipOutputStream zipOs,
			Info refInfo, String arcFilePath, MyCounter counter) {
		RefResourceType refType = (RefResourceType) refInfo.getValue(0);
		boolean b = downloadSpotTable(zipOs, refInfo, counter);
		if (b)
			recordArchiveInfo(arcFilePath, ArchivesType.RESOURCE, refType);
		return b;
	}

	/**
	 * Writes ArchiveInfo.xml first, then one "<table>.spot" entry per table of the custom table
	 * list, the name being the text before the first colon of each line. counter is set to the
	 * number of tables written so far after each one. Returns true once all are written, false on
	 * cancellation or any exception.
	 */
	public static boolean downloadSpotTable(MyZipOutputStream zipOs,
			Info refInfo, MyCounter counter) {
		try {
			String aspx = "/elecroc/specialcolor.aspx?act=getCustomTable";
			List<String> strList = HttpUtil.getHttpResponseData(aspx);
			if (strList == null) {
				throw new RuntimeException("获取专色表信息失败！");
			}
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("ArchiveInfo");
			doc.appendChild(root);

			Element refElement = doc.createElement("RefInfo");
			RefResourceType refType = (RefResourceType) refInfo.getValue(0);
			refElement.setAttribute("RefType", refType.toSavedString());
			// parseRefResInfo stores a spot table's count negated as the row size, so it is
			// negated back here: a stored -12 is written as Size="12".
			int spotTableCount = -Integer.parseInt(refInfo.getValue(1)
					.toString());
			refElement.setAttribute("Size", String.valueOf(spotTableCount));
			refElement.setAttribute("Description", (String) refInfo.getValue(2));
			root.appendChild(refElement);

			// Unlike writeRefArcAdditionalInfo, this metadata has no client version attributes and
			// no JtpInfo element.
			zipOs.putNextEntry(new ZipEntry(ADDITIONAL_XML));
			XMLUtil.saveXMLDocument(doc, zipOs, "UTF-8");
			zipOs.closeEntry();

			Document doc2;
			int n = 0;
			for (String str : strList) {
				if (zipOs.isCanceled())
					return false;
				String[] sa = str.split(":");
				doc2 = spotTableToXml(sa[0]);
				zipOs.putNextEntry(new ZipEntry(sa[0] + ".spot"));
				XMLUtil.saveXMLDocument(doc2, zipOs, "UTF-8");
				zipOs.closeEntry();
				n++;
				counter.setCount(n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Archives a reference resource through downloadRefResource and indexes it under its type only
	 * on success.
	 */
	public static boolean archiveRefResource(MyZipOutputStream zipOs,
			Info refInfo, String arcFilePath) throws IOException {
		RefResourceType refType = (RefResourceType) refInfo.getValue(0);
		boolean b = downloadRefResource(zipOs, refInfo);
		if (b)
			recordArchiveInfo(arcFilePath, ArchivesType.RESOURCE, refType);
		return b;
	}

	/**
	 * Asks the server to list files for the type and rewrites each path: backslashes become '/',
	 * then CustomMark paths lose //host/share/ and all other types lose //host/share/folder/. For
	 * "\\a\b\Resources\Curve\x.crv" the result is "Curve/x.crv", which downloadRefResource fetches
	 * under its "/Resources/" base.
	 */
	public static List<String> getResReourceHttpPath(
			final RefResourceType refType) {
		String aspx = "/elecroc/archive/ReferenceArchive.aspx?act="
				+ parseRefArchiveAction(refType);
		ICommand cmd = new ICommand() {
			public String execute(String str) {
				str = str.replaceAll("\\\\", "/");
				if (refType == RefResourceType.CustomMark) {
					String regx = "^//[^/]+/[^/]+/(.*)$";
					str = str.replaceAll(regx, "$1");
				} else {
					// 替换掉以server共享路径开头的前缀
					String regx = "^//[^/]+/[^/]+/[^/]+/(.*)$";
					str = str.replaceAll(regx, "$1");
				}
				return str;
			}
		};
		return HttpUtil.getHttpResponseData(aspx, cmd);
	}

	/**
	 * Writes ArchiveInfo.xml and then the type's files. The HTTP base folder depends on the type:
	 * ticket templates under /jt/, custom marks at the root, ganging under /ganging/ and
	 * everything else under /Resources/. An empty listing still yields the metadata entry and
	 * counts as success; otherwise the result is true only when zipDir completes.
	 */
	public static boolean downloadRefResource(final MyZipOutputStream zipOs,
			Info refInfo) throws IOException {
		boolean ret = false;
		if (zipOs.isCanceled())
			return false;

		RefResourceType refType = (RefResourceType) refInfo.getValue(0);

		String httpDir;
		switch (refType) {
		case TICKET_TEMPLATE:
			httpDir = "/jt/";
			break;
		case CustomMark:
			httpDir = "/";
			break;
		case GANGING:
			httpDir = "/ganging/";
			break;
		default:
			httpDir = "/Resources/";
			break;
		}
		String subDir = "";
		List<String> subFiles = getResReourceHttpPath(refType);
		// 对输出墨水节点的文件在归档的过程中临时修改文件名
		if (refType.equals(RefResourceType.INKSAVEFILE)) {
			// Each file is renamed on the server with mode=add before download, and after every
			// successful rename the listing is fetched again, so later indexes read the renamed
			// paths; directory entries are not sent.
			for (int n = 0; n < subFiles.size(); n++) {
				String file = subFiles.get(n);
				if (!file.endsWith("/")) {
					String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=add&file="+
							Coder.encodeUTF8(file);
					if (HttpUtil.getHttpRequest(asp)) 
						subFiles = getResReourceHttpPath(refType);
				}
			}
		}
		writeRefArcAdditionalInfo(refInfo, zipOs);
		// 归档资源文件
		if (subFiles == null || subFiles.size() == 0) {
			return true;
		}
		// The mode=del requests for INKSAVEFILE run only after zipDir succeeds and use the last
		// listing fetched.
		if (zipDir(httpDir, subDir, subFiles, zipOs)) {
			ret = true;
			if (ret) {
				if (refType.equals(RefResourceType.INKSAVEFILE)) {
					for (int n = 0; n < subFiles.size(); n++) {
						String file = subFiles.get(n);
						if (!file.endsWith("/")) {
							String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file="+
									Coder.encodeUTF8(file);
							HttpUtil.getHttpRequest(asp);
						}
					}
				}
			}
		}
		return ret;
	}

	/** 将ArchiveInfo作为Entry产生 */
	private static void writeRefArcAdditionalInfo(Info refInfo,
			MyZipOutputStream zipOs) {
		// Builds the metadata of a reference archive: an ArchiveInfo root with client version, a
		// RefInfo element with type, size and description, type-specific children, then JtpInfo.
		// Nothing is written when the stream is cancelled before the entry is opened. Errors are
		// printed and not thrown, so callers carry on without metadata.
		if (zipOs.isCanceled())
			return;

		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("ArchiveInfo");
			addArchiveHeadInfo(root);
			doc.appendChild(root);
			Element refElement = doc.createElement("RefInfo");
			RefResourceType refType = (RefResourceType) refInfo.getValue(0);
			refElement.setAttribute("RefType", refType.toSavedString());
			// The size is cast to BigDecimal, as parseRefResInfo produces it; a row holding
			// another size type ends in a printed ClassCastException and no metadata.
			refElement.setAttribute("Size", ((BigDecimal) refInfo.getValue(1))
					.toString());
			refElement.setAttribute("Description",
					(String) refInfo.getValue(2));

			// For calibration solutions, output curves and JTP templates, the JTPs the server
			// reports for these resources become OldJtp children. Each line is
			// "id|name|type|server" with an optional fifth field of ':'-separated resource names,
			// each becoming a Resource child.
			if (refType == RefResourceType.Proof_ColorCorrection
					|| refType == RefResourceType.Output_Curve
					|| refType == RefResourceType.Jtp_Template) {
				String aspx = null;
				if (refType == RefResourceType.Jtp_Template) {
					aspx = "/elecroc/Archive/TemplateArchive.aspx?act=getTemplateJtpInfo";
				} else {
					aspx = "/elecroc/archive/ReferenceArchive.aspx?act=getRefResJtpInfo&refType="
							+ refType.toSavedString();
				}

				List<String> strList = HttpUtil.getHttpResponseData(aspx);
				for (String str : strList) {
					Element oldJtp = doc.createElement("OldJtp");
					String[] sa = str.split("\\|");
					oldJtp.setAttribute("JtpID", sa[0]);
					oldJtp.setAttribute("JtpName", sa[1]);
					oldJtp.setAttribute("JtpType", sa[2]);
					oldJtp.setAttribute("JtpServer", sa[3]);
					if (sa.length > 4) {
						String[] resNames = sa[4].split(":");
						for (String resName : resNames) {
							Element res = doc.createElement("Resource");
							res.setAttribute("ResourceName", resName);
							oldJtp.appendChild(res);
						}
					}
					refElement.appendChild(oldJtp);
				}
			}
			// Every type except JTP templates also lists its server files as ResFile children,
			// with paths relative to the type's root folder from getResFilePath.
			if (refType != RefResourceType.Jtp_Template) {
				List<String> imposeTplPaths = getResFilePath(refType);
				for (String tplPath : imposeTplPaths) {
					Element imposeTplEle = doc.createElement("ResFile");
					imposeTplEle.setAttribute("ResPath", tplPath);
					refElement.appendChild(imposeTplEle);
				}
			}
			root.appendChild(refElement);
			root.appendChild(createJtpInfoElement(doc));
			if (zipOs.isCanceled())
				return;

			zipOs.putNextEntry(new ZipEntry(ADDITIONAL_XML));
			XMLUtil.saveXMLDocument(doc, zipOs, "UTF-8");
			if (!zipOs.isCanceled())
				zipOs.closeEntry();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads a job's bitmaps into localPath and, on success, records that folder in the Tiff
	 * section of the index.
	 */
	public static boolean archiveTiff(int jobID, String localPath,
			MyCounter counter, ICancelable notifyObj) throws IOException,
			SAXException, ParserConfigurationException {
		boolean ret = downloadTiffs(jobID, localPath, counter, notifyObj);
		if (ret) {
			recordArchiveInfo(localPath, ArchivesType.TIFF, null);
		}
		return ret;
	}

	/**
	 * Downloads a job's screened bitmaps through a server temp folder. For each path the server
	 * reports, it asks the server to copy the file into the temp folder, downloads it into
	 * localPath and adds its size to counter. Returns true when all files are done, false on a
	 * cancelled download or any exception, including a failed server copy or a null listing.
	 */
	public static boolean downloadTiffs(int jobID, String localPath,
			MyCounter counter, ICancelable notifyObj) throws IOException,
			SAXException, ParserConfigurationException {
		String aspx = "/elecroc/archive/TiffArchive.aspx?act=findDotRes&jobID="
				+ jobID;
		List<String> tiffPathList = HttpUtil.getHttpResponseData(aspx);
		// The server temp folder is named after the parent folder of the first tiff path and is
		// removed in finally. On exceptions the method returns false.
		String tiffDirName = null;
		try {
			for (String tiffPath : tiffPathList) {

				// For "\\srv\out\JobA\p1.tif", tiffDir is "\\srv\out\JobA" and tiffDirName "JobA";
				// later paths reuse that name.
				if (tiffDirName == null) {
					String tiffDir = tiffPath.substring(0,
							tiffPath.lastIndexOf("\\"));
					tiffDirName = tiffDir
							.substring(tiffDir.lastIndexOf("\\") + 1);
				}
				aspx = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToServer&tiffPath="
						+ Coder.encodeUTF8(tiffPath)
						+ "&tiffDirName="
						+ Coder.encodeUTF8(tiffDirName);
				if (!HttpUtil.getHttpRequest(aspx)) {
					throw new RuntimeException("Server copy tiff failed!");
				}
				String tiffName = FileUtil.getWinFileName(tiffPath);
				if (!downloadTiffFile(tiffDirName, tiffName, localPath,
						notifyObj)) {
					return false;
				}
				long tiffSize = new File(localPath + File.separator + tiffName)
						.length();
				// counter holds a running byte total; each file's size, read from the downloaded
				// local file, is added to its current count.
				long t = counter.getCount() + tiffSize;

				// In a Chinese locale, names ending in "emp" also have a "<name>_Pre.jpg" preview;
				// if that download fails, continue skips the counter update for this file.
				if (param.isChineseLocale() && tiffName.endsWith("emp")) {
					String jpgFile = StringUtils.trimPostfix(tiffName)
							+ "_Pre.jpg";
					if (!downloadTiffFile(tiffDirName, jpgFile, localPath,
							notifyObj)) {
						continue;
					}
					long jpgSize = new File(localPath + File.separator
							+ jpgFile).length();
					t = t + jpgSize;
				}
				counter.setCount(t);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tiffDirName != null) {
				aspx = "/elecroc/archive/TiffArchive.aspx?act=removeTempTiff&tiffDirName="
						+ Coder.encodeUTF8(tiffDirName);
				// A failed temp folder removal only prints the folder name; the method's result is
				// unaffected.
				if (!HttpUtil.getHttpRequest(aspx)) {

					System.out.println(tiffDirName);
				}
			}
		}
		return false;
	}

	/**
	 * Downloads one file from the server's /tifftemp/<dir>/<name> URL into localPath, overwriting
	 * any local file of that name. Cancellation before or during the copy and any exception return
	 * false; both streams are closed in every case.
	 */
	private static boolean downloadTiffFile(String tiffDirName,
			String tiffName, String localPath, ICancelable notifyObj)
					throws IOException {
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		try {
			if (notifyObj.isCanceled()) {
				return false;
			}
			URL url = new URL("http", param.getHostName(), "/tifftemp/"
					+ Coder.encode4DownloadFile(tiffDirName + "/" + tiffName));
			byte[] buf = new byte[1024 * 64];
			bufIs = new BufferedInputStream(url.openStream());
			bufOs = new BufferedOutputStream(new FileOutputStream(localPath
					+ File.separator + tiffName));
			int len = 0;

			while ((len = bufIs.read(buf)) > 0) {
				if (notifyObj.isCanceled()) {
					return false;
				}
				bufOs.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(bufIs, bufOs);
		}
		return true;
	}

	/* Get all screen nodes from server. */
	public static ArrayList<ScreenNodeInfo> getScreenNodeInfo(int jobID,
			String jobName) {
		// Each line is "id:x:y" and is passed as ScreenNodeInfo(id, x, y); a null response gives
		// an empty list, while a line with fewer than three fields or a non-numeric id throws.
		String aspx = "/elecroc/archive/TiffArchive.aspx?act=getScreenNodes&jobID="
				+ jobID + "&jobName=" + Coder.encodeUTF8(jobName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new ArrayList<ScreenNodeInfo>();

		ArrayList<ScreenNodeInfo> scnNodeList = new ArrayList<ScreenNodeInfo>(
				strList.size());

		for (String str : strList) {
			String[] sa = str.split(":");
			ScreenNodeInfo scnNode = new ScreenNodeInfo(Integer
					.parseInt(sa[0]), sa[1], sa[2]);
			scnNodeList.add(scnNode);
		}
		return scnNodeList;
	}

	/* Get screen node info from archive file. */
	public static ArrayList<ScreenNodeInfo> getOldScreenNodeList(String tiffDir)
			throws Exception {
		// Reads ArchiveInfo.xml in a bitmap archive folder and returns one ScreenNodeInfo per
		// OrigNode element anywhere in it, built from its NodeID and Alias attributes. A missing
		// file or no OrigNode elements gives an empty list.
		File xmlFile = new File(tiffDir + File.separator + ADDITIONAL_XML);
		if (!xmlFile.exists())
			return new ArrayList<ScreenNodeInfo>(0);

		FileInputStream is = new FileInputStream(xmlFile);
		Document tiffInfoDoc = XMLUtil.loadXMLDocument(is, "UTF-8");
		Element root = tiffInfoDoc.getDocumentElement();

		Element[] origNodes = XMLUtil.selectElementList(root, "//OrigNode");

		if (origNodes == null || origNodes.length == 0)
			return new ArrayList<ScreenNodeInfo>(0);
		else {
			ArrayList<ScreenNodeInfo> origScnNodeList = new ArrayList<ScreenNodeInfo>(
					origNodes.length);
			for (Element e : origNodes) {
				String nodeName = e.getAttribute("Alias");
				int nodeID = Integer.parseInt(e.getAttribute("NodeID"));
				ScreenNodeInfo node = new ScreenNodeInfo(nodeID, nodeName);
				origScnNodeList.add(node);
			}
			return origScnNodeList;
		}
	}

	/* Check if there already exist any screen nodes in current job. */
	public static boolean isJobContainsScreenNode(int jobID) {
		// True when the first response line is an integer above zero; no response throws a
		// RuntimeException.
		String aspx = "/elecroc/archive/TiffArchive.aspx?act=containsScreenNode&jobID="
				+ jobID;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			throw new RuntimeException("Server Error！");
		return Integer.parseInt(strList.get(0)) > 0;
	}

	/**
	 * Parses one colon-separated line into a row of type, size and display text. Only lines with
	 * 2, 3, 5 or 7 fields are accepted, others give null. The name in field 0 is matched
	 * case-insensitively; an unknown name yields a row with a null type and null text but the
	 * parsed size.
	 */
	public static Info parseRefResInfo(String str) {

		String[] sa = str.split(":");
		if (sa.length != 3 && sa.length != 2 && sa.length != 5
				&& sa.length != 7)
			return null;

		String refName = sa[0];
		RefResourceType refType = null;
		String otherInfo = null;
		// A spot table line carries a count, not a size, in its third field; the row stores the
		// count negated, so "spottable:x:12" gives size -12 and text ending in "(12)".
		// downloadSpotTable negates it back.
		if (refName.toLowerCase().equals("spottable")) {
			refType = RefResourceType.Output_SpotTable;
			int totalCount = Integer.parseInt(sa[2]);
			otherInfo = param.getString("Archive.wizard.spotTable",
					" customized spot color rules")
					+ "(" + totalCount + ")";
			return new Info(new Object[] { refType, new BigDecimal(-totalCount), otherInfo });
		}

		// For every other name the second field is the size and the third the count shown in
		// brackets.
		BigDecimal size = new BigDecimal(sa[1]);
		if (refName.toLowerCase().equals("marks")) {
			refType = RefResourceType.CustomMark;
			otherInfo = param.getString("Archive.wizard.customMark",
					" customized marks")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("preflight")) {
			refType = RefResourceType.Preflight_Profile;
			otherInfo = param.getString("Archive.wizard.preflightProfile",
					" preflight profiles")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("colorcorrection")) {
			refType = RefResourceType.Proof_ColorCorrection;
			otherInfo = param.getString("Archive.wizard.correction",
					" calibration solutions")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("proof_tonecurve")) {
			refType = RefResourceType.Proof_ToneCurve;
			otherInfo = param.getString("Archive.wizard.proofTuneCurve",
					" color tune curves")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("curve")) {
			refType = RefResourceType.Output_Curve;
			// The curve detail is three comma-separated key=value pairs and only the values are
			// shown: "a=3,b=2,c=1" yields calibration (3), tune (2) and press (1) counts.
			String[] array = sa[2].split(",");
			otherInfo = param
					.getString("Archive.wizard.calibration",
							" calibration curves")
							+ "("
							+ array[0].split("=")[1]
									+ ")"
									+ ","
									+ param.getString("Archive.wizard.tune",
											" color tune curves")
											+ "("
											+ array[1].split("=")[1]
													+ ")"
													+ ","
													+ param.getString(
															"Archive.wizard.dotGain",
															" press curves")
															+ "("
															+ array[2].split("=")[1]
																	+ ")";
		} else if (refName.toLowerCase().equals("proof_spottable")) {
			refType = RefResourceType.Proof_SpotTable;
			otherInfo = param.getString("Archive.wizard.proofSpotTable",
					" proof spot color tables")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals("spotrule")) {
			refType = RefResourceType.Output_SpotRule;
			otherInfo = param.getString("Archive.wizard.spotRuleFile",
					" spot color rules")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase()
				.equals(RefResourceType.Jtp_Template.toSavedString())) {
			refType = RefResourceType.Jtp_Template;
			otherInfo = param.getString("Archive.wizard.jtptemplate",
					" jtp templates")
					+ "(" + sa[2] + ")";
		} else if (refName.toLowerCase().equals(
				RefResourceType.Impose_template.toSavedString())) {
			refType = RefResourceType.Impose_template;
			otherInfo = param.getString("Archive.wizard.imposetemplate",
					" impose templates")
					+ "("+sa[2]+")";
		} else if (refName.toLowerCase().equals(
				RefResourceType.ICC.toSavedString())) {
			refType = RefResourceType.ICC;
			otherInfo = param.getString("Archive.wizard.icc", " icc") + "("+sa[2]+")";
		} else if (refName.toLowerCase().equals(
				RefResourceType.GANGING.toSavedString())) {
			refType = RefResourceType.GANGING;
			// Ganging lines carry five counts in fields 2 to 6, so they need the seven-field form;
			// each count follows its localized label, joined by ", ".
			String[] names = { param.getResourceString("word.plate"),
					param.getResourceString("word.paper"),
					param.getResourceString("word.templates"),
					param.getResourceString("word.imposetplxs"),
					param.getResourceString("word.customsizes") };
			StringBuffer infoBuffer = new StringBuffer();
			for (int i = 0; i < names.length; ++i) {
				infoBuffer.append(names[i]).append("(").append(sa[i + 2])
				.append(")");
				if (i < names.length - 1) {
					infoBuffer.append(", ");
				}
			}
			otherInfo = infoBuffer.toString();
		} else if (refName.toLowerCase().equals(
				RefResourceType.TRAPINK.toSavedString())) {
			refType = RefResourceType.TRAPINK;
			otherInfo = param.getResourceString("Archive.wizard.trap") + "("
					+ sa[2] + ")";
		} else if (refName.toLowerCase().equals(
				RefResourceType.TICKET_TEMPLATE.toSavedString())) {
			refType = RefResourceType.TICKET_TEMPLATE;
			otherInfo = param.getResourceString("Archive.wizard.ticket") + "("
					+ sa[2] + ")";
		} else if (refName.toLowerCase().equals(
				RefResourceType.INKSAVEFILE.toSavedString())) {
			refType = RefResourceType.INKSAVEFILE;
			otherInfo = param.getResourceString("Archive.wizard.ecoink") + "("
					+ sa[2] + ")";
		}
		return new Info(new Object[] { refType, size, otherInfo });
	}

	/**
	 * Creates a job on the server and returns its ID from the first response line that starts with
	 * "JobID=": "JobID=57" gives 57. No response, no such line or any exception gives -1. The no
	 * value is sent both as bill number and as contract number.
	 */
	public static int saveJobInfo(String name, String desp, String no,
			String customer, String time) {

		StringBuffer strBuf = new StringBuffer();
		strBuf.append("/elecroc/job.aspx");
		strBuf.append("?act=create");
		strBuf.append("&jobname=").append(Coder.encodeUTF8(name));
		strBuf.append("&username=").append(
				Coder.encodeUTF8(param.getCurrentUser()));
		strBuf.append("&userid=").append(param.getCurrentUserID());
		strBuf.append("&comment=").append(Coder.encodeUTF8(desp));

		strBuf.append("&jobbillno=").append(Coder.encodeUTF8(no));
		strBuf.append("&contractno=").append(Coder.encodeUTF8(no));
		strBuf.append("&customname=").append(Coder.encodeUTF8(customer));

		strBuf.append("&planfinishtime=").append(Coder.encodeUTF8(time));
		try {
			List<String> strList = HttpUtil.getHttpResponseData(strBuf
					.toString());
			if (strList == null)
				return -1;
			for (String str : strList) {
				if (str.startsWith("JobID=")) {
					String[] sa = str.split("=");
					return Integer.parseInt(sa[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Fetches JTPs grouped by type for the given type IDs, joined with commas: (3, 5) is sent as
	 * "3,5". The INI answer has [Info] JtpType with the comma list of types found, or "0" when
	 * none, and per type a section JtpType<id> with JtpCount and lines Jtp0 to Jtp(count-1), each
	 * with six '|'-separated fields as in getJtpInfo. An IOException gives an empty map; calling
	 * with no type makes substring(1) throw.
	 */
	public static Map<Integer, List<JTPObject>> getSiblingJtpMap(
			int... jtpTypes) {
		StringBuilder sb = new StringBuilder();
		for (int i : jtpTypes) {
			sb.append("," + i);
		}
		String aspx = "/elecroc/archive/Archive2.aspx?act=getSiblingJtpInfo&jtpTypes="
				+ sb.substring(1);

		try {
			INIFileAccessor iniFile = new INIFileAccessor(param.getURL(aspx));
			String infoStr = ((LinkedHashMap<String, String>) iniFile
					.getSection("Info")).get("JtpType");

			if (infoStr.trim().equals("0")) {
				return new HashMap<Integer, List<JTPObject>>(0);
			}
			HashMap<Integer, List<JTPObject>> siblingJtpMap = new HashMap<Integer, List<JTPObject>>();
			String[] sa = infoStr.split(",");
			for (String strTypeID : sa) {
				Integer intTypeID = Integer.valueOf(strTypeID);
				LinkedHashMap<String, String> table = iniFile
						.getSection("JtpType" + strTypeID);
				int count = Integer.parseInt(table.get("JtpCount"));
				for (int i = 0; i < count; i++) {
					String jtpStr = table.get("Jtp" + i);
					String[] jtpInfo = jtpStr.split("\\|");
					JTPObject jtpObj = new JTPObject();
					jtpObj.setId(Integer.parseInt(jtpInfo[0]));
					jtpObj.setName(jtpInfo[1]);
					jtpObj.setType(Integer.parseInt(jtpInfo[2]));
					jtpObj.setType2(Integer.parseInt(jtpInfo[3]));
					jtpObj.setJtpServer(jtpInfo[4]);
					jtpObj.setJtpVersion(jtpInfo[5]);
					if (siblingJtpMap.get(intTypeID) == null) {
						ArrayList<JTPObject> jtpList = new ArrayList<JTPObject>();
						jtpList.add(jtpObj);
						siblingJtpMap.put(intTypeID, jtpList);
					} else {
						siblingJtpMap.get(intTypeID).add(jtpObj);
					}
				}
			}
			return siblingJtpMap;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return new HashMap<Integer, List<JTPObject>>(0);
		}
	}

	/**
	 * Downloads the JTP parameter templates and indexes the archive only when that succeeds; the
	 * method itself returns true in either case.
	 */
	public static boolean archiveTemplate(MyZipOutputStream zipOs,
			Info refInfo, String localPath) {
		if (downloadJtpParamTpl(zipOs, refInfo))
			recordArchiveInfo(localPath, ArchivesType.RESOURCE,
					RefResourceType.Jtp_Template);
		return true;
	}

	/**
	 * Writes the metadata entry, then one zip entry per parameter template. Each response line is
	 * "<id>:<folderPath>;<tpl>;<tpl>..."; lines without a colon or without any template name are
	 * skipped, and the names "default" and "initial" are never archived. Returns false as soon as
	 * addZipEntry does.
	 */
	public static boolean downloadJtpParamTpl(MyZipOutputStream zipOs,
			Info refInfo) {
		String aspx = "/elecroc/archive/TemplateArchive.aspx?act=getTemplatePath";
		List<String> jtpPaths = HttpUtil.getHttpResponseData(aspx);
		writeRefArcAdditionalInfo(refInfo, zipOs);
		for (String path : jtpPaths) {
			String[] pathInfo = path.split(":");
			if (pathInfo.length < 2) {
				continue;
			}
			String[] pathTpls = pathInfo[1].split(";");
			if (pathTpls.length < 2) {
				continue;
			}
			// Only the last backslash component of the folder path is kept. For
			// "12:\\srv\jtp\Proc;A;default" the file is fetched from /jtp/Proc/A.xml and stored as
			// "12" + File.separator + "A.xml"; upLoadJtpTpl later splits that name at
			// File.separator into old ID 12 and template name A.
			pathTpls[0] = pathTpls[0].substring(pathTpls[0]
					.lastIndexOf("\\") + 1);
			for (int i = 1; i < pathTpls.length; i++) {
				if (pathTpls[i].equals("default")
						|| pathTpls[i].equals("initial")) {
					continue;
				}
				String aspx2 = "/jtp/" + Coder.encodeUTF8(pathTpls[0]) + "/"
						+ Coder.encodeUTF8(pathTpls[i]) + ".xml";
				String entryName = pathInfo[0] + File.separator + pathTpls[i]
						+ ".xml";
				if (!addZipEntry(aspx2, zipOs, entryName))
					return false;
			}
		}
		return true;
	}

	/**
	 * Archives impose templates through downRefFile and indexes them only on success; returns true
	 * in either case.
	 */
	public static boolean archiveImposeTemplate(MyZipOutputStream zipOs,
			Info refInfo, String localPath) {
		if (downRefFile(zipOs, refInfo, RefResourceType.Impose_template)) {
			recordArchiveInfo(localPath, ArchivesType.RESOURCE,
					RefResourceType.Impose_template);
		}
		return true;
	}

	/**
	 * Writes the metadata, then fetches each file the server lists for GANGING, Impose_template or
	 * ICC. Each path is cut after the type's marker folder, and that relative path becomes the
	 * entry name; the download URL is the prefix, the marker without backslashes and each
	 * component URL-encoded. Any other type returns false right after the metadata entry.
	 */
	public static boolean downRefFile(MyZipOutputStream zipOs, Info refInfo,
			RefResourceType refType) {
		writeRefArcAdditionalInfo(refInfo, zipOs);
		String aspx = null;
		String spitLocal = null;
		String aspxPrefix = "";
		switch (refType) {
		case GANGING:
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listGanging";
			spitLocal = "\\ganging\\";
			break;
		case Impose_template:
			aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplPath&currentUser="
					+ param.getCurrentUser();
			spitLocal = "\\Upload\\";
			break;
		case ICC:
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listIcc";
			spitLocal = "\\icc\\";
			aspxPrefix = "/Resources/profile";
			break;
		default:
			break;
		}
		if (aspx == null) {
			return false;
		}

		List<String> ResPaths = HttpUtil.getHttpResponseData(aspx);
		for (String tplPath : ResPaths) {
			// For ICC, "\\srv\x\icc\sub\a.icc" gives relative path "sub\a.icc", URL
			// "/Resources/profile/icc/sub/a.icc" and entry "sub\a.icc".
			String relativePath = tplPath.substring(tplPath
					.indexOf(spitLocal) + spitLocal.length());
			// Directory paths ending in a backslash and anything under \icc\inksave are not
			// archived.
			if (relativePath.endsWith("\\")||tplPath.indexOf("\\icc\\inksave")!=-1)
				continue;
			StringBuilder aspxBuilder = new StringBuilder(aspxPrefix);
			aspxBuilder.append("/"
					+ spitLocal.substring(1, spitLocal.length() - 1));
			String[] strTmp = relativePath.split("\\\\");
			// A path with any component ending in ".ink" is skipped entirely; isValidBack records
			// that while the URL is built.
			boolean isValidBack = true;
			for (String str : strTmp) {
				aspxBuilder.append("/");
				if(str.endsWith(".ink"))
				{
					isValidBack =false;
				}
				else
				{					
					aspxBuilder.append(Coder.encodeUTF8(str));	
				}							
			}	
			if (isValidBack && !addZipEntry(aspxBuilder.toString(), zipOs, relativePath))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens one entry and streams the URL from port 80 of the server into it. Cancellation,
	 * checked before connecting and between chunks, returns false; the entry is opened only after
	 * the connection has been made.
	 */
	private static boolean addZipEntry(String aspx, MyZipOutputStream zipOs,
			String entryName) {
		BufferedInputStream bufIs = null;
		try {
			if (zipOs.isCanceled())
				return false;
			URL url = new URL("http", param.getHostName(), 80, aspx);
			byte[] buf = new byte[BUFFER_SIZE];
			bufIs = new BufferedInputStream(url.openStream());

			int len = 0;
			zipOs.putNextEntry(new ZipEntry(entryName));
			while ((len = bufIs.read(buf)) > 0) {
				if (zipOs.isCanceled())
					return false;
				zipOs.write(buf, 0, len);
			}
			zipOs.closeEntry();
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		} finally {
			IOStreamUtil.close(bufIs);
		}
		return true;
	}

	/**
	 * Restores a job from an archive into newJobID. Each file entry is extracted to a temp file,
	 * patched when needed, uploaded in chunks with its path inside the job folder, archive version
	 * and modification time, and then deleted. The loop stops at the first failed upload, and
	 * cancellation returns false at once.
	 */
	public static boolean uploadJob(MyZipInputStream zipIs, int newJobID,
			String versionNum) throws Exception {

		String aspx = "/elecroc/archive/Archive2.aspx?act=uploadJob&jobID="
				+ newJobID;
		// Upload job files
		ZipEntry entry = null;
		byte[] buf = new byte[BUFFER_SIZE];
		boolean ret = true;

		while ((entry = zipIs.getNextEntry()) != null) {
			if (zipIs.isCanceled())
				return false;

			if (entry.isDirectory())
				continue;
			// Everything up to the first '/' is the job folder written by downloadJob, so
			// "0001/Pages/1.pdf" is uploaded as "Pages/1.pdf".
			String relativeFilePath = entry.getName().substring(
					entry.getName().indexOf('/') + 1);
			File tempFile = newTempFile(entry.getName());

			extract(zipIs, tempFile, buf);
			// <<4.5版本的Skeleton文件需要进行替换。
			if (versionNum.equals("4.5")
					&& relativeFilePath.endsWith("Skeleton.xml")) {
				// In a version "4.5" Skeleton.xml, for each JtpRef whose JtpType is "9", Resource
				// elements matched by //ResOut/Resource with an empty SurfaceName get the ResID
				// text after its first colon: ResID "s:Front" yields "Front", and a ResID without
				// a colon is copied whole.
				InputStream is = new FileInputStream(tempFile);
				try {
					Document doc = XMLUtil.loadXMLDocument(is, "UTF-8");
					Element[] jtpRefEles = XMLUtil.selectElementList(doc,
							"//Node/JtpRef");
					for (Element ele : jtpRefEles) {
						ele.toString();
						String jtpType = ele.getAttribute("JtpType");
						if (jtpType.equals(String.valueOf(9))) {
							Node node = ele.getParentNode();
							Element[] resourceEles = XMLUtil.selectElementList(
									node, "//ResOut/Resource");
							for (Element resEle : resourceEles) {
								String surfaceName = resEle.getAttribute(
										"SurfaceName").trim();
								if (surfaceName == null
										|| surfaceName.length() == 0) {
									// take the surface name from the ResID
									String resID = resEle.getAttribute("ResID");
									if (resID != null) {
										surfaceName = resID.substring(resID
												.indexOf(":") + 1);
										resEle.setAttribute("SurfaceName",
												surfaceName);
									}
								}
							}
						}
					}
					XMLUtil.saveXml(doc, tempFile);
				} finally {
					is.close();
				}
			}
			// 4.5版本的Skeleton文件需要进行替换。>>
			String aspxURL = aspx + "&path="
					+ Coder.encodeUTF8(relativeFilePath) + "&versionNum="
					+ versionNum + "&lastModifyTime="
					+ Coder.encodeUTF8(DateUtil.parseDateString(new Date(entry.getTime())));
			ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
			tempFile.delete();
			if (!ret)
				break;
		}
		zipIs.closeEntry();
		return ret;
	}

	/**
	 * Restores one reference resource type from an archive. Curve and calibration entries
	 * translate old JTP IDs through jtpIdMap and skip devices missing from it; other types drop
	 * the first folder of the entry name. Curves go to CurveManager2, JTP and impose templates to
	 * their own upload methods and the rest to ReferenceArchive importRes. Temp files are deleted
	 * and the entry closed in every case, and the first false result ends the restore.
	 */
	public static boolean uploadRefRes(RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap,
			boolean isOverride) throws IOException {
		if (zipIs.isCanceled()) {
			return false;
		}

		ZipEntry entry = null;
		byte[] buf = new byte[BUFFER_SIZE];
		String relativeFilePath = null;

		boolean isCC = refType == RefResourceType.Proof_ColorCorrection;
		int deviceID = 0;
		String colorMode = "";
		boolean isCurve = refType == RefResourceType.Output_Curve;
		boolean isImposeTemplate = refType == RefResourceType.Impose_template;
		Map<String, String> userNameIDMap = null;
		// Impose templates need the server's user name to ID map; each line is "name=id", and an
		// empty list ends the restore with false.
		if (isImposeTemplate) {
			userNameIDMap = new HashMap<String, String>();
			String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=getUserNameIdMap";
			List<String> userNameIdList = HttpUtil.getHttpResponseData(aspxURL);
			if (userNameIdList.size() < 1) {
				return false;
			}
			for (String mapStr : userNameIdList) {

				String[] mapArray = mapStr.split("=");
				userNameIDMap.put(mapArray[0].trim(), mapArray[1].trim());
			}
		}
		// Fetched once; when isOverride is false, files whose temp path ends with one of these
		// server-relative paths are not uploaded.
		List<String> resOnserver = getResFilePath(refType);
		boolean ret = true;
		while ((entry = zipIs.getNextEntry()) != null) {
			String entryName = entry.getName();
			if (zipIs.isCanceled()) {
				return false;
			}
			if (entry.isDirectory())
				continue;

			// Only .crv entries are restored. "Curve/Calibration/7/CMYK/a.crv" gives old JTP ID 7,
			// mapped to its new device ID, and color mode "CMYK"; other paths such as
			// "Curve/Tone/CMYK/a.crv" use TONE_ID when the second component is Tone and PRESS_ID
			// otherwise, with the color mode from the third.
			if (isCurve) {
				if (!entryName.endsWith(".crv"))
					continue;
				if (entryName.startsWith("Curve/Calibration/")) {
					int p1 = "Curve/Calibration/".length();
					String tempStr = entryName.substring(p1);
					int p2 = tempStr.indexOf('/');
					int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
					if (!jtpIdMap.containsKey(oldJtpId)) // only upload the
						continue; // exist device

					deviceID = jtpIdMap.get(oldJtpId);
					colorMode = tempStr.split("/")[1];
				} else {
					// Curve/Tone/CMYK or Curve/Press/CMYK
					String[] sa = entryName.split("/");
					deviceID = sa[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID
							: DeviceProperties.PRESS_ID;
					colorMode = sa[2];
				}
			} else if (isCC) {
				// An entry "Proof2/ColorCorrection/7/x.icc" is uploaded as "<newId>/x.icc" with 7
				// mapped through jtpIdMap; the prefix test ignores case, but the cut length comes
				// from the fixed string.
				if (entryName.toLowerCase().startsWith("proof2/")) {
					int p1 = "Proof2/ColorCorrection/".length();
					String tempStr = entryName.substring(p1);
					int p2 = tempStr.indexOf('/');
					int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
					if (!jtpIdMap.containsKey(oldJtpId)) // only upload the
						continue; // exist device
					int newJtpId = jtpIdMap.get(oldJtpId);
					relativeFilePath = newJtpId + tempStr.substring(p2);
				}
			} else {
				// For other types the first folder is dropped: "dir/sub/f" becomes "sub/f".
				relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
			}
			File tempFile = newTempFile(entryName);
			try {
				if (zipIs.isCanceled())
					return false;

				extract(zipIs, tempFile, buf);
				if (isCurve) {
					String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID="
							+ deviceID
							+ "&colorMode="
							+ colorMode
							+ "&fileName="
							+ Coder.encodeUTF8(StringUtils.trimPostfix(tempFile
									.getName()));
					HttpUtil.uploadSmallFile(aspx, tempFile);

				} else if (refType == RefResourceType.Jtp_Template) {
					ret = upLoadJtpTpl(relativeFilePath, jtpIdMap, tempFile,
							zipIs, isOverride);
				} else if (isImposeTemplate) {
					ret = upLoadImposeTpl(relativeFilePath, tempFile, zipIs,
							entryName, userNameIDMap, isOverride);
				} else {
					if (zipIs.isCanceled())
						ret = false;
					boolean needUpload = true;
					if (!isOverride) {
						for (String tplPath : resOnserver) {
							if (tempFile.getAbsolutePath().endsWith(tplPath)) {
								needUpload = false;
							}
						}
					}
					if (needUpload) {
						String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType="
								+ refType.toSavedString()
								+ "&path="
								+ Coder.encodeUTF8(relativeFilePath);
						ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
					}
				}
			} finally {
				tempFile.delete();
				zipIs.closeEntry();
			}
			if (!ret)
				return ret;
		}
		return ret;
	}

	/**
	 * Restores one parameter template. relativeFilePath is "<oldJtpId><separator><name>.xml", as
	 * written by downloadJtpParamTpl; the old ID is mapped through jtpIdMap, and a template of an
	 * unmapped JTP is skipped with true. The name ends at its first '.', and uploadPolicy is 1 to
	 * overwrite and 0 otherwise.
	 */
	public static boolean upLoadJtpTpl(String relativeFilePath,
			Map<Integer, Integer> jtpIdMap, File tempFile,
			MyZipInputStream zipIs, boolean isOverride) throws IOException {
		if (zipIs.isCanceled()) {
			return false;
		}
		int splitPostion = relativeFilePath.indexOf(File.separator);
		String templateName = relativeFilePath.substring(splitPostion + 1);
		templateName = templateName.substring(0, templateName.indexOf('.'));
		Integer oldID = new Integer(relativeFilePath.substring(0, splitPostion));

		Integer newID = jtpIdMap.get(oldID);
		if (newID == null) {
			return true;
		}
		String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=resumeTemplate&jtpID="
				+ newID
				+ "&templateName="
				+ Coder.encodeUTF8(templateName)
				+ "&uploadPolicy=";
		if (isOverride) {
			aspxURL += "1";
		} else {
			aspxURL += "0";
		}
		if (zipIs.isCanceled()) {
			return false;
		}
		return HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
	}

	/**
	 * Restores one impose template and registers it for its owner. Without override, a template
	 * whose temp path ends with a path already on the server is skipped with true. After the
	 * upload, the owner is the entry name part before the first separator, or the current user
	 * when there is none; an owner missing from userNameIDMap leaves the template unregistered but
	 * still returns true.
	 */
	public static boolean upLoadImposeTpl(String relativeFilePath,
			File tempFile, MyZipInputStream zipIs, String entryName,
			Map<String, String> userNameIDMap, boolean isOverride)
					throws IOException {

		if (zipIs.isCanceled()) {
			return false;
		}
		if (!isOverride) {
			for (String tplPath : getResFilePath(RefResourceType.Impose_template)) {
				if (tempFile.getAbsolutePath().endsWith(tplPath)) {
					return true;
				}
			}
		}
		String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=resumeImposeTpl&imposeTplName="
				+ Coder.encodeUTF8(relativeFilePath);
		if (!HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs)) {
			return false;
		}
		String tplUserName = null;
		if (entryName.indexOf(File.separator) != -1) {
			tplUserName = entryName.substring(0, entryName
					.indexOf(File.separator));
		} else {
			tplUserName = param.getCurrentUser();
		}
		String userId = userNameIDMap.get(tplUserName);
		if (userId == null) {
			return true;
		}
		// The registration names the parent folder as \\<host>\Upload\ plus the entry's folder
		// part up to and including its last backslash, and the file name after it.
		StringBuilder sb = new StringBuilder(
				"/elecroc/template.aspx?act=registtpl&parentdir=");
		sb.append("\\\\").append(param.getHostName());
		sb.append("\\").append("Upload").append("\\");
		sb.append(Coder.encodeUTF8(entryName.substring(0, entryName
				.lastIndexOf("\\") + 1)));
		sb.append("&userid=").append(userId).append("&filename=");
		sb.append(Coder.encodeUTF8(entryName.substring(entryName
				.lastIndexOf("\\") + 1)));
		aspxURL = sb.toString();
		if (zipIs.isCanceled()) {
			return false;
		}
		return HttpUtil.getHttpRequest(aspxURL);
	}

	/* Upload processer screen node files. */
	private static boolean uploadScreenNodeTiff(String jobName, String dirPath,
			Element[] tiffResList, int newJobID, ScreenNodeInfo newScnNode,
			MyCounter myCounter, ICancelable cancelNotifier) throws Exception {
		// Uploads the bitmaps of one screen node. A folder holding a three-digit "_Output.ini"
		// file is treated as the older layout, whose file names carry a prefix up to the first '_'
		// that is removed before upload: "101_p1.tif" is sent as "p1.tif". Each file goes to the
		// server temp folder named jobName and is then copied by the server into the new node's
		// output path.
		String uploadAspx = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff&fileName=";
		String newOutputPath = newScnNode.getOutputPath();
		boolean isBefore4_5 = false;

		INIFileAccessor outputIni = null;
		File[] files = new File(dirPath).listFiles();
		int fileCount = files.length;
		for (int i = 0; i < fileCount; ++i) {
			File f = files[i];
			if (f.getName().matches("\\d{3}_Output.ini")) {
				isBefore4_5 = true;
				File outputIniFile = f;

				Reader reader = null;
				try {
					outputIni = new INIFileAccessor();
					reader = new InputStreamReader(new FileInputStream(
							outputIniFile), "GB2312");
					outputIni.reload(reader);
				} finally {
					IOStreamUtil.close(reader);
				}
				break;
			}
		}

		// Resources whose file is missing locally are skipped, and in a Chinese locale so is an
		// "emp" file without its "_Pre.jpg" preview. myCounter grows by the bytes of all files of
		// a resource once they are uploaded; a failed upload or cancellation returns false, a
		// failed server copy throws.
		for (Element resElement : tiffResList) {
			String tifPath = resElement.getAttribute("ResID");
			String tifName = FileUtil.getWinFileName(tifPath);

			File tifFile = new File(dirPath + File.separator + tifName);
			if (!tifFile.exists())
				continue;

			List<File> uploadFileList = new ArrayList<File>(2);
			uploadFileList.add(tifFile);

			if (param.isChineseLocale() && tifName.endsWith("emp")) {
				File jpgFile = new File(dirPath + File.separator
						+ StringUtils.trimPostfix(tifName) + "_Pre.jpg");
				if (!jpgFile.exists())
					continue;
				uploadFileList.add(jpgFile);
			}

			long size = 0;
			String urlStr = null;
			for (File f : uploadFileList) {
				String fileName = f.getName();
				if (isBefore4_5) {
					fileName = fileName.substring(fileName.indexOf("_") + 1);
				}
				urlStr = uploadAspx + Coder.encodeUTF8(fileName) + "&tifDirName=" + Coder.encodeUTF8(jobName);
				if (!HttpUtil.uploadChunkFile(urlStr, f, cancelNotifier)) {
					return false;
				}
				urlStr = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser&tiffName="
						+ Coder.encodeUTF8(fileName)
						+ "&destPath="
						+ Coder.encodeUTF8(newOutputPath)
						+ "&tifDirName="
						+ Coder.encodeUTF8(jobName);
				if (!HttpUtil.getHttpRequest(urlStr)) {
					throw new RuntimeException("Server Copy Error！");
				}
				if (cancelNotifier.isCanceled()) {
					return false;
				}
				size += f.length();
			}

			myCounter.setCount(myCounter.getCount() + size);
		}
		return true;
	}

	/* Upload tiffs to processer and copy them to the new output path. */
	public static boolean uploadTiff(String dirPath, int newJobID,
			MyCounter myCounter, ICancelable cancelNotifier,
			HashMap<Integer, ScreenNodeInfo> scnNodeMap) throws Exception {
		// Restores bitmaps for the screen nodes chosen in scnNodeMap, keyed by old node ID. Each
		// OrigNode in the folder's ArchiveInfo.xml whose NodeID is in the map has its ResOut
		// resources uploaded; other nodes are ignored. A missing ArchiveInfo.xml returns false,
		// and the server temp folder is removed in finally once a name has been derived.
		File xmlFile = new File(dirPath + File.separator + ADDITIONAL_XML);
		if (!xmlFile.exists())
			return false;

		FileInputStream is = new FileInputStream(xmlFile);
		Document tiffInfoDoc = XMLUtil.loadXMLDocument(is, "UTF-8");
		Element root = tiffInfoDoc.getDocumentElement();

		Element[] origNodes = XMLUtil.selectElementList(root, "//OrigNode");
		String jobName = null;

		try {
			for (Element oldNode : origNodes) {
				int oldNodeID = Integer.parseInt(oldNode
						.getAttribute("NodeID"));
				ScreenNodeInfo newScnNode = scnNodeMap.get(oldNodeID);
				if (newScnNode != null) { // the node is desired
					Element[] tiffResList = XMLUtil.selectElementList(oldNode,
							"./ResOut//Resource");
					// The temp folder name is the parent folder of the first resource of the first
					// mapped node that has resources, the same rule downloadTiffs uses: ResID
					// "\\srv\out\JobA\p1.tif" gives "JobA".
					if (jobName == null && tiffResList != null
							&& tiffResList.length > 0) {
						String ResID = tiffResList[0].getAttribute("ResID");
						String tifPath = ResID.substring(0, ResID
								.lastIndexOf("\\"));
						jobName = tifPath.substring(tifPath.lastIndexOf("\\") + 1);
					}
					if (tiffResList == null || tiffResList.length == 0)
						continue;
					if (!uploadScreenNodeTiff(jobName, dirPath, tiffResList,
							newJobID, newScnNode, myCounter, cancelNotifier)) {
						return false;
					}
				}
			}
			return true;
		} finally {
			if (jobName != null) {
				String aspx = "/elecroc/archive/TiffArchive.aspx?act=removeTempTiff&tiffDirName="
						+ Coder.encodeUTF8(jobName);
				HttpUtil.getHttpRequest(aspx);
			}
		}
	}

	/*
	 * Upload the output.ini file under the new node's name.
	 * Deprecated.
	 */
	@Deprecated
	static void uploadOutputIni(String dirPath, int oldNodeID, int newJobID,
			int newNodeID) throws IOException {

		// With oldNodeID 101 and newNodeID 205, "101_Output.ini" is sent as "205_Output.ini"; when
		// the file does not exist no request is made.
		String iniName = oldNodeID + "_Output.ini";
		File iniFile = new File(dirPath + File.separator + iniName);
		if (iniFile.exists()) {
			String newIniName = newNodeID + "_Output.ini";
			String aspx = "/elecroc/archive/TiffArchive.aspx?act=uploadOutputIni&jobID="
					+ newJobID + "&fileName=" + Coder.encodeUTF8(newIniName);
			HttpUtil.uploadSmallFile(aspx, iniFile);
		}
	}

	/**
	 * Resolves an entry name under ../temp and rejects it when its canonical path leaves that
	 * folder, so "../x.txt" or "a/../../x" throws IOException. The trailing separator on the base
	 * keeps a sibling such as ../temp2 from passing the prefix check.
	 */
	private static File newTempFile(String entryName) throws IOException {
		File baseDir = new File("../temp");
		File file = new File("../temp/" + entryName);
		String basePath = baseDir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(basePath))
			throw new IOException("Invalid zip entry: " + entryName);
		return file;
	}

	/**
	 * Copies the current zip entry's remaining data into tempFile, creating parent folders first;
	 * the output stream is closed even when reading fails.
	 */
	public static void extract(MyZipInputStream zipIs, File tempFile, byte[] buf)
			throws IOException {
		tempFile.getParentFile().mkdirs();
		BufferedOutputStream bufOs = new BufferedOutputStream(
				new FileOutputStream(tempFile));
		try {
			int len = 0;
			while ((len = zipIs.read(buf)) > 0) {
				bufOs.write(buf, 0, len);
			}
		} finally {
			bufOs.close();
		}
	}

	/**
	 * Groups resource names by JTP ID from lines "id|...|...|...|res1:res2"; several lines with
	 * the same ID append to one list, duplicates included, and every line needs a fifth field.
	 */
	public static HashMap<Integer, ArrayList<String>> getJtpTpl() {
		String aspx = "/elecroc/Archive/TemplateArchive.aspx?act=getTemplateJtpInfo";
		HashMap<Integer, ArrayList<String>> jtpResourceMap = new HashMap<Integer, ArrayList<String>>();
		for (String str : HttpUtil.getHttpResponseData(aspx)) {
			String[] jtpRes = str.split("\\|");
			int jtpId = Integer.parseInt(jtpRes[0]);
			ArrayList<String> resourceList = jtpResourceMap.get(jtpId);
			String[] resNames = jtpRes[4].split(":");
			if (resourceList == null) {
				resourceList = new ArrayList<String>();
				jtpResourceMap.put(jtpId, resourceList);
			}
			for (String resName : resNames) {
				resourceList.add(resName);
			}
		}
		return jtpResourceMap;
	}

	/**
	 * Returns the server's files for a type as paths relative to the type's marker folder,
	 * skipping entries that end in a backslash: "\\srv\d\Resources\Curve\a.crv" yields
	 * "Curve\a.crv". JTP templates return an empty list without a request, and impose templates
	 * are listed for the current user.
	 */
	public static List<String> getResFilePath(RefResourceType refType) {

		String aspx = null;
		String splitPos = "";
		List<String> relativePathList = new ArrayList<String>();
		switch (refType) {
		case TICKET_TEMPLATE:
			splitPos = "\\jt\\";
			break;
		case CustomMark:
			splitPos = "\\Elecroc\\";
			break;
		case GANGING:
			splitPos = "\\ganging\\";
			break;
		case Impose_template:
			splitPos = "\\Upload\\";
			break;
		case ICC:
			splitPos = "\\icc\\";
			break;
		case Jtp_Template:
			return relativePathList;
		default:
			splitPos = "\\Resources\\";
			break;
		}
		if (refType == RefResourceType.Impose_template) {
			aspx = "/elecroc/archive/TemplateArchive.aspx?act=getImposeTplPath&currentUser="
					+ param.getCurrentUser();
		} else {
			aspx = "/elecroc/archive/ReferenceArchive.aspx?act=listResRelativePath&type="
					+ refType.toSavedString();

		}
		if (aspx == null) {
			return relativePathList;
		}

		List<String> imposeTplPaths = HttpUtil.getHttpResponseData(aspx);
		String relativePath;
		for (String tplPath : imposeTplPaths) {
			if (tplPath.endsWith("\\"))
				continue;
			relativePath = tplPath.substring(tplPath.indexOf(splitPos)
					+ splitPos.length());
			relativePathList.add(relativePath);
		}
		return relativePathList;
	}

	/**
	 * Archives ticket templates through downRefFile and indexes them only when it succeeds; the
	 * return value is true in either case.
	 */
	public static boolean archiveTicket(MyZipOutputStream zipOs, Info refInfo,
			String localPath) {
		if (downRefFile(zipOs, refInfo, RefResourceType.TICKET_TEMPLATE)) {
			recordArchiveInfo(localPath, ArchivesType.RESOURCE,
					RefResourceType.TICKET_TEMPLATE);
		}
		return true;
	}

	/**
	 * Same pattern for ganging data: indexed on success, true returned either way.
	 */
	public static boolean archiveGanging(MyZipOutputStream zipOs,
			Info refInfo, String localPath) {
		if (downRefFile(zipOs, refInfo, RefResourceType.GANGING))
			recordArchiveInfo(localPath, ArchivesType.RESOURCE,
					RefResourceType.GANGING);
		return true;
	}

	/**
	 * Same pattern for ICC profiles: indexed on success, true returned either way.
	 */
	public static boolean archiveIcc(MyZipOutputStream zipOs, Info refInfo,
			String localPath) {
		if (downRefFile(zipOs, refInfo, RefResourceType.ICC))
			recordArchiveInfo(localPath, ArchivesType.RESOURCE,
					RefResourceType.ICC);
		return true;
	}

	/**
	 * Reads the server's current JTPs; only lines with exactly five '|'-separated tokens are used,
	 * in the order id, name, type, status, type2, unlike the six-field lines of getJtpInfo.
	 * StringTokenizer drops empty tokens, so a line with an empty field fails the count and is
	 * skipped.
	 */
	public static Vector<JTPObject> getJtpList() {
		Vector<JTPObject> jtpList = new Vector<JTPObject>();
		List<String> currentJtpInfoList = HttpUtil
				.getHttpResponseData("/elecroc/jt.aspx?act=jtplist");
		for (String line : currentJtpInfoList) {
			StringTokenizer token = new StringTokenizer(line, "|");
			JTPObject jo;
			if (token.countTokens() == 5) {
				jo = new JTPObject();
				String id = token.nextToken();
				jo.setId(Integer.parseInt(id));
				jo.setName(token.nextToken());
				jo.setType(Integer.parseInt(token.nextToken()));
				jo.setStatus(Integer.parseInt(token.nextToken()));
				jo.setType2(Integer.parseInt(token.nextToken()));
				jtpList.add(jo);
			}
		}
		return jtpList;
	}

	/**
	 * Groups JTPs by type, keeping the input order within each group.
	 */
	public static Map<Integer, List<JTPObject>> getSiblingJtps(
			Vector<JTPObject> jtpList) {
		Map<Integer, List<JTPObject>> siblingJtps = new HashMap<Integer, List<JTPObject>>();
		for (JTPObject jtp : jtpList) {
			int jtpType = jtp.getType();
			List<JTPObject> jtpGroup = siblingJtps.get(jtpType);
			if (jtpGroup == null) {
				jtpGroup = new ArrayList<JTPObject>();
				siblingJtps.put(jtpType, jtpGroup);
			}
			jtpGroup.add(jtp);
		}
		return siblingJtps;
	}

	/**
	 * Each constant holds a fixed integer returned by getId(); delRestoreRes takes a plain int
	 * rather than this enum.
	 */
	enum resType {
		PDFS(2), PDFM(4), DOTPAGE(12);

		private int idOnServer;

		private resType(int id) {
			this.idOnServer = id;
		}

		public int getId() {
			return this.idOnServer;
		}
	}

	/**
	 * Asks the server to delete restored resources of one type for a job; true only when the first
	 * response line is "0". An IOException is printed and gives false, and the reader is closed in
	 * every case.
	 */
	public static boolean delRestoreRes(int jobID, int resType) {

		boolean b = false;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/BakMgr/Backup.aspx?act=delRestoreRes&jobID="
					+ jobID + "&resType=" + resType;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0"))
				b = true;
		} catch (IOException e) {
			e.printStackTrace();
			return b;
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

}
