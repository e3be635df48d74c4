/*
 * Provides static helpers that open, save and delete preflight results for job resources. PitStop
 * reports are PDFs whose names come from getReportName. On Windows the report is opened in place;
 * on macOS it is downloaded along with its source PDF to a folder the user picks. Acc reports are
 * XML files named after the resource plus "_Report.xml", which are either shown in a report dialog
 * or turned into HTML through an XSLT. Deletion sends newline-separated resource IDs to a server
 * action and counts a reply of "0" as success.
 */
package com.galvovex.elecroc.jtp.preflight.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PreflightReportDlg;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class PreflightDataManager implements IDataManager {
	/**
	 * Shared singleton that supplies the OS checks, localized strings and server URLs used by
	 * every method here.
	 */
	private static final SystemParam param = SystemParam.getInstance();

	/**
	 * Acts only on Windows or macOS; on any other system the method returns without doing
	 * anything.
	 */
	public static void flyReport_pitstop(JobResource jr,
			ResourceViewContext context) {
		String jrName = jr.getName();
		String report = getReportName(jrName);
		String sourPath = jr.getPath() + "\\";
		String sourFileReal = sourPath + report;
		// sourFile carries the UTF-8 encoded report name for the macOS download, while
		// sourFileReal keeps the raw name for the Windows file check.
		String sourFile = sourPath + Coder.encodeUTF8(report);

		String preflightSource = sourPath + Coder.encodeUTF8(jrName);
		String msg = null;
		if (param.isWindowSystem()) {
			// In a replaceAll replacement "\\\\" yields one backslash, so every forward slash
			// becomes a backslash.
			sourFile = sourFile.replaceAll("/", "\\\\");
			sourFileReal = sourFileReal.replaceAll("/", "\\\\");
			File f = new File(sourFileReal);
			if (!f.exists()) {
				DialogUtil
						.showInfoDlg(param
								.getString("jtp.preflight.noReport",
										"The preflight report file does not exist!"));
				return;
			}
			NativeMethodUtil.getInstance().openFile(sourFileReal);
		} else if (param.isMacOS()) {
			// Keeps the part from "\Jobs\" onward as a forward-slash server path; the resource
			// path must contain "\Jobs\", otherwise indexOf gives -1 and substring throws.
			String filePath = sourFile.substring(sourFile.indexOf("\\Jobs\\"));
			filePath = filePath.replaceAll("\\\\", "/");
			String flightPath = preflightSource.substring(preflightSource.indexOf("\\Jobs\\"));
			flightPath = flightPath.replaceAll("\\\\", "/");
			JFileChooser fileDlg = new JFileChooser();
			File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
					+ File.separator + report);
			fileDlg.setSelectedFile(f);

			int selected = fileDlg.showSaveDialog(null);
			if (selected == JFileChooser.APPROVE_OPTION) {
				String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
				String tempstr = pdffile.substring(pdffile
						.lastIndexOf(File.separator) + 1);
				// Extension handling: "report" becomes "report.pdf", "a.PDF" is kept, a bare
				// ".pdf" (length 4) cancels the save, and names shorter than 4 characters such as
				// "ab" become "ab.pdf".
				if (tempstr.length() >= 4) {
					if (!tempstr.toLowerCase().endsWith(".pdf")) {
						pdffile = pdffile + ".pdf";
					} else if (tempstr.length() == 4) {
						return;
					}
				} else {
					pdffile = pdffile + ".pdf";
				}
				f = new File(pdffile);
				if (f.exists()) {
					int val = JOptionPane
							.showConfirmDialog(null, param
									.getResourceString("job.PDFPage.PDFExist"),
									param.getResourceString("message.info"),
									JOptionPane.YES_NO_OPTION);
					if (val != JOptionPane.YES_OPTION) // User declined
					{
						return;
					}
				}
				String destFile = f.getAbsolutePath();
				String selectedPath = fileDlg.getSelectedFile().getAbsolutePath();
				int last = selectedPath.lastIndexOf(File.separatorChar);
				// The source PDF is saved under its resource name in the same folder as the chosen
				// report file.
				String preflightDest = selectedPath.substring(0, last) + File.separator + jrName;
				// Both downloads must succeed; because of short-circuiting, the source PDF is not
				// fetched if the report download fails.
				if (ResourceDataManager.downloadFile(filePath, destFile)
						&& ResourceDataManager.downloadFile(flightPath, preflightDest)) {
					msg = param
							.getResourceString("job.PDFPage.DownloadReportOK")
							+ "\n" + destFile;
					JOptionPane.showMessageDialog(null, msg, param
							.getResourceString("message.info"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					msg = param
							.getResourceString("job.PDFPage.DownloadReportFail");
					JOptionPane.showMessageDialog(null, msg, param
							.getResourceString("message.info"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	public static void flyReport_acc(JobResource jr, ResourceViewContext context) {
		String sourPath = jr.getPath() + "\\";
		// Drops the last four characters as the extension, so "page1.pdf" gives
		// "page1_Report.xml"; a name shorter than 4 characters throws here, outside the try.
		String fileName = jr.getName().substring(0, jr.getName().length() - 4)
				+ "_Report.xml";
		InputStream in = null;
		try {
			URL xmlURL = param.getURL(sourPath + Coder.encode4DownloadFile(fileName));
			in = URLUtil.openStream(xmlURL);
			String title = param.getResourceString("job.PDFPage.Preflight")
					+ ": " + jr.getName();
			PreflightReportDlg pr = new PreflightReportDlg(title, true);
			// The stream goes to the dialog and is closed in the finally block only after
			// setVisible returns.
			pr.setData(in);
			pr.setSize(700, 580);
			UIUtil.centerScreenLocation(pr);
			pr.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param
					.getResourceString("job.PDFPage.OpenReportFail"), param
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * save Acc  progress_info
	 */
	public static void saveAccReport(JobResource jr, ResourceViewContext context) {
		// Unlike flyReport_acc, the server path is built from the job ID in hex rather than from
		// the resource path.
		String strID = JobResourceUtil.getJobIDHexString(context.getJobID());

		String sourPath = "/Jobs/" + strID + "/Pages/";
		String fileName = jr.getName().substring(0, jr.getName().length() - 4)
				+ "_Report.xml";
		String srcFileName = "\\\\" + param.getHostName() + sourPath + fileName;
		srcFileName = srcFileName.replace('/', '\\');
		// Swaps ".xml" for ".html", e.g. "page1_Report.xml" becomes "page1_Report.html", and
		// offers that as the default save name.
		String htmlName = fileName.substring(0, fileName.length() - 4) + ".html";
		JFileChooser fileDlg = new JFileChooser();
		File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
				+ File.separator + htmlName);
		fileDlg.setSelectedFile(f);
		int selected = fileDlg.showSaveDialog(null);
		if (selected != JFileChooser.APPROVE_OPTION)
			return;
		String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
		String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator) + 1);
		// Same rule as the PitStop save but with ".html": a bare ".html" (length 5) cancels, and
		// any other name without that extension gets it appended.
		if (tempstr.length() >= 5) {
			if (!tempstr.toLowerCase().endsWith(".html")) {
				pdffile = pdffile + ".html";
			} else if (tempstr.length() == 5) {
				return;
			}
		} else {
			pdffile = pdffile + ".html";
		}
		File savefile = new File(pdffile);
		if (savefile.exists()) {
			int val = JOptionPane.showConfirmDialog(null, param.getString(
					"message.upload.exists.confirm",
					"The file already exists, do you want to replace it?"),
					param.getResourceString("message.info"),
					JOptionPane.YES_NO_OPTION);
			if (val != JOptionPane.YES_OPTION) // User declined
			{
				return;
			}
		}
		InputStream reportIs = null;
		FileWriter fw = null;
		try {
			URL reportURL = param.getURL(sourPath + Coder.encode4DownloadFile(fileName));
			reportIs = URLUtil.openStream(reportURL);
			Document doc = XMLUtil.loadXMLDocument(reportIs);
			Source xml = new DOMSource(doc);

			// The XSLT and the GIF folder are resolved relative to the working directory, under
			// ../conf/preflight.
			File f2 = new File("../conf/preflight/progress_info.xslt");
			Source xslt = new StreamSource(f2);

			File f3 = new File(pdffile);
			if (!f3.exists()) {
				f3.createNewFile();
			}
			fw = new FileWriter(f3);

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			// Writes the XSLT output of the downloaded report XML into the chosen HTML file
			// through the FileWriter, which replaces any earlier content.
			trans.transform(xml, new StreamResult(fw));
			String gifPath = "../conf/preflight/GIF";
			String desPath = pdffile.substring(0, pdffile
							.lastIndexOf(File.separator) + 1);
			// Copies the GIF folder into a "GIF" subfolder beside the saved HTML file.
			FileUtil.copyDirectory(gifPath, desPath + "GIF");
		} catch (Exception e) {
			// Any failure, including in the transform or the folder copy, is reported with the
			// same "report does not exist" message.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param.getString(
							"job.PDFPage.AccReportNotFound",
							"The preflight report does not exist,please confirm!"),
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(new Closeable[] { reportIs, fw });
		}
	}

	/**
	 * return a valid report file name,otherwise null
	 */
	public static String getReportName(String jrName) {
		// '_p0005' is optional
		// '_vN' is optional
		Pattern p = Pattern
				.compile(
						"(.*)(preflight)(_p[0-9]{4})?(_v[0-9]+)?([.]pdf$)",Pattern.CASE_INSENSITIVE);
		// Example: "Page_Preflight_p0005_v2.pdf" matches as "Page_", "Preflight", "_p0005", "_v2"
		// and ".pdf"; group 2 is replaced, giving "Page_Report_p0005_v2.pdf". "doc.pdf" does not
		// match, so the method returns null.
		Matcher matcher = p.matcher(jrName);
		// When regex is something like "(aa)(bb)(cc)?" and match str is
		// something
		// like "aabb", group(3) will be null, which means matches are
		// successful.
		if (matcher.matches()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String s = matcher.group(i);
				if (s != null) {
					// Group 2 is swapped for "Report" whatever its case, because the pattern is
					// case-insensitive.
					if (i == 2) {
						sb.append("Report");
					} else {
						sb.append(s);
					}
				}
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * Sends the IDs one per line in UTF-8 to the deleteAccPreflight action; an empty list sends an
	 * empty body. It returns true only for a trimmed reply of "0", and any exception, including a
	 * null reply, yields false.
	 */
	public static boolean deleteAccPreflightRes(List<JobResource> acc, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = acc.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = acc.get(i);
			sb.append(jr.getId());
			sb.append('\n'); // line delimiter
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteAccPreflight&jobID=" + jobID
				+ "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			if (result.trim().equals("0"))
				b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Same protocol as deleteAccPreflightRes but with the deletePitstopPreflight action.
	 */
	public static boolean deletePitstopPreflightRes(List<JobResource> pitstop, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = pitstop.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = pitstop.get(i);
			sb.append(jr.getId());
			sb.append('\n'); // line delimiter
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deletePitstopPreflight&jobID="
				+ jobID + "&nodeID=" + nodeID;
		try {

			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			if (result.trim().equals("0"))
				b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

}
