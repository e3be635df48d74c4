/*
 * Wraps the proof server's color-correction HTTP actions for a device selected by its jtpID:
 * listing devices and their corrections, checking, sizing, removing, reading parameters and
 * exporting them. Server queries build an aspx URL, read the response lines through HttpUtil and
 * parse each line into a model object, falling back to an empty collection, -1 or null when no
 * response comes back. Imports let the user pick files with a chooser that reopens the last
 * directory stored in preferences, then hand them to a CCUploadManager. Remote ".plc" files are
 * first decrypted to temporary copies. Exports stream each listed server file over HTTP into a
 * caller-supplied zip stream that can be cancelled.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.Crypter2;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CCDataManager implements IDataManager {
	/**
	 * Shared settings source for localized strings with defaults and for the host name used to
	 * build download URLs.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private CCDataManager() {
	}

	/**
	 * Each response line must look like "type:id:name", for example "3:12:Printer" gives
	 * ProofDevice(3, 12, "Printer"); only the first three colon fields are read, and a non-numeric
	 * type or id throws NumberFormatException out of the loop.
	 */
	public static ArrayList<ProofDevice> getProofDeviceList() {
		String aspx = "/elecroc/proofmanager.aspx?act=getProofDevice";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		// A null response yields an empty list, so callers can iterate without a null check.
		if (strList == null) {
			return new ArrayList<ProofDevice>(0);
		}

		ArrayList<ProofDevice> deviceList = new ArrayList<ProofDevice>(
				strList.size());
		for (String str : strList) {
			String[] sa = str.split(":");
			int jtpType = Integer.parseInt(sa[0]);
			int jtpID = Integer.parseInt(sa[1]);
			deviceList.add(new ProofDevice(jtpType, jtpID, sa[2]));
		}

		return deviceList;
	}

	public static Vector<Info> getColorCorrectionInfo(int jtpID) {
		String aspx = "/elecroc/proofmanager.aspx?act=getAllCCInfo&jtpID="
				+ jtpID;
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<Info>(0);
		}

		Vector<Info> data = new Vector<Info>(strList.size());
		for (String str : strList) {
			// The pipe must be escaped because split takes a regular expression; Info receives
			// every field of the line unchanged.
			String[] sa = str.split("\\|");
			data.add(new Info(sa));
		}

		return data;
	}

	public static String[] checkCCExists(int jtpID, String[] fileNames) {
		String aspx = "/elecroc/ProofManager.aspx?act=checkCCExists&jtpID="
				+ jtpID;
		// The file names are sent as the request body, and the reply text is split into one string
		// per line.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);

		return result.getResponBuffer().toString().split("\n");
	}

	public static boolean removeCC(int jtpID, String ccName) {
		// The name is UTF-8 encoded so spaces or non-ASCII characters survive the query string.
		String aspx = "/elecroc/ProofManager.aspx?act=removeCC&jtpID=" + jtpID
				+ "&ccName=" + Coder.encodeUTF8(ccName);
		return HttpUtil.getHttpRequest(aspx);
	}

	public static BigDecimal getCCSize(int jtpID, String ccName) {
		String aspx = "/elecroc/ProofManager.aspx?act=getCCSize&jtpID="
				+ jtpID + "&ccName=" + Coder.encodeUTF8(ccName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			// -1 marks "no response", so callers must check for a negative size before using it as
			// a divisor.
			return new BigDecimal(-1);
		}

		// Only the first response line is read, and it must be a plain decimal number or the
		// constructor throws NumberFormatException.
		return new BigDecimal(strList.get(0));
	}

	public static boolean importCC(JFrame owner, ProofDevice device) {
		boolean ret = false;
		String aspx = "/elecroc/ProofManager.aspx?act=importCC&jtpID="
				+ device.getJtpID();
		CCUploadStrategy uploadStrategy = new CCUploadStrategy(aspx);
		CCUploadManager uploadManager = new CCUploadManager(owner, device,
				uploadStrategy);
		uploadManager
				.setOverWritePrompt(param
						.getString("message.upload.exists.confirm",
								"The file already exists, do you want to replace it?"));
		// Both single correction files and zipped packages can be picked, and the first suffix is
		// the one shown in the filter description.
		String[] suffix = { COLOR_CORRECT_FILE_POSTFIX, COLOR_CORRECT_ZIP_POSTFIX };
		String approveStr = param.getString(
				"colorCorrection.importFile",
				"Import Color Correction File");
		String desc = param.getString("colorCorrection.ccFile",
				"Founder Elecroc Color Correction File(\"" + suffix[0] + "\")");
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix, lastOpenedDir,
				approveStr, desc);
		// checkFile screens the chosen files against the same suffixes, and a cancelled chooser or
		// an empty result ends the import with false before anything is uploaded.
		files = uploadManager.checkFile(files, suffix);
		if (files == null || files.length == 0) {
			return false;
		}

		// Storing the directory of the first file lets the next import, local or remote, open in
		// the same place.
		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}

		ret = uploadManager.upload(files);
		return ret;
	}

	public static void showImportInfo(boolean bRet) {
		if (bRet) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("message.import.succeed"), param
					.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("message.import.fail"), param
					.getResourceString("message.info"),
					JOptionPane.OK_OPTION);
		}
	}

	/**
	 * Only fs[0] is extracted, into ../temp/proofColorCorrect/ relative to the working directory,
	 * keeping each entry's relative path. Any exception returns false, and entries already written
	 * stay on disk.
	 */
	public static boolean unzipCcfiles(Component owner, File[] fs) {
		boolean bRet;

		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[524288];
		String temDir="../temp/proofColorCorrect/";
		int len = 0;
		
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if(!dir.exists()) {
				dir.mkdirs();
			}			
			// The canonical form resolves ".." and links so the containment test below compares
			// real paths.
			File baseDir = dir.getCanonicalFile();

			while ((e = zipIs.getNextEntry()) != null) {	
				String temfile = temDir;
				String name = e.getName();
				temfile += name;
				File cc = new File(temDir + e.getName());
				// Entries whose names resolve outside the temp directory, such as "../x.pcc", are
				// skipped rather than written.
				if (!isInsideDir(baseDir, cc)) {
					zipIs.closeEntry();
					continue;
				}
				if (e.isDirectory()) {
					cc.mkdirs();
					zipIs.closeEntry();
					continue;
				}
				// Files may come before their directory entries in the archive, so parent folders
				// are created on demand.
				if(!cc.getParentFile().exists()) {
					cc.getParentFile().mkdirs();
				}			
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}
				// Each entry's output stream is closed before moving on, so only one output file
				// is open at a time.
				IOStreamUtil.close(bufOs);								
				zipIs.closeEntry();
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		finally {
			IOStreamUtil.close(zipIs, bufIs);
		}
		bRet = true;
		return bRet;
		
	}
	
	private static boolean isInsideDir(File baseDir, File f) throws IOException {
		// Appending the separator prevents a sibling such as "proofColorCorrectX" from matching
		// the base directory "proofColorCorrect" by prefix alone.
		String base = baseDir.getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	public static boolean upload(Component owner, File[] files,
			MyCounter counter, ICancelable notifyObj) {
		return true;
	}
	
	public static boolean importRemoteCC(JFrame owner, ProofDevice device) {
		SystemParam param = SystemParam.getInstance();
		String aspx = "/elecroc/ProofManager.aspx?act=importCC&jtpID="
				+ device.getJtpID();
		CCUploadStrategy uploadStrategy = new CCUploadStrategy(aspx);
		CCUploadManager uploadManager = new CCUploadManager(owner, device,
				uploadStrategy);
		uploadManager
				.setOverWritePrompt(param
						.getString("message.upload.exists.confirm",
								"The file already exists, do you want to replace it?"));
		// Only encrypted remote files are offered here; they are decrypted locally and the plain
		// copies are uploaded.
		String[] suffix = { REMOTE_COLOR_CORRECT_FILE_POSTFIX };
		String approveStr = param.getString(
				"colorCorrection.importFile",
				"Import Color Correction File");
		String desc = param.getString("colorCorrection.RemoteCcFile",
				"Founder Elecroc Remote Color Correction File(\"" + suffix[0] + "\")");
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix, lastOpenedDir,
				approveStr, desc);
		files = uploadManager.checkFile(files, suffix);
		if (files == null || files.length == 0) {
			return false;
		}

		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}
		// decrypt each remote file into a "temp" sub directory before uploading
		File[] fs = new File[files.length];
		for (int i = 0; i < files.length; i++) {
			if (files[i].getAbsolutePath().endsWith(REMOTE_COLOR_CORRECT_FILE_POSTFIX)) {
				try {
					String parent = files[i].getParent();
					(new File(parent + "//" + "temp")).mkdir();
					// Each copy goes to a "temp" folder beside its source, keeping the short name
					// with a ".plc" suffix.
					File dest = new File(parent + "//" + "temp"
							+ "//" + FileUtil.getShortName(files[i]) + ".plc".trim());
					Crypter2.decrypt(files[i].getAbsolutePath(), dest.getAbsolutePath());
					fs[i] = dest;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		List<File> ready = new ArrayList<File>(fs.length);
		for (File f : fs) {
			if (f != null) {
				ready.add(f);
			}
		}
		fs = ready.toArray(new File[ready.size()]);
		// If every decryption failed, nothing is uploaded and the import reports false.
		if (fs.length == 0) {
			return false;
		}
		boolean bRet = uploadManager.upload(fs);
		// Only the decrypted temporary copies are deleted, whether or not the upload succeeded;
		// the user's originals are kept.
		for (File file : fs) {
			file.delete();
		}
		return bRet;		
	}
	
	public static String getLastOpenedDir(DirectoryChooserOp op) {
		// Both import paths share the "ColorSolution" key under this class, so they remember one
		// common directory.
		return PreferencesUtil.getDefaultDirPath(CCDataManager.class, "ColorSolution", op);
	}

	public static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(CCDataManager.class, "ColorSolution", op, f);
	}

	public static boolean exportCC(int jtpID, String ccName,
			MyZipOutputStream zipOs) throws IOException {
		// The server lists every file of the named correction, and each path is cut down to a name
		// relative to the device folder.
		String aspx = "/elecroc/proofmanager.aspx?act=listCC&jtpID=" + jtpID
				+ "&ccName=" + Coder.encodeUTF8(ccName);
		
		// strips the server-side directory prefix from each listed path
		ICommand cmd = new ICommand() {
			@Override
			public String execute(String str) {
				// The prefix length is the fixed path (42 characters) plus the jtpID's digit count
				// plus 3; for jtpID 12 that gives 47, and with a 5-character host name the
				// substring starts at index 52. Backslashes then become forward slashes to form
				// zip entry names.
				int trimLen = ("\\Elecroc\\Resources\\Proof2\\ColorCorrection\\"
						.length() + String.valueOf(jtpID).length()) + 3;
				int p = SystemParam.getInstance().getHostName().length() + trimLen;
				return str.substring(p).replaceAll("\\\\", "/");
			}
		};
		List<String> subFiles = HttpUtil.getHttpResponseData(aspx, cmd);
		if (subFiles == null || subFiles.size() == 0) {
			// An empty listing is treated as failure and thrown unchecked, so CCDownloadManager's
			// IOException handler does not catch it.
			throw new RuntimeException("Get color correction pakage data failed!");
		}
		
		return zipDir("/Resources/Proof2/ColorCorrection/" + jtpID + "/", "",
				subFiles, zipOs);
	}

	private static boolean zipDir(String httpDir, String subDir,
			List<String> subFiles, MyZipOutputStream zipOs) throws IOException {
		// An empty subDir means the entries are written at the archive root, with no directory
		// entry of their own.
		if (subDir != null && !subDir.equals("")) {
			zipOs.putNextEntry(new ZipEntry(subDir));
		}
		
		String server = SystemParam.getInstance().getHostName();
		// One 16 KB buffer is reused for every file fetched over HTTP.
		byte[] buffer = new byte[16384];
		
		for (String item : subFiles) {
			// Cancellation is checked before each entry and inside each copy; returning false
			// leaves the zip partly written and unclosed.
			if (zipOs.isCanceled()) {
				return false;
			}
			
			zipOs.putNextEntry(new ZipEntry(subDir + item));
			// Listed items ending with "/" become directory entries with no content.
			if (!item.endsWith("/")) {
				if (!zipFileByHttp(zipOs, server, HttpUtil.buildDownloadURL(httpDir + subDir + item), buffer)) {
					return false;
				}
			}
			
			zipOs.closeEntry();
			zipOs.flush();
		}
		
		return true;
	}

	private static boolean zipFileByHttp(MyZipOutputStream zipOs, String server,
			String srcFilePath, byte[] buf) throws IOException {
		// The file is fetched over plain HTTP from the configured host, and the stream is closed
		// in finally even when the copy stops early for cancellation.
		URL url = new URL("http", server, srcFilePath);
		BufferedInputStream bufIs = null;
		
		try {
			bufIs = new BufferedInputStream(url.openStream());
			int len = 0;

			while ((len = bufIs.read(buf)) > 0) {
				if (zipOs.isCanceled()) {
					return false;
				}

				zipOs.write(buf, 0, len);
			}

			return true;
		} finally {
			IOStreamUtil.close(bufIs);
		}
	}
	
	/**
	 * Returns null both when the server gives no response and when reading or parsing throws.
	 */
	public static INIFileAccessor getColorCorrectionParam(int jtpID, String ccName) {
		String aspx = "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName=" + Coder.encodeUTF8(ccName) + "&jtpID=" + jtpID;
		try {
			List<String> strList = HttpUtil.getHttpResponseData(aspx, "UTF-8");
			if (strList == null) {
				return null;
			}

			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Matches known printer model names, ignoring case, to a color-plane count string; any other
	 * name returns an empty string. The second group also accepts any name that starts with "Canon
	 * iPF 8100", but that check is case-sensitive.
	 */
	public static String getColorPlaneFromDeviceName(String deviceName) {
		String colorPlane = "";
		if (deviceName.equalsIgnoreCase("Canon iPF 500")
				|| deviceName.equalsIgnoreCase("Canon iPF 510")
				|| deviceName.equalsIgnoreCase("Canon iPF 600")
				|| deviceName.equalsIgnoreCase("Canon iPF 610")
				|| deviceName.equalsIgnoreCase("Canon iPF 700")
				|| deviceName.equalsIgnoreCase("Canon iPF 710")) {
			colorPlane = "5";
		} else if (deviceName.equalsIgnoreCase("Canon iPF 5000")
				|| deviceName.equalsIgnoreCase("Canon iPF 5100")
				|| deviceName.equalsIgnoreCase("Canon iPF 6100")
				|| deviceName.equalsIgnoreCase("Canon iPF 8000")
				|| deviceName.equalsIgnoreCase("Canon iPF 8100")
				|| deviceName.startsWith("Canon iPF 8100")
				|| deviceName.equalsIgnoreCase("Canon iPF 9000")
				|| deviceName.equalsIgnoreCase("Canon iPF 9100")) {
			colorPlane = "12";
		} else if (deviceName.equalsIgnoreCase("Canon iPF 8000S")
				|| deviceName.equalsIgnoreCase("Canon iPF 9000S")) {
			colorPlane = "8";
		}
		return colorPlane;
	}


	public static final String COLOR_CORRECT_FILE_POSTFIX = ".pcc";
	public static final String COLOR_CORRECT_ZIP_POSTFIX = ".pccz";
	public static final String REMOTE_COLOR_CORRECT_FILE_POSTFIX= ".plc";

}
