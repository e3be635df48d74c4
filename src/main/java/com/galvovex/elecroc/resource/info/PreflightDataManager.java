/*
 * Opens, downloads and deletes preflight results for job resources on the server. PitStop reports
 * are located by turning the resource name into a report name through getReportName. On Windows
 * the report opens through a UNC share path; on macOS the report and the preflighted PDF are
 * downloaded to a folder the user picks. Other systems get no action. ACC reports are XML streamed
 * into a modal PreflightReportDlg, and both delete methods post newline-separated resource ids to
 * the local page.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class PreflightDataManager implements IDataManager {
	private static final SystemParam param = SystemParam.getInstance();
	
	/**
	 * 查看Pitstop预检报告
	 */
	public static void flyReport_pitstop(JobResource jr,
			ResourceViewContext context) {
		String jrName = jr.getName();
		String report = getReportName(jrName);
		String strID = JobResourceUtil.getJobIDHexString(context.getJobID());
		String sourPath = "/Jobs/" + strID + "/Pages/";
		String sourFile = sourPath + report;
		String preflightSource = sourPath + Coder.encodeUTF8(jrName);
		String msg = null;
		if (param.isWindowSystem()) {
			// Builds a UNC path: the "/" replacement with an escaped backslash turns each slash
			// into one backslash, giving \\host\Jobs\<hex id>\Pages\<report>.
			sourFile = "\\\\" + param.getHostName() + sourFile;
			sourFile = sourFile.replaceAll("/", "\\\\");
			NativeMethodUtil.getInstance().openFile(sourFile);
		} else if (param.isMacOS()) {
			JFileChooser fileDlg = new JFileChooser();
			File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath()
					+ File.separator + report);
			fileDlg.setSelectedFile(f);
			int selected = fileDlg.showSaveDialog(null);
			if (selected == JFileChooser.APPROVE_OPTION) {
				String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
				String tempstr = pdffile.substring(pdffile
						.lastIndexOf(File.separator) + 1);
				// Forces a .pdf extension. "out" and "out.txt" become "out.pdf" and "out.txt.pdf";
				// a bare ".pdf" with no base name cancels the save.
				if (tempstr.length() >= 4) {
					if (!tempstr.toLowerCase().endsWith(".pdf")) {
						pdffile += ".pdf";
					} else {
						if (tempstr.length() == 4) {
							return;
						}
					}
				} else {
					pdffile += ".pdf";
				}
				f = new File(pdffile);
				if (f.exists()) {
					int val = JOptionPane.showConfirmDialog(null, param
							.getResourceString("job.PDFPage.PDFExist"), param
							.getResourceString("message.info"),
							JOptionPane.YES_NO_OPTION);
					if (val != JOptionPane.YES_OPTION) {
						return;
					}
				}

				String destFile = f.getAbsolutePath();
				String selectedPath = fileDlg.getSelectedFile()
						.getAbsolutePath();
				// The source PDF is saved beside the report under its own resource name, in the
				// folder the user chose.
				int last = selectedPath.lastIndexOf(File.separatorChar);
				String preflightDest = selectedPath.substring(0, last)
						+ File.separator + jrName;
				// The second download runs only if the report download succeeded, and failure of
				// either shows the same error message.
				if (ResourceDataManager.downloadFile(sourFile, destFile)
						&& ResourceDataManager.downloadFile(preflightSource,
								preflightDest)) {
					msg = param.getResourceString("job.PDFPage.DownloadReportOK")
							+ "\n" + destFile;
					JOptionPane.showMessageDialog(null, msg, param
							.getResourceString("message.info"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					msg = param.getResourceString("job.PDFPage.DownloadReportFail");
					JOptionPane.showMessageDialog(null, msg, param
							.getResourceString("message.info"),
							JOptionPane.ERROR_MESSAGE);

				}
			}
		}
	}

	/**
	 * 查看ACC预检报告
	 */
	public static void flyReport_acc(JobResource jr,
			ResourceViewContext context) {
		String strID = JobResourceUtil.getJobIDHexString(context.getJobID());
		String sourPath = "/Jobs/" + strID + "/Pages/";
		// Drops the last four characters (the extension) and adds a suffix, so "page1.pdf" becomes
		// "page1_Report.xml". Names shorter than four characters throw and end in the error
		// dialog.
		String fileName = jr.getName().substring(0,
				jr.getName().length() - 4)
				+ "_Report.xml";
		InputStream in = null;
		try {
			URL xmlURL = param.getURL(sourPath
					+ Coder.encode4DownloadFile(fileName));
			in = xmlURL.openStream();
			String title = param.getResourceString("job.PDFPage.Preflight")
					+ ": " + jr.getName();
			// The dialog is modal, so setVisible blocks until it closes. The stream is closed in
			// finally only after that, but setData has already read it.
			PreflightReportDlg pr = new PreflightReportDlg(title, true);
			pr.setData(in);
			pr.setSize(700, 580);
			UIUtil.setCenterLocation(pr);
			pr.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param
					.getResourceString("job.PDFPage.OpenReportFail"), param
					.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			IOStreamUtil.close(in);
		}

	}

	/**
	 * For example, "Job_preflight_p0003_v2.pdf" gives "Job_Report_p0003_v2.pdf": group 2 becomes
	 * "Report" and the optional version group is skipped when absent. Names that do not match, in
	 * any letter case, come back unchanged.
	 */
	public static String getReportName(String jrName) {
		Pattern p = Pattern.compile(
				"(.*)(preflight)(_p[0-9]{4})(_v[0-9]+)?([.]pdf$)",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(jrName);
		if (matcher.matches()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String s = matcher.group(i);
				if (s != null) {
					if (i == 2) {
						sb.append("Report");
					} else {
						sb.append(s);
					}
				}
			}
			return sb.toString();
		} else {
			return jrName;
		}
	}

	/**
	 * Returns true only when the trimmed reply is "0". Any exception gives false. An empty list
	 * still posts an empty body.
	 */
	public static boolean deletePreflightRes(List<JobResource> acc, int nodeID,
			int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = acc.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = acc.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteAccPreflight&jobID="
				+ jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			if (result.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Same request shape as deletePreflightRes, but with the deletePitstopPreflight action.
	 */
	public static boolean deletePitstopPreflightRes(List<JobResource> pitstop,
			int nodeID, int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = pitstop.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = pitstop.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deletePitstopPreflight&jobID="
				+ jobID + "&nodeID=" + nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes, bytes.length);
			if (result.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}
