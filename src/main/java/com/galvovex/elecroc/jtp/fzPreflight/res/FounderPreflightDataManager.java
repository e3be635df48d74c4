/*
 * Turns a job resource's preflight report XML into HTML through the stylesheet under
 * ../conf/preflight, then shows, saves, prints or mails that HTML. The report is found by dropping
 * the last four characters of the resource name, adding "_Report.xml" and looking in the
 * resource's folder. It also starts an external navigator at a page and asks the server to delete
 * preflight records. Each public method rebuilds the report path from the JobResource on its own
 * and parses it through reportSource. flyReport, printReport and sendReport all write the same
 * ../conf/preflight/result.html, so each call overwrites the last one's output.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class FounderPreflightDataManager implements IDataManager {

	/**
	 * Recipient used in the mailto link built by sendReport on both platform branches.
	 */
	private static String MAIL_ADDR = "preflight-reports@vendor.example";
	
	private static final SystemParam param = SystemParam.getInstance();
	/**
	 * Shared by all navigator calls; it is set once ResourceDataManager.initMacMount returns, so
	 * later Mac calls skip the mount step.
	 */
	private static boolean initMount = false;

	/**
	 * Opens the rendered report in the system viewer. On Windows it first stamps the PreflightInfo
	 * element with AppPath and useNavigator="true" and saves the XML back, before the transform
	 * reads the report.
	 */
	public static void flyReport(JFrame frm, JobResource jr, ResourceViewContext context) {

		String sourPath = jr.getPath() + "\\";
		// Example: "job.pdf" gives "job_Report.xml"; the last four characters are assumed to be
		// the extension.
		String fileName = jr.getName().substring(0, jr.getName().length() - 4) + "_Report.xml";

		InputStream in = null;
		try {
			String title = param.getResourceString("job.PDFPage.Preflight") + ": " + jr.getName();

			OutputStreamWriter fw = null;
			File f3 = new File("../conf/preflight/result.html");
			if (!f3.exists()) {
				f3.createNewFile();
			}

			// The name is encoded for the URL form, while the Windows rewrite below writes to the
			// plain name at sourPath + fileName.
			String srcFileName = sourPath + Coder.simpleUrlEncode(fileName);
			srcFileName = srcFileName.replace('/', '\\');
			String srcFileName1 = JobResourceUtil.path2URL(srcFileName);
			URL url = param.getURL(srcFileName1);
			if(SystemParam.getInstance().isWindowSystem()){	
				Document doc = XMLUtil.loadXMLDocument(URLUtil.openStream(url), "UTF-8");
				Element root = doc.getDocumentElement();
				Element jobElement = XMLUtil.selectSingleElement(root, "//PreflightInfo");
				StringBuilder appPath = new StringBuilder();
				String path = f3.getAbsolutePath();
				// AppPath is everything before the first "bin" in result.html's absolute path,
				// e.g. "C:\App\bin\..\conf\preflight\result.html" gives
				// "C:\App\PDFCompare\PFNavigator.exe"; if there is no "bin", substring throws and
				// the error dialog is shown.
				int index = path.indexOf("bin");
				appPath.append(path.substring(0,index)).append("PDFCompare\\PFNavigator.exe");
				jobElement.setAttribute("AppPath", appPath.toString());
				jobElement.setAttribute("useNavigator", "true");
				String srcFileNameOut = sourPath + fileName;
				srcFileNameOut = srcFileNameOut.replace('/', '\\');
				FileOutputStream fos = new FileOutputStream(srcFileNameOut);
				XMLUtil.saveXMLDocument(doc, fos,"UTF-8");
				fos.close();
			}
			// The URL is opened a second time because loadXMLDocument has already consumed the
			// first stream.
			Source xml = reportSource(URLUtil.openStream(url));
			File f2 = new File("../conf/preflight/fz_progress_info.xslt");
			Source xslt = new StreamSource(f2);
			fw = new OutputStreamWriter(new FileOutputStream(f3), "UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			fw.flush();
			fw.close();

			if(SystemParam.getInstance().isWindowSystem()){
				NativeMethodUtil.getInstance().openFile(f3.getAbsolutePath());
			}else{
				Runtime.getRuntime().exec("open "+"../conf/preflight/result.html");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing report or stylesheet, ends in this one generic
			// dialog.
			JOptionPane.showMessageDialog(null,
					param.getResourceString("job.PDFPage.OpenReportFail"),
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(in);
		}
	}
	
	/**
	 * Asks for a destination, proposing the report name with ".html" in the chooser's current
	 * directory. It then writes the HTML there and copies the GIF folder and css.css next to it.
	 */
	public static void saveReport(JobResource jr, ResourceViewContext context) {
		String sourPath = jr.getPath() + "\\";
		String fileName = jr.getName().substring(0, jr.getName().length() - 4)
				+ "_Report.xml";
		String srcFileName = sourPath + Coder.encodeUTF8(fileName);
		srcFileName = srcFileName.replace('/', '\\');
		String srcFileName1 = JobResourceUtil.path2URL(srcFileName);
		// Example: "job_Report.xml" becomes "job_Report.html".
		String htmlName = fileName.substring(0, fileName.length() - 4) + ".html";

		JFileChooser fileDlg = new JFileChooser();

		File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + htmlName);
		fileDlg.setSelectedFile(f);

		int selected = fileDlg.showSaveDialog(null);
		if (selected != JFileChooser.APPROVE_OPTION)
			return;

		String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
		// The last path component gets ".html" appended unless it already ends with ".html" in any
		// letter case, e.g. "out" becomes "out.html" and "out.HTML" is kept; names under five
		// characters always get it appended.
		String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator) + 1);

		if (tempstr.length() >= 5) {

			if (!tempstr.toLowerCase().endsWith(".html")) {
				pdffile += ".html";
			} else if (tempstr.length() == 4) {
				return;
			}
		} else {

			pdffile += ".html";
		}

		File savefile = new File(pdffile);
		if (savefile.exists()) {
			int val = JOptionPane.showConfirmDialog(null,param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"), param
					.getResourceString("message.info"), JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the confirm dialog, keeps the file.
			if (val != JOptionPane.YES_OPTION) {
				return;
			}
		}

		InputStream reportIs = null;
		OutputStreamWriter fw = null;
		try {
			// On Windows the report is saved with useNavigator="false" before rendering, the
			// reverse of what flyReport sets.
			if(param.isWindowSystem()){
				Document doc = XMLUtil.loadXMLDocument(new FileInputStream(sourPath + fileName), "UTF-8");
				Element root = doc.getDocumentElement();
				Element jobElement = XMLUtil.selectSingleElement(root, "//PreflightInfo");
				jobElement.setAttribute("useNavigator", "false");
				FileOutputStream fos = new FileOutputStream(srcFileName);
				XMLUtil.saveXMLDocument(doc, fos,"UTF-8");
			}
			reportIs = URLUtil.openStream(param.getURL(srcFileName1));
			Source xml = reportSource(reportIs);
			File f2 = new File("../conf/preflight/fz_progress_info.xslt");
			Source xslt = new StreamSource(f2);
			File f3 = new File(pdffile);
			if (!f3.exists()) {
				f3.createNewFile();
			}
			fw = new OutputStreamWriter(new FileOutputStream(f3), "UTF-8");
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			// The stylesheet receives the chosen output path as its fileName parameter.
			trans.setParameter("fileName", pdffile);
			trans.transform(xml, new StreamResult(fw));

			String gifPath = "../conf/preflight/GIF";
			// Directory of the chosen file, with its trailing separator, so GIF and css.css land
			// beside the HTML.
			String desPath = pdffile.substring(0, pdffile.lastIndexOf(File.separator) + 1);
			FileUtil.copyDirectory(gifPath, desPath + "GIF");
			String cssPath = "../conf/preflight/css.css";
			FileUtil.copyFile(cssPath, desPath + "css.css");

			String msg = null;

			msg = param.getResourceString("job.PDFPage.DownloadReportOK")
					+ "\n" + pdffile;

			JOptionPane.showMessageDialog(null, msg, param
					.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, whether reading, transforming or copying, is reported as a missing
			// report.
			JOptionPane.showMessageDialog(null,param.getString("job.PDFPage.AccReportNotFound","The preflight report does not exist,please confirm!"), 
					param.getResourceString("message.error"),JOptionPane.ERROR_MESSAGE);
		} finally {
			IOStreamUtil.close(reportIs, fw);
		}
	}

	/**
	 * Renders to result.html and prints it: on Mac the HTML is loaded into a JEditorPane and
	 * handed to FounderPreflightPrintPage; on Windows the file URL goes to HtmlPrinter; other
	 * systems only render. Failures are printed to standard error only.
	 */
	public static void printReport(JobResource jr, ResourceViewContext context) {
		String sourPath = jr.getPath() + "\\";		
		String fileName = jr.getName().substring(0, jr.getName().length() - 4) + "_Report.xml";
		fileName = Coder.encodeUTF8(fileName);

		InputStream in = null;
		OutputStreamWriter fw = null;
		try {
			String srcFileName = sourPath + fileName;
			srcFileName = srcFileName.replace('/', '\\');
			String srcFileName1 = JobResourceUtil.path2URL(srcFileName);
			in = URLUtil.openStream(param.getURL(srcFileName1));
			Source xml = reportSource(in);
			File f2 = new File("../conf/preflight/fz_progress_info.xslt");
			Source xslt = new StreamSource(f2);
			File f3 = new File("../conf/preflight/result.html");
			if (!f3.exists()){
				f3.createNewFile();
			}
			fw = new OutputStreamWriter(new FileOutputStream(f3), "UTF-8");
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			// Flushed before printing because the writer stays open until the finally block, and
			// the printers read the file from disk.
			fw.flush();

			if (param.isMacOS()) {
				FounderPreflightPrintPage printPage = new FounderPreflightPrintPage();
				URL url = new URL("file:///" + f3.getAbsolutePath());

				JEditorPane printEditor = new JEditorPane(url);
				printEditor.setContentType("text/html");

				printPage.print(printEditor);
			} else if (param.isWindowSystem()) {				
				HtmlPrinter.print("file:///"+f3.getAbsolutePath());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			IOStreamUtil.close(fw);
		}
	}

	/**
	 * A page resource uses its parent document's path, and anything else uses its own; e.g.
	 * "/x/job.pdf" gives "/x/job_Report.xml.pdf". The resource's page number is passed on to the
	 * navigator.
	 */
	public static void navigator(JobResource jr){
		
		PDFJobResource resource = (PDFJobResource)jr;
		PDFJobResource parent = (PDFJobResource)resource.getParent();
		if(jr instanceof PDFJobResource){
			String path = jr.getType() == JobResourceType.PDFPage ? parent.getFullPath() : resource.getFullPath();
			int index = path.lastIndexOf(".");
			String realPath = new StringBuilder().append(path.substring(0, index)).append("_Report.xml").append(".pdf").toString();					
			int pageNo = resource.getPageNo();
			if(param.isWindowSystem()){
				pdfNavigatorGo(realPath, pageNo);
			}else{
				if(param.isMacOS()){
					// A missing ../conf/netConect.ncf is treated as no network settings: the hint
					// is shown and nothing is mounted.
					File mount = new File("../conf/netConect.ncf");
					if(!mount.exists()){							
						DialogUtil.showInfoDlg("Maybe you haven't set the net connect parameter or parameter is error"+
								"\nplease set the parameter at \"Tools--Preferences -- Net config\"");						
						return;
					}
					if(!initMount){
						ResourceDataManager.initMacMount();
						initMount = true;
					}				
					String elecrocJob = "/Volumes/Jobs";
					String hexID = StringUtils.getElecrocJobStr(param.getCurrentJobID());
					try {							
						String reportName = realPath.substring(realPath.lastIndexOf(File.separatorChar) + 1);
						// Example: a report name "job_Report.xml.pdf" is looked up as
						// /Volumes/Jobs/<hexID>/Pages/job_Report.xml.pdf.
						String mountFilePath = elecrocJob + "/"+hexID+"/Pages/"+reportName;
						File report = new File(mountFilePath);
						if(report.exists()){
							Runtime.getRuntime().exec(new String[] {"open",mountFilePath});
						}else {
							DialogUtil.showInfoDlg("Maybe you haven't set the net connect parameter or parameter is error"+
									"\nplease set the parameter at \"Tools--Preferences -- Net config\"");							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}		
	}

	/**
	 * Renders result.html, gathers it with the GIF folder and css.css into ../PreflightReport, and
	 * zips that folder into ../conf/preflight. It then opens a mail draft whose body is the
	 * mail.manually text followed by the zip's canonical path.
	 */
	public static void sendReport(JobResource jr, ResourceViewContext context) {
		String fileName = jr.getName().substring(0, jr.getName().length() - 4)
				+ "_Report.xml";
		String sourPath = jr.getPath() + "\\";
		String srcFileName = sourPath + Coder.encodeUTF8(fileName);
		// Example: "job_Report.xml" gives "job_Report.zip".
		String zipName = fileName.substring(0, fileName.length() - 4) + ".zip";
		try {
			String srcFileUrl = JobResourceUtil.path2URL(srcFileName);
			InputStream reportIs = URLUtil.openStream(param.getURL(srcFileUrl));
			Source xml = reportSource(reportIs);
			File f2 = new File("../conf/preflight/fz_progress_info.xslt");
			Source xslt = new StreamSource(f2);
			File html = new File("../conf/preflight/result.html");
			if (!html.exists())
				html.createNewFile();

			OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(
					html), "UTF-8");
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);

			trans.transform(xml, new StreamResult(fw));
			fw.close();

			File temp = new File("../PreflightReport");
			temp.mkdir();
			// The folder is emptied first so files left from an earlier send do not end up in the
			// zip.
			FileUtil.clearDir(temp);

			FileUtil.copyDirectory("../conf/preflight/GIF", temp
					.getAbsolutePath()
					+ "/GIF");
			FileUtil.copyFile("../conf/preflight/result.html", temp
					.getAbsolutePath()
					+ "/result.html");
			FileUtil.copyFile("../conf/preflight/css.css", temp
					.getAbsolutePath()
					+ "/css.css");

			FileUtil.zip(new File("../conf/preflight/" + zipName), temp);

			File f3 = new File("../conf/preflight/");
			String subject = param.getCurrentJobName() + " "
					+ param.getResourceString("reportmail.title");
			String body = param.getResourceString("mail.manually");
			body += " " + f3.getCanonicalPath() + File.separator + zipName;
			if(param.isWindowSystem()){
				// Subject and body are UTF-8 encoded into the URI. Errors raised inside
				// Desktop.mail arrive wrapped in InvocationTargetException, which is caught below.
				URI mailtoURI = new URI("mailto:" + MAIL_ADDR + "?subject="+ Coder.encodeUTF8(subject) + "&body="+ Coder.encodeUTF8(body));
				// java.awt.Desktop is looked up reflectively
				Class<?> utilClass = Class.forName("java.awt.Desktop");
				Method method = utilClass.getMethod("mail", URI.class);
				method.invoke(utilClass.getMethod("getDesktop", (Class[]) null).invoke(null, (Object[]) null),mailtoURI);
			}else{
				// Here subject and body go in unencoded, as one argument to the mail executable.
				String params = "mailto:" + MAIL_ADDR + "?subject="
						+ subject + "&body=" + body + "\"";
				String[] cmd = new String[] {"/Applications/Mail.app/Contents/MacOS/Mail",params}; 
				Runtime.getRuntime().exec(cmd);
			}

		}
        catch(IOException ioe)
        {
            // Any IOException, including one from rendering or copying, also shows this message.
            DialogUtil.showInfoDlg("Can't find mail program!");
            ioe.printStackTrace();
        }
        catch(InvocationTargetException ivte)
        {
        	DialogUtil.showInfoDlg("Can't find mail program!");
        	ivte.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

	}

	/**
	 * Windows only: runs the navigator with the quoted, encoded report path and page number, e.g.
	 * page 3 gives ../PDFCompare/PFNavigator.exe "<encoded path>" 3.
	 */
	private static void pdfNavigatorGo(String path, int pageNo){
		try {
			// Check the installed .NET framework versions before starting the navigator
			boolean isInvalid = true;
			StringBuffer cmdTest3 = new StringBuffer("../PDFCompare/CheckFramework2.exe");
			StringBuffer cmdTest2 = new StringBuffer("../PDFCompare/CheckFramework2.exe");
			cmdTest3.append(" ").append("3.5");
			Process processTest3 = Runtime.getRuntime().exec(cmdTest3.toString());
			// The framework checkers run as separate processes and exit with 1 when their version
			// is installed. Without 3.5, the 2.0 check decides; when isInvalid ends false an error
			// dialog is shown and the navigator is not started.
			if(processTest3.waitFor()!=1)isInvalid = false;
			if(!isInvalid){
				cmdTest2.append(" ").append("2.0.50727");
				Process processTest2 = Runtime.getRuntime().exec(cmdTest2.toString());
				isInvalid = processTest2.waitFor() == 1;
			}
            if(!isInvalid){
            	JOptionPane.showMessageDialog(null,param.getString("founderPreflight.check.error1","启动预飞定位失败,请检查是否已安装.NET FRAMEWORK 2.0或以上版本!"),
            			param.getString("message.error","错误"),
            			JOptionPane.ERROR_MESSAGE);
            	return;
            }			
			StringBuffer cmd = new StringBuffer("../PDFCompare/PFNavigator.exe ");
			cmd.append("\"").append(Coder.simpleUrlEncode(path)).append("\" ");
			cmd.append(pageNo);
			Process process = Runtime.getRuntime().exec(cmd.toString());
			InputStream processError = process.getErrorStream();
			try {
				int count = 0;
				// Reading the error stream to its end blocks until the navigator closes it. The
				// dialog appears only when something was written there and the exit code is
				// non-zero; if the process is still running, exitValue throws and the exception is
				// only printed.
				while(processError.read()!=-1){
					count ++;
				}
				if(count > 0 && process.exitValue()!=0){
					JOptionPane.showMessageDialog(null,param.getString("founderPreflight.check.error", "启动预飞定位失败"),
							param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				}			
			}finally{
				IOStreamUtil.close(processError);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a namespace-aware SAX source with external entities and external DTD loading turned
	 * off. The stream is not closed here; the caller owns it.
	 */
	private static Source reportSource(InputStream in) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(in));
	}

	/**
	 * Posts the ids of the resources, each followed by a newline, as UTF-8, e.g. ids 12 and 15
	 * give "12\n15\n"; an empty list posts an empty body. The job and node ids go in the query. It
	 * returns true only when the trimmed reply is "0"; any exception gives false.
	 */
	public static boolean deletePreflightRes(List<JobResource> acc,int nodeID,int jobID){
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = acc.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = acc.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteAccPreflight&jobID="+jobID+"&nodeID="+nodeID;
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
