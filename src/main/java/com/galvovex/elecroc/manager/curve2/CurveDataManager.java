/*
 * Manages printer output curves stored on a server, building CurveManager2.aspx query URLs through
 * the shared SystemParam and reading replies as status-prefixed text lines or XML. Export goes
 * through preExportCurve's Swing save dialog, then either exportCurve downloads one file or
 * zipCurves downloads each curve into a temporary directory and packs them into one archive.
 * Import starts in importCurve: a .crvz archive is first unpacked by unzip into that same
 * temporary directory, then uploadFiles checks the DeviceID of the first file, and convert
 * rewrites any non-XML legacy file into the XML layout through parseCurve41 before
 * CurveUploadManager uploads. The relative directory ../temp/outputCurve/ is shared by zipCurves
 * and unzip, and each removes it when done.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public class CurveDataManager {
	/**
	 * Shared singleton that supplies server URLs and localized message strings for every method
	 * here.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	private CurveDataManager(){}

	/**
	 * The reply's first line is a status: anything but "0" sends the remaining lines to stderr and
	 * returns null. A second line that is "NONE" or absent gives an empty list; otherwise each
	 * line holds colon-separated fields, so "a:b:c:d" becomes CurveSimpleInfo("a","b","c","d"). An
	 * exception is caught, so the result is null if it happens before the list is created, or the
	 * entries parsed so far if it happens after.
	 */
	public static ArrayList<CurveSimpleInfo> getCurveList(DeviceProperties prop, String colorMode) {
		ArrayList<CurveSimpleInfo> list = null;
		BufferedReader reader = null;
		try {
			int deviceID = prop.getDeviceID();
			// Only the JTP name is URL-encoded; the device ID and color mode are appended as they
			// are.
			String urlStr = "/elecroc/CurveManager2.aspx?act=getCurveList&deviceName=" + Coder.encodeUTF8(prop.getJTPName()) + "&deviceID=" + deviceID + "&colorMode=" + colorMode;
			URL url = param.getURL(urlStr);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String inputLine = reader.readLine();
			if (!"0".equals(inputLine)) {
				while ((inputLine = reader.readLine()) != null) {
					System.err.println(inputLine);
				}
				return null;
			}
			inputLine = reader.readLine();
			if ("NONE".equals(inputLine) || inputLine == null) {
				return new ArrayList<CurveSimpleInfo>(0);
			}
			list = new ArrayList<CurveSimpleInfo>();
			// The first data line was already consumed by the NONE check, so it is parsed here
			// before the loop; a line with fewer than four fields throws and ends parsing in the
			// catch.
			String[] sa = inputLine.split(":");
			list.add(new CurveSimpleInfo(sa[0], sa[1], sa[2], sa[3]));
			while ((inputLine = reader.readLine()) != null) {
				sa = inputLine.split(":");
				list.add(new CurveSimpleInfo(sa[0], sa[1], sa[2], sa[3]));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(reader);
		}
		
		return list;
	}

	/**
	 * Only JTP entries of type 162 or 163 are loaded, each from its own server XML, and type 163
	 * also sets the Renjiao flag. An exception stops the scan, but the tone and press devices are
	 * appended after the try, so the list always ends with those two entries.
	 */
	public static ArrayList<DeviceProperties> getDeviceList() {
		ArrayList<DeviceProperties> deviceList = new ArrayList<DeviceProperties>();
		try {
			// 只保留类型为162和163的输出设备
			for (Object o : param.getJTPListData()) {
				JTPLabel lbl = (JTPLabel) o;
				JTPObject jtp = lbl.getJTP();
				if (jtp.getType() == 162 || jtp.getType() == 163) { 
					URL url = param.getURL("/elecroc/loadOutputJTP.aspx?jtname=" + Coder.encodeUTF8(jtp.getXmlFileName()));
					DeviceProperties pro = DeviceProperties.loadDeviceParam(url);
					// ID and name come from the JTP entry, overriding whatever the loaded
					// parameters contain.
					pro.setDeviceID(jtp.getId());
					pro.setJTPName(jtp.getName());
					if (jtp.getType() == 163) {
						pro.setRenjiao(true);
					}
					deviceList.add(pro);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		deviceList.add(DeviceProperties.getToneDevice());
		deviceList.add(DeviceProperties.getPressDevice());
		return deviceList;
	}

	/**
	 * Parses the server's XML reply into a Curve under the given name; any failure in the request
	 * or parsing is printed and gives null.
	 */
	public static Curve getCurve(String curveName, int deviceID, String colorMode) {
		try {
			String aspx = "/elecroc/CurveManager2.aspx?act=getCurve&curveName=" + Coder.encodeUTF8(curveName) + "&deviceID=" + deviceID + "&colorMode=" + colorMode;
			URL url = param.getURL(aspx);
			InputStream is = url.openStream();
			Document doc =XMLUtil.loadXMLDocument(is, "utf-8", false);
			Curve c = new Curve(curveName, doc);
			if (c.isNegative()) {
				c.setNegative(true);
			}
			return c;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Posts curve.toXml() as the curve body; unlike updateCurve, the query carries no colorMode.
	 */
	public static boolean saveCurve(Curve curve) {
		if (curve.isNegative()) {
			curve.setNegative(true);
		}
		String aspx = "/elecroc/CurveManager2.aspx?act=saveCurve&curveName=" + Coder.encodeUTF8(curve.getCurveName()) + "&deviceID=" + curve.getDeviceID();
		return HttpUtil.writeXmlDocument(aspx, curve.toXml());
		
	}

	/**
	 * Same XML body as saveCurve, but the query also names the color mode, and the curve name
	 * comes last.
	 */
	public static boolean updateCurve(Curve curve) {
		if (curve.isNegative()) {
			curve.setNegative(true);
		}
		String aspx = "/elecroc/CurveManager2.aspx?act=updateCurve&deviceID=" + curve.getDeviceID() + "&colorMode=" + curve.getColorMode() + "&curveName=" + Coder.encodeUTF8(curve.getCurveName());
		return HttpUtil.writeXmlDocument(aspx, curve.toXml());
	}

	/**
	 * The result is whatever HttpUtil.getHttpRequest reports for the removal request.
	 */
	public static boolean removeCurve(int deviceID, String colorMode, String curveName) {
		String aspx = "/elecroc/CurveManager2.aspx?act=removeCurve&deviceID=" + deviceID + "&colorMode=" + colorMode + "&curveName=" + Coder.encodeUTF8(curveName);
		return HttpUtil.getHttpRequest(aspx);
	}
	
	/**
	 * Returns the absolute path of the chosen target, or null when the dialog is cancelled or
	 * overwriting is declined. The dialog starts in its current directory with the suggested name
	 * filled in.
	 */
	public static String preExportCurve(String curveFileName, Component fileDlgOwner, boolean zip) {
		JFileChooser fileDlg = new JFileChooser();
		File targetFile = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + curveFileName);
		fileDlg.setSelectedFile(targetFile);
		int selected = fileDlg.showSaveDialog(fileDlgOwner);
		if(selected != JFileChooser.APPROVE_OPTION) return null;
		String fileName = fileDlg.getSelectedFile().getAbsolutePath();
		// Takes only the last path segment, so the extension check cannot be fooled by a directory
		// name.
		String postfix = fileName.substring(fileName.lastIndexOf(File.separator) + 1);

		// A name ending in ".crv" (any case) is kept as it is; otherwise ".crvz" or ".crv" is
		// appended, so "abc" becomes "abc.crvz" when zip is true and "abc.crv" when it is false,
		// while "ABC.CRV" stays unchanged.
		if (!postfix.toLowerCase().endsWith(".crv")) {
			if (zip)
				fileName += ".crvz";
			else
				fileName += ".crv";
		}
		
		targetFile = new File(fileName);
		// Checked after the extension is added, so the prompt refers to the file that will
		// actually be written.
		if (targetFile.exists()) {
			int val = JOptionPane.showConfirmDialog(null, param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"), param.getString("message.info", "Information"), JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, keeps the existing file.
			if (val != JOptionPane.YES_OPTION) return null;
		}
		return targetFile.getAbsolutePath();
	}

	/**
	 * The server streams the stored curve file, which is written directly to the chosen path; the
	 * result is reported in a dialog and exceptions are only printed.
	 */
	public static void exportCurve(String curveFileName, int deviceID, String colorMode, Component fileDlgOwner) {
		String destFileName = preExportCurve(curveFileName, fileDlgOwner, false);
		if (destFileName == null) return;
		try {
			String curveManagerAspx = "/elecroc/CurveManager2.aspx?act=exportCurve&deviceID=" + deviceID + "&colorMode=" + colorMode + "&curveName=" + Coder.encodeUTF8(curveFileName);
			if (DownloadUploadUtil.downloadByHttp(curveManagerAspx, destFileName)) {
				JOptionPane.showMessageDialog(null, param.getString("message.export.succeed", "Export succeed."), param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Each curve is downloaded into the temp directory under its own name and then copied into a
	 * zip entry of the same name through a 16 KB buffer. ret ends true only if every download
	 * succeeds: for success, failure, success it goes true, false, false. An empty name array
	 * leaves it false, so the failure dialog appears.
	 */
	public static void zipCurves(String[] curveNames, int deviceID, String colorMode, Component fileDlgOwner) {
		boolean ret = false;
		String curveFileName = "outputCurves";
		String destFileName = preExportCurve(curveFileName, fileDlgOwner, true);
		String asp = "/elecroc/CurveManager2.aspx?act=exportCurve&deviceID=" + deviceID + "&colorMode=" + colorMode + "&curveName=";
		// Relative to the working directory and shared with unzip, which also removes it
		// afterwards.
		String temdir = "../temp/outputCurve/";
		File dir = new File(temdir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			byte[] buf = new byte[1024*16];
			
			bufOs = new BufferedOutputStream(new FileOutputStream(destFileName));
			zipOs = new ZipOutputStream(bufOs);
		
			for (int m = 0; m < curveNames.length; m++) {
				String name = curveNames[m];
				String curveManagerAspx = asp + Coder.encodeUTF8(curveNames[m]);
				// The temp file keeps the curve name as its file name, so that name must be valid
				// as a local file name.
				if (DownloadUploadUtil.downloadByHttp(curveManagerAspx, temdir + name)) {
					FileInputStream fis = new FileInputStream(temdir + name);
					bufIs = new BufferedInputStream(fis);
					ZipEntry e = null;
					e = new ZipEntry(name);
					zipOs.putNextEntry(e);
					int len = 0; 
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len); //将文件通过缓冲区写到压缩文件的输出流中
					}
					zipOs.closeEntry(); //完成一个文件的压缩
					IOStreamUtil.close(fis);
					// ret stays false once any curve has failed.
					ret = (m == 0 || ret);
				} else {
					ret = false;
				}
				IOStreamUtil.close(bufIs);
			}
			// Closing the zip stream before the buffered stream lets it write the archive's
			// central directory first.
			IOStreamUtil.close(new Closeable[] { zipOs, bufOs });
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only when the archive was written without an exception, because the catch
		// returns early.
		FileUtil.removeDir(dir);
		if (ret)
			JOptionPane.showMessageDialog(null, param.getString("message.export.succeed", "Export succeed."), param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
		return;
	}

	/**
	 * Sends the candidate names as character data; the reply is split into one string per line, in
	 * whatever form the server writes them.
	 */
	public static String[] checkExists(String[] curveFiles, int deviceID, String colorMode) {
		String aspx = "/elecroc/CurveManager2.aspx?act=checkExists&deviceID=" + deviceID + "&colorMode=" + colorMode;
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, curveFiles);
		return result.getResponBuffer().toString().split("\n");
	}
		
	/**
	 * The extension of the first chosen file decides the path: ".crv" uploads directly, ".crvz"
	 * unpacks first, and anything else leaves ret false. info hands the device ID (as text) and
	 * color mode to the upload manager.
	 */
	public static boolean importCurve(JFrame owner, int deviceID, String colorMode) {
		boolean ret = false;
		String[] info = {deviceID+"", colorMode};
		String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID=" + deviceID + "&colorMode=" + colorMode;
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		CurveUploadManager uploadManager = new CurveUploadManager(owner, info, uploadStrategy);
		String overWrtiePrompt = " " + param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?");
		uploadManager.setOverWritePrompt(overWrtiePrompt);
		String[] suffix = new String[] { ".crv", ".crvz" };
		String approveStr = param.getString("curve.importCurve", "Import curve");
		String desc = param.getString("curve.import.explain", "Elecroc's curve file(\".crv\")");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
		files = uploadManager.checkFile(files, suffix);
		if (files == null || files.length == 0)
			return false;
		// Remembers the first file's location so the next import dialog opens there.
		if (files.length > 0 && files[0].exists())
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
		if (files[0].getName().endsWith(".crv")) {
			ret = uploadFiles(files, uploadManager, deviceID);
		} else if (files[0].getName().endsWith(".crvz")) {
			ret = unzip(files, uploadManager, deviceID);
		}
		showImportInfo(ret);
		return ret;
	}
	
	
	/**
	 * Only success is announced here; false shows nothing, since failure dialogs come from
	 * uploadFiles.
	 */
	public static void showImportInfo(boolean bRet) {
		if (bRet)
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(CurveDataManager.class, "Curve", op);
	}
	
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(CurveDataManager.class, "Curve", op, f);
	}

	/**
	 * Only the first file is parsed to read its root DeviceID attribute. The import is refused
	 * only when that ID differs from the target and is negative: with target 5, a file ID of -2 is
	 * refused, while 7 or 5 is accepted. All files are then passed through convert and uploaded
	 * together.
	 */
	private static boolean uploadFiles(File[] fs, CurveUploadManager cum, int deviceID) {
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(fs[0].getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedInputStream buffer = new BufferedInputStream(reader);
		Document doc = null;
		try {
			doc = XMLUtil.loadXMLDocument(buffer, "UTF-8", false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (doc == null) {
			JOptionPane.showMessageDialog(null, param.getString("message.import.fail", "Import failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Element root = doc.getDocumentElement();
		String id = root.getAttribute("DeviceID");
		// DOM returns an empty string for an absent attribute, so a missing DeviceID makes
		// parseInt throw, and the exception leaves this method.
		int device = Integer.parseInt(id);
		if (deviceID != device && device < 0) {//文件中的设备ID与目标不同且为负值时，导入失败
			JOptionPane.showMessageDialog(null, param.getString("message.import.fail", "Import failed."), param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return cum.upload(convert(fs, deviceID));
	}
	/*
	 * 解压缩，先把文件集解压然后交由uploadFiles完成
	 */
	private static boolean unzip(File[] fs, CurveUploadManager cum, int deviceID) {
		// Every entry is written to the temp directory as its base name plus ".crv" using a 512 KB
		// buffer, so "sub/curveA" becomes "curveA.crv". Afterwards the whole directory is uploaded
		// and then removed.
		boolean ret = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[1024*512];
		String temDir = "../temp/outputCurve/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;
			
			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			while ((e = zipIs.getNextEntry()) != null) {
				String temfile = temDir;
				// Entries from different folders that share a base name are written to the same
				// temp file, and the later one replaces the earlier.
				String name = e.getName().substring(e.getName().lastIndexOf('/') + 1) + ".crv"; //剪掉路径，只要文件名
				temfile += name;
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry(); //完成一个文件的解压
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(new Closeable[] { zipIs, bufIs });
		}
		File dirf = new File(temDir);
		// Uploads every file present in the directory; listFiles gives no fixed order, and
		// uploadFiles checks DeviceID only on the first one.
		File[] files = dirf.listFiles();
		ret = uploadFiles(files, cum, deviceID);
		FileUtil.removeDir(temDir);
		return ret;
	}

	@SuppressWarnings("unused")
	private static String getCurveDir(String key) {
		Preferences prefer = Preferences.userNodeForPackage(CurveDataManager.class).node("Curve");
		String userHome = System.getProperty("user.home");
		return prefer.get(key, userHome);
	}

	/**
	 * Asks the server to copy a curve to newName; both names are URL-encoded.
	 */
	public static boolean saveAs(String curveName, String newName, int deviceID, String colorMode) {
		String aspx = "/elecroc/CurveManager2.aspx?act=saveAs&deviceID=" + deviceID + "&colorMode=" + colorMode + "&curveName=" + Coder.encodeUTF8(curveName) + "&newName=" + Coder.encodeUTF8(newName);
		return HttpUtil.getHttpRequest(aspx);
	}


	/**
	 * 如果files为旧版曲线，则转化为新版文件，并写在新的文本文件中
	 * 如果files为新版曲线，则不作任何处理，直接返回原文件
	 */
	private static File[] convert(File[] files, int deviceID) {
		// The output array matches the input index for index: XML files pass through unchanged,
		// and legacy files are rewritten to ../temp under the same name. An exception stops the
		// loop and is printed, so later slots stay null.
		File[] newFiles = new File[files.length];
		try {
			for (int i = 0; i < files.length; i++) {
				if (isXML(files[i])) {//如果是新的曲线文件，就不管了
					newFiles[i] = files[i];
				} else {//否则，把含有<>------</>的文本文件转成一个xml文档，在写到新文件中
					Document doc = parseCurve41(files[i], deviceID);
					if (doc == null)
						throw new RuntimeException("parse curve file failed!");
					File tempFile = new File("../temp/" + files[i].getName());
					XMLUtil.saveXml(doc, tempFile, "UTF-8");
					newFiles[i] = tempFile;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFiles;
	}

	/**
	 * The legacy layout has XML lines up to a "------" separator, followed by key=value lines. The
	 * XML is rebuilt under a new Curve root holding Parameter (ResParam, ScreenParam) and the
	 * moved TransferCurveSet, and the key=value lines become attributes. A file without the
	 * separator makes readLine return null, which ends in the catch with a null result.
	 */
	private static Document parseCurve41(File f, int deviceID) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			StringBuilder sb = new StringBuilder();
			String line = null;
			//旧格式：XML部分以"------"行结束，其后为键值对参数
			while (!(line = reader.readLine()).equals("------")) {
				// Lines are joined without separators, so line breaks inside the XML text are
				// lost.
				sb.append(line);
			}
			
			// External entities and external DTD loading are switched off before parsing the
			// legacy XML.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(sb.toString())));
			Element curveNode = doc.createElement("Curve");
			Element paramNode = doc.createElement("Parameter");
			curveNode.appendChild(paramNode);
			Element resParamNode = doc.createElement("ResParam");
			Element scnParamNode = doc.createElement("ScreenParam");
			paramNode.appendChild(resParamNode);
			paramNode.appendChild(scnParamNode);
			Element transforSetNode = XMLUtil.selectSingleElement(doc, "//TransferCurveSet");
			// appendChild moves the node out of the old tree, so it survives the old root's
			// removal on the next line.
			curveNode.appendChild(transforSetNode);
			// A document may have only one root element, so the old root is removed before the new
			// Curve root is attached.
			doc.removeChild(doc.getDocumentElement());
			doc.appendChild(curveNode);
			// DirectValue counts as true only when it is "1", and Negative only when it is the
			// literal "true".
			boolean isDirect = transforSetNode.getAttribute("DirectValue").equals("1");
			curveNode.setAttribute("DirectInput", String.valueOf(isDirect));
			boolean isNegative = transforSetNode.getAttribute("Negative").equals("true");
			curveNode.setAttribute("Negative", String.valueOf(isNegative));
			
			transforSetNode.removeAttribute("Name");
			transforSetNode.removeAttribute("DirectValue");
			transforSetNode.removeAttribute("Negative");
			transforSetNode.removeAttribute("IsToneCurve");
			// An XPath starting with "//" searches from the document root, so every TransferCurve
			// in the rebuilt tree is visited.
			for (Element transNode : XMLUtil.selectElementList(transforSetNode, "//TransferCurve")) {
				transNode.removeAttribute("SpotColor");
				String ctrlPoints = transNode.getAttribute("ControlPoints");
				// DOM getAttribute returns an empty string rather than null, so this branch runs
				// for every node, and an absent ControlPoints becomes an empty UICtrlPoints.
				if (ctrlPoints != null) {//将ControlPoints改名为UICtrlPoints
					transNode.setAttribute("UICtrlPoints", ctrlPoints);
					transNode.removeAttribute("ControlPoints");
				}
			}
			
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("DeviceName=")) {
					// A positive legacy ID is replaced by the target deviceID, while zero or
					// negative IDs are kept: with deviceID 9, "DeviceName=3" gives "9" and
					// "DeviceName=-1" gives "-1".
					int id = Integer.parseInt(line.trim().split("=")[1]);
					curveNode.setAttribute("DeviceID", String.valueOf(id > 0 ? deviceID : id));
				} else if (line.startsWith("SameValue=")) {
					boolean isSame = line.trim().split("=")[1].equals("1");
					curveNode.setAttribute("SameValue", String.valueOf(isSame));
				} else if (line.startsWith("DeviceColorMode=")) {
					// "0" maps to Gray and any other value to CMYK.
					String colorMode = line.trim().split("=")[1].equals("0") ? "Gray" : "CMYK";
					curveNode.setAttribute("DeviceColorMode", colorMode);
				} else if (line.startsWith("IgnoreRes=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					resParamNode.setAttribute("IgnoreRes", String.valueOf(isIgnore));
				} else if (line.startsWith("ResX=")) {
					resParamNode.setAttribute("ResX", line.trim().split("=")[1]);
				} else if (line.startsWith("ResY=")) {
					resParamNode.setAttribute("ResY", line.trim().split("=")[1]);
				} else if (line.startsWith("IgnoreDotType=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					scnParamNode.setAttribute("IgnoreDotType", String.valueOf(isIgnore));
				} else if (line.startsWith("DotType=")) {
					// Single quotes are stripped, so "DotType='Round'" stores Round.
					String dotShape = line.trim().split("=")[1].replaceAll("'", "");
					scnParamNode.setAttribute("DotType", dotShape);
				} else if (line.startsWith("IgnoreFreq=")) {
					boolean isIgnore = line.trim().split("=")[1].equals("1");
					scnParamNode.setAttribute("IgnoreFreq", String.valueOf(isIgnore));
				} else if (line.startsWith("ScreenFreq=")) {
					scnParamNode.setAttribute("ScreenFreq", line.trim().split("=")[1]);
				}
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(reader);
		}
	}

	/**
	 * A file counts as the new format exactly when XMLUtil parses it without throwing.
	 */
	private static boolean isXML(File f) {
		try {
			XMLUtil.loadXMLDocument(new FileInputStream(f), "UTF-8");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
