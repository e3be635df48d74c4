/*
 * Manages profile files kept on a server behind the "/elecroc/filesysutil.aspx" endpoint: it
 * lists, deletes, downloads (text or binary) and uploads them in chunks, and wraps these calls in
 * Swing dialogs for import, single export and zipped multi-file export. The int type codes are the
 * shared key: typeToString gives the server "dst"/"type" value, getFilePostfix the expected
 * suffix, getFileFilter the chooser filter and getCatalog the preferences key for the remembered
 * directory. Downloads and archive extraction work through "../temp", resolved against the process
 * working directory. Ink profiles are INI files whose sections hold a density and an ink type
 * stored as a ColorType ordinal.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.INIFileAccessor.Section;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.trap.ColorType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ProfileDataManager
{
	/**
	 * Shared singleton that supplies both the server URLs and the localized dialog strings.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Type codes 0 to 4. Every public method that takes an int type passes it through the four
	 * mapping methods at the end of the class, so a new code must be added to all of them.
	 */
	public static final int PREFLIGHT = 0;
	public static final int TRAP = 1;
	public static final int ACTIONLIST = 2;
	public static final int PREFLIGHT_ACC = 3;
	public static final int TRAP_INK = 4;

	/**
	 * Suffixes are matched against lowercased file names in uploadTrapFile, exportProfile and the
	 * zip exports, so they have to stay lower case or no name would ever match.
	 */
	public static String PREFLIGHT_PITSTOP_POST = ".ppp";
	public static String TRAP_ACC_POST = ".tfc";
	public static String PREFLIGHT_PITSTOP_ACTION_POST = ".eal";
	public static String PREFLIGHT_ACC_POST = ".pfc";
	public static String TRAP_INK_POST = ".ink";
	/**
	 * The archive suffixes choose the unzip path in importProfile, where they are compared against
	 * the file name as typed, without lowering case.
	 */
	public static String TRAP_INK_ZIP = ".inkz";
	public static String PREFLIGHT_PITSTOP_ZIP = ".pppz";
	public static String PREFLIGHT_PITSTOP_ACTION_ZIP = ".ealz";

	/**
	 * Selects the request in exportProfile: TXT uses act=download and copies the response as is,
	 * BIN uses act=download_bin and drops the first two bytes.
	 */
	public static final int DOWNLOAD_MODE_TXT = 0;
	public static final int DOWNLOAD_MODE_BIN = 1;

	/**
	 * Built once and shared by every chooser; each filter accepts directories plus any name that
	 * ends in one of its suffixes, ignoring case.
	 */
	private static FileFilter pppFilter = createFileFilter(new String[] { ".ppp", ".pppz" }, "PPP(*.ppp, *.pppz)");
	private static FileFilter tfcFilter = createFileFilter(new String[] { ".tfc" }, "Trap Profile File(*.tfc)");
	private static FileFilter ealFilter = createFileFilter(new String[] { ".eal", ".ealz" }, "EAL(*.eal, *.ealz)");
	private static FileFilter pfcFilter = createFileFilter(new String[] { ".pfc" }, "Preflight Profile File(*.pfc)");
	private static FileFilter inkFilter = createFileFilter(new String[] { ".ink", ".inkz" }, "Founder ink File(*.ink, *.inkz)");

	/**
	 * Creates "../temp" relative to the working directory; the static download and unzip methods
	 * create the folders they need themselves.
	 */
	private ProfileDataManager()
	{
		File tmp = new File("../temp");
		tmp.mkdir();
	}

		
		/**
		 * Parses an INI ink file into rows of [section name, ColorType, Float density], one row
		 * per section in the order the accessor enumerates them. A value that is not a number, or
		 * an nInkType outside the ColorType range, throws out of the method instead of skipping
		 * that section.
		 */
		public static Vector<Object[]> getInkData(File inkName)
		{
			Vector<Object[]> result = new Vector<Object[]>();
			INIFileAccessor iniFile = new INIFileAccessor(false);
			iniFile.reload(inkName);
			Enumeration<?> sectionsEnum = iniFile.EnumSections();
			while(sectionsEnum.hasMoreElements())
			{
				Section section = (Section)sectionsEnum.nextElement();
				Object[] inkElement = new Object[3];
				inkElement[0] = section.getName();
				// nInkType is an ordinal: nInkType=2 picks ColorType.values()[2], the third
				// constant in declaration order. saveInkData writes the same index back, so the
				// enum order must not change.
				inkElement[1] = ColorType.values()[Integer.parseInt(section.get("nInkType"))];
				inkElement[2] = Float.parseFloat(section.get("fDensity"));
				result.add(inkElement);
			}
			return result;
		}

		/**
		 * 
		 * @param inkName
		 * @return
		 * ink文件每个节点的格式为元素数为3的数组，数组的格式为
		 * 0 : 墨水名
		 * 1 : 墨水类型
		 * 2 : 密度
		 */
		public static Vector<Object[]> getInkData(String inkName)
		{
			// Downloads the named file in text mode into "../temp/<inkName>" first, then parses
			// that local copy with the File overload.
			doDownload(inkName, typeToString(TRAP_INK), "Founder");
			File destFile = new File("../temp/" + inkName);
			return getInkData(destFile);
		}

		/**
		 * Writes rows shaped like those from getInkData back out as INI text; for example ["Cyan",
		 * t, 1.5f] becomes "[Cyan]", "fDensity=1.5" and "nInkType=" followed by the ordinal of t.
		 * An existing destFile is overwritten.
		 */
		public static void saveInkData(File destFile, List<Object[]> data)
		{
			PrintStream writer = null;
			try
			{
				// Opening the stream with a named charset can throw FileNotFoundException or
				// UnsupportedEncodingException; both are IOExceptions and end in the catch below.
				writer = new PrintStream(destFile, "UTF-8");
				ColorType[] allColorType = ColorType.values();
				for(Object[] objects: data)
				{
					writer.print("[");
					writer.print(objects[0].toString());
					writer.println("]");
					
					writer.print("fDensity=");
					writer.println(objects[2].toString());
					
					writer.print("nInkType=");
					//Write Ink type by index
					for(int i = 0; i<allColorType.length; i++)
					{
						// The ink type is found by equals against every constant, so its position
						// in the array is the value written.
						if(allColorType[i].equals(objects[1]))
						{
							writer.println(i);
							break;
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(writer == null)
				{
					return;
				}
				writer.flush();
				writer.close();
			}
		}
	

	/**
	 * 0表示文件名，1表示最后修改时间
	 * 
	 */
	public static Vector getProfileList(int type)
	{
		// Each element is a String[]{fileName, lastModifiedTime}; the list is empty when the
		// request fails before any data line is read.
		Vector v = new Vector();
		String dst = typeToString(type);
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=").append(dst);
		aspFile.append("&type=list");
		try
		{
			URL url = param.getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// The first response line is a log line and is skipped; data lines start with the
			// second.
			String read = br.readLine(); // 第一行为日志；
			if (read != null)
			{
				while ((read = br.readLine()) != null)
				{
					// Only lines with exactly two "|"-separated tokens are kept. StringTokenizer
					// drops empty tokens, so "a||b" still counts as two, while a name that
					// contains "|" yields three and the line is dropped.
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2)
					{
						String fileName = token.nextToken();
						String lastModifiedTime = token.nextToken();
						// lastModifiedTime时间类型从指定的语言环境转换成标准的格式
						DateFormat formatter;
						try
						{
							// Each branch parses and formats with the same pattern, so the value
							// keeps the pattern it arrived in; the round trip pads fields, for
							// example a time of "9:5:0" comes back as "09:05:00".
							formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
						}
						catch (ParseException exp)
						{
							formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); // 美国的时间格式
							try
							{
								lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
							}
							catch (ParseException exp2)
							{
								// A time that fits neither pattern is kept as an empty string, so
								// the file still appears in the list.
								lastModifiedTime = "";
							}
						}
						v.addElement(new String[] { fileName, lastModifiedTime });
					}
				}
			}
			br.close();
		}
		catch (IOException e2)
		{
			// An I/O failure returns whatever rows were gathered before it.
			e2.printStackTrace();
		}

		return v;
	}

	/**
	 * 删除管理器的配置文件
	 * 
	 * @param file
	 *            要删除的配置文件名
	 * @return
	 */
	public static boolean deleteProfile(int type, String file)
	{
		// The file name is encoded with Coder.encodeUTF8 before being put into the query. Success
		// means the first response line starts with "0"; an empty response, a bad URL or any I/O
		// error gives false.
		String dst = typeToString(type);

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("del");
		aspFile.append("&file=").append(Coder.encodeUTF8(file));
		try
		{
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String ret = br.readLine();
			br.close();

			return ret != null && ret.startsWith("0");
		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * 从服务器下载指定的文件
	 * 
	 * @param filename
	 *            : 服务器上文件名称
	 * @param type
	 *            : 配置管理类型
	 * @param provider
	 * @return : true为成功下载，false为下载失败
	 */
	public static boolean doDownload(String filename, String type, String provider)
	{
		// Refuses to download when "../temp" exists as a plain file; otherwise the folder is
		// created if missing and the file lands in "../temp/<filename>".
		boolean bRet = true;
		File temp = new File("../temp");
		if (temp.exists() && temp.isFile())
		{
			System.out.println("temp存在，但不是目录而是文件，无法再创建temp目录,请删除temp文件后重试一次!");
			bRet = false;
		}
		else
		{
			temp.mkdir();
			File destFile = new File("../temp/" + filename);
			bRet = doDownload(filename, type, provider, destFile);
		}

		return bRet;
	}

	/**
	 * Requests act=download and copies the response body unchanged into destFile in 2048-byte
	 * chunks. filename and provider are UTF-8 encoded, but type is appended as given. Any
	 * exception returns false; destFile is opened only after the connection succeeds, so a failed
	 * connect leaves no new file, while a failure during the copy leaves a partial one.
	 */
	public static boolean doDownload(String filename, String type, String provider, File destFile)
	{
		boolean bRet = true;
		BufferedInputStream in = null;
		FileOutputStream out = null;
		try
		{
			StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
			strBuf.append("?act=download");
			strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
			strBuf.append("&type=" + type + "&provider=" + Coder.encodeUTF8(provider));
			URL url = new URL(strBuf.toString());
			in = new BufferedInputStream(url.openStream());
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf, 0, buf.length)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch (Exception exp)
		{
			bRet = false;
			exp.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(in,out);
		}
		return bRet;
	}

	/**
	 * 
	 * 下载二进制文件到本地
	 * 
	 * @param filename
	 *            : 服务器上文件名称
	 * @param type
	 *            : 配置管理类型
	 * @param provider
	 * @return : true为成功下载，false为下载失败
	 */
	public static boolean downLoad_bin(String filename, String type, String provider, File destFile)
	{
		// Like the text download but with act=download_bin. The first two bytes of the response
		// are read and dropped, so a 10-byte response writes 8 bytes to destFile.
		boolean bRet = true;
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		try
		{
			StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
			strBuf.append("?act=download_bin");
			strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
			strBuf.append("&type=" + type + "&provider=" + Coder.encodeUTF8(provider));
			URL url = new URL(strBuf.toString());
			is = new BufferedInputStream(url.openStream());
			// reads the data sent by the server
			int r;
			// An empty response returns false before destFile is created; the finally block still
			// closes the input stream.
			if ((r = is.read()) == -1)
			{
				return false;
			}
			// The second leading byte is discarded as well; if the response holds only one byte,
			// the copy loop below ends at once and an empty destFile is written.
			is.read(); // no use

			os = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buf = new byte[2048];
			int len;
			while ((len = is.read(buf, 0, buf.length)) > 0)
			{
				os.write(buf, 0, len);
			}
		}
		catch (Exception exp)
		{
			bRet = false;
			exp.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(is, os);
		}
		return bRet;
	}

	/**
	 * 保存管理器数据文件
	 * 
	 * @param file
	 *            : 管理器数据文件
	 * @return : true为成功，false为失败
	 */
	public static boolean doUpload(File file, String type, String provider, boolean delFile)
	{
		// Sends the file in pieces of at most 2 MiB, each posted under the same file name through
		// postData; for example a 5 MiB file goes out as three posts of 2, 2 and 1 MiB.
		boolean bRet = true;
		byte[] buf = new byte[2 * 1024 * 1024];
		BufferedInputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(file));
			int len;
			// The read comes before the bRet test, so once a post fails one more chunk is read but
			// not sent, and the loop ends.
			while ((len = in.read(buf, 0, buf.length)) != -1 && bRet)
			{
				bRet = postData(file.getName(), buf, len, type, provider);
			}
			in.close();
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			bRet = false;
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// When delFile is set, the local file is deleted whether or not the upload succeeded.
		if (delFile)
		{
			file.delete();
		}
		return bRet;
	}

	/**
	 * 获取个性化配置的目录
	 * 
	 * @return 上次打开的目录
	 */
	public static String getLastOpenedDir(String catalog, DirectoryChooserOp op)
	{
		// The remembered directory is stored under this class, the catalog from getCatalog and the
		// import/export operation, so each profile type and direction has its own last folder.
		return PreferencesUtil.getDefaultDirPath(ProfileDataManager.class, catalog, op);
	}

	/**
	 * 保存配置文件的路径，供以后使用
	 * 
	 * @param f
	 */
	public static void saveCurrentDir(String catalog, DirectoryChooserOp op, File f)
	{
		PreferencesUtil.saveCurrentDir(ProfileDataManager.class, catalog, op, f);
	}

	/**
	 * Asks for one file using the type's filter, remembers its folder, then uploads it directly
	 * or, for an archive suffix, unpacks it and uploads each entry; the result is shown in a
	 * dialog and also returned.
	 */
	public static boolean importProfile(JFrame jf, int type, String provider)
	{
		boolean bRet = false;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText(param.getResourceString("command.add"));
		fileChooser.setApproveButtonToolTipText(param.getResourceString("command.add"));;
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(getFileFilter(type));
		String catalog = getCatalog(type);
		String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.IMPORT);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		int result = fileChooser.showDialog(jf, param.getResourceString("dialog.Select"));
		if (result == JFileChooser.APPROVE_OPTION)
		{
			// Passed through as the default "go ahead" flag, so an upload proceeds unless the user
			// declines an overwrite.
			boolean b = true;
			File file = fileChooser.getSelectedFile();
			saveCurrentDir(catalog, DirectoryChooserOp.IMPORT, file);

			if (!file.exists())
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("message.upload.notExists"), param.getResourceString("profile.alertitle"),
						JOptionPane.WARNING_MESSAGE);
				return bRet;
			}
			
				String fileName = file.getName();
				// The archive test depends only on the suffix, not on the type, so any of the
				// three archive kinds goes to unzipTrapFile.
				if(fileName.endsWith(TRAP_INK_ZIP) || fileName.endsWith(PREFLIGHT_PITSTOP_ZIP) || fileName.endsWith(PREFLIGHT_PITSTOP_ACTION_ZIP))
				{
					bRet = unzipTrapFile(jf, file, type, bRet, b, provider);
				}
				else
				{
					bRet = uploadTrapFile(fileName, type, bRet, b, jf, file, provider);
				}
				showImportInfo(bRet, jf);
		}
		return bRet;
	}

	/**
	 * 导出指定的管理器文件到本地
	 * 
	 * @param fileName
	 *            ： 文件名
	 * @param type
	 *            : 管理器类型
	 * @param provider
	 */
	public static boolean exportProfile(String fileName, int type, String provider, int mode)
	{
		boolean bRet = false;

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(getFileFilter(type));

		String catalog = getCatalog(type);
		String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		// Pre-selects the server file name inside the last export folder.
		File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + fileName);
		fileChooser.setSelectedFile(destFile);
		int result = fileChooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			destFile = fileChooser.getSelectedFile();
			saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);

			String fileNamePostfix = getFilePostfix(type);
			String filePathName = destFile.getAbsolutePath();
			// The suffix is added when the lowercased path lacks it: "Job" becomes "Job.ppp" for
			// PREFLIGHT, while "JOB.PPP" is kept.
			if (!filePathName.toLowerCase().endsWith(fileNamePostfix))
			{
				destFile = new File(filePathName + fileNamePostfix);
			}
			if (destFile.exists())
			{
				int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"), JOptionPane.YES_NO_OPTION);
				if (val != JOptionPane.YES_OPTION)
				{
					return false;
				}
			}
			String stype = typeToString(type);

			boolean val = false;
			// A mode other than the two constants downloads nothing, and the failure dialog is
			// shown.
			if (mode == DOWNLOAD_MODE_BIN)
			{
				val = downLoad_bin(fileName, stype, provider, destFile);
			}
			else if (mode == DOWNLOAD_MODE_TXT)
			{
				val = doDownload(fileName, stype, provider, destFile);
			}

			showInfoDlg(val);
		}
		return bRet;
	}

	/**
	 * 导出指定的管理器文件到本地,打包成压缩文件
	 * 
	 * @param fileNames
	 *            ： 文件名
	 * @param type
	 *            : 管理器类型
	 * @param provider
	 */
	public static boolean zipProfile(String[] fileNames, int type, String provider, int mode)
	{
		// Lets the user pick one archive path, downloads each named file in text mode into a
		// per-type temp folder and writes them as entries of a single zip. Only TRAP_INK and
		// ACTIONLIST get a default name, temp folder and archive suffix; other types get empty
		// strings.
		boolean bRet = false;
		String temdir = "";

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(getFileFilter(type));

		String catalog = getCatalog(type);
		String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		String profileName = "";
		if (type == TRAP_INK)
		{
			profileName = "trapProfiles";
		}
		else if (type == ACTIONLIST)
		{
			profileName = "preflightAcionlists";
		}
		File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + profileName);
		fileChooser.setSelectedFile(destFile);
		int result = fileChooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			if (type == TRAP_INK)
			{
				temdir = "../temp/trapProfile/";
			}
			else if (type == ACTIONLIST)
			{
				temdir = "../temp/preflightActionlist/";
			}
			File dir = new File(temdir);
			if (!dir.exists())
			{
				// mkdir creates only the last folder, so this relies on "../temp" already
				// existing.
				dir.mkdir();
			}
			String stype = typeToString(type);
			boolean ret = false;

			// Already known to be true inside the enclosing branch, so this block always runs.
			if (result == JFileChooser.APPROVE_OPTION)
			{
				destFile = fileChooser.getSelectedFile();
				saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);
				String fileNamePostfix = "";

				if (type == TRAP_INK)
				{
					fileNamePostfix = TRAP_INK_ZIP;
				}
				else if (type == ACTIONLIST)
				{
					fileNamePostfix = PREFLIGHT_PITSTOP_ACTION_ZIP;
				}
				String filePathName = destFile.getAbsolutePath();
				// With an empty postfix, endsWith("") is true and no suffix is added.
				if (!filePathName.toLowerCase().endsWith(fileNamePostfix))
				{
					destFile = new File(filePathName + fileNamePostfix);
				}
				if (destFile.exists())
				{
					int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"),
							JOptionPane.YES_NO_OPTION);
					if (val != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}
			}

			try
			{
				BufferedInputStream bufIs = null;
				BufferedOutputStream bufOs = null;
				ZipOutputStream zipOs = null;
				byte[] buf = new byte[16 * 1024];

				// The archive is created before any download, so a failed file is simply left out
				// of it.
				bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
				zipOs = new ZipOutputStream(bufOs);

				for (int m = 0; m < fileNames.length; m++)
				{
					String name = fileNames[m];
					// Downloaded copies stay in the temp folder after zipping.
					File temf = new File(temdir + name);
					if (doDownload(name, stype, provider, temf))
					{
						FileInputStream fis = new FileInputStream(temdir + name);
						bufIs = new BufferedInputStream(fis);

						ZipEntry e = null;
						e = new ZipEntry(name);
						zipOs.putNextEntry(e);
						int len2 = 0;
						while ((len2 = bufIs.read(buf)) > 0)
						{
							// 输出到OutputStream中
							zipOs.write(buf, 0, len2);
						}
						zipOs.closeEntry();
						IOStreamUtil.close(fis);
						// ret is overwritten for every file, so the final dialog reflects only the
						// last file's download.
						ret = true;
					}
					else
					{
						ret = false;
					}

					IOStreamUtil.close(bufIs);
				}
				// 结束，关闭流
				IOStreamUtil.close(zipOs, bufOs);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			showInfoDlg(ret);
		}
		return bRet;
	}
	
	/**
	 * 显示导出结果
	 * 
	 * @param ret
	 */
	private static void showInfoDlg(boolean ret)
	{
		if (ret)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.exportOK"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.exportFail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * 导出指定的管理器文件到本地,打包成压缩文件
	 * 
	 * @param fileNames
	 *            ： 文件名
	 * @param type
	 *            : 管理器类型
	 * @param provider
	 */
	public static boolean zipPreflightProfile(String[] fileNames, int type, String provider, int mode)
	{
		// Same flow as zipProfile but fixed for preflight profiles: the default name is
		// "preflightProfiles", the archive suffix is ".pppz" and files are fetched with the binary
		// download.
		boolean bRet = false;

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(getFileFilter(type));

		String catalog = getCatalog(type);
		String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.EXPORT);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		String profileName = "preflightProfiles";
		File destFile = new File(fileChooser.getCurrentDirectory().getAbsolutePath() + File.separator + profileName);
		fileChooser.setSelectedFile(destFile);
		int result = fileChooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			String temdir = "../temp/preflightProfile/";
			File dir = new File(temdir);
			if (!dir.exists())
			{
				// mkdirs also creates "../temp" when it is missing.
				dir.mkdirs();
			}
			String stype = typeToString(type);
			boolean ret = false;

			if (result == JFileChooser.APPROVE_OPTION)
			{
				destFile = fileChooser.getSelectedFile();
				saveCurrentDir(catalog, DirectoryChooserOp.EXPORT, destFile);
				String fileNamePostfix = PREFLIGHT_PITSTOP_ZIP;

				String filePathName = destFile.getAbsolutePath();
				if (!filePathName.toLowerCase().endsWith(fileNamePostfix))
				{
					destFile = new File(filePathName + fileNamePostfix);
				}
				if (destFile.exists())
				{
					int val = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"),
							JOptionPane.YES_NO_OPTION);
					if (val != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}
			}

			try
			{
				BufferedInputStream bufIs = null;
				BufferedOutputStream bufOs = null;
				ZipOutputStream zipOs = null;
				byte[] buf = new byte[16 * 1024];

				bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
				zipOs = new ZipOutputStream(bufOs);

				for (int m = 0; m < fileNames.length; m++)
				{
					String name = fileNames[m];
					File temf = new File(temdir + name);
					// The binary download strips the two leading bytes before each file is added
					// as a zip entry.
					if (downLoad_bin(name, stype, provider, temf))
					{
						FileInputStream fis = new FileInputStream(temdir + name);
						bufIs = new BufferedInputStream(fis);

						ZipEntry e = null;
						e = new ZipEntry(name);
						zipOs.putNextEntry(e);
						int len2 = 0;
						while ((len2 = bufIs.read(buf)) > 0)
						{
							// 输出到OutputStream中
							zipOs.write(buf, 0, len2);
						}
						zipOs.closeEntry();
						IOStreamUtil.close(fis);
						ret = true;
					}
					else
					{
						ret = false;
					}

					IOStreamUtil.close(bufIs);
				}
				// 结束，关闭流
				IOStreamUtil.close(zipOs, bufOs);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}

			showInfoDlg(ret);
		}
		return bRet;
	}

	/**
	 * 上传单个配置文件，已存在时提示是否覆盖
	 * 
	 * @param fileName
	 * @param type
	 * @param bRet
	 * @param b
	 * @param jf
	 * @param file
	 * @param provider
	 * @return
	 */
	public static boolean uploadTrapFile(String fileName, int type, boolean bRet, boolean b, JFrame jf, File file, String provider)
	{
		// Uploads one local file after checking its suffix against the type and, if a server file
		// of that name exists, asking to overwrite. When the suffix does not match or the user
		// cancels, the incoming bRet is returned unchanged; b decides whether to upload when there
		// is no conflict.
		String fileNamePostfix = getFilePostfix(type);
		if (!fileName.toLowerCase().endsWith(fileNamePostfix))
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("message.upload.typeNotMatch"), param.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
			return bRet;
		}
		else
		{
			// Fetches the full server listing on each call, so unzipTrapFile makes one list
			// request per extracted file.
			Vector<?> data = getProfileList(type);
			boolean exist = false;
			String name = "";
			for (int i = 0; i < data.size(); i++)
			{
				name = ((String[]) data.elementAt(i))[0];
				// A listed name matches when it equals the local name or its Coder.encodeUTF8
				// form, ignoring case in both checks.
				if (name.equalsIgnoreCase(fileName) || name.equalsIgnoreCase(Coder.encodeUTF8(fileName)))
				{
					exist = true;
					break;
				}
			}
			if (exist)
			{
				// 如果已存在，需要提示可覆盖
				int rtv = JOptionPane.showConfirmDialog(jf, "\"" + name + "\"  " + param.getResourceString("profile.OverWriteMsg"), param.getResourceString("profile.alertitle"),
						JOptionPane.OK_CANCEL_OPTION);
				// Cancel or closing the dialog skips the upload.
				if (rtv == JOptionPane.OK_OPTION)
				{
					b = true;
				}
				else
				{
					b = false;
				}
			}
			String stype = typeToString(type);
			if (b)
			{
				bRet = doUpload(file, stype, provider, false);
			}
		}
		return bRet;
	}

	/**
	 * 显示导入结果
	 * 
	 * @param bRet
	 * @param jf
	 */
	public static void showImportInfo(boolean bRet, JFrame jf)
	{
		// Shows the import result with jf as the dialog's parent.
		if (bRet)
		{
			JOptionPane.showMessageDialog(jf, param.getResourceString("profile.msg.importOK"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(jf, param.getResourceString("profile.msg.importFail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 解压到临时目录后逐个上传其中的配置文件
	 * 
	 * @param owner 
	 * @param fs
	 * @param type
	 * @param bRet
	 * @param b
	 * @param provider
	 * @return
	 */
	public static boolean unzipTrapFile(JFrame owner, File fs, int type, boolean bRet, boolean b, String provider)
	{
		// Extracts every entry into "../temp/trapProfile/" and then uploads each extracted file
		// through uploadTrapFile. An entry inside a subfolder whose folder does not exist makes
		// FileOutputStream throw, which returns false for the whole import.
		boolean importSucess = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[512 * 1024];
		String temDir = "../temp/trapProfile/";
		int len = 0;
		Vector<File> extracted = new Vector<File>();
		try
		{
			bufIs = new BufferedInputStream(new FileInputStream(fs.getAbsolutePath()));

			zipIs = new ZipInputStream(new FileInputStream(fs.getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			// The trailing separator keeps a sibling such as "../temp/trapProfileX/a.ink" from
			// passing the prefix check; an entry named "../a.ink" resolves outside the folder and
			// is skipped.
			String dirPath = dir.getCanonicalPath() + File.separator;
			while ((e = zipIs.getNextEntry()) != null)
			{
				String temfile = temDir;
				temfile += e.getName();
				File outFile = new File(temfile);
				if (!outFile.getCanonicalPath().startsWith(dirPath))
				{
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(outFile));
				while ((len = zipIs.read(buf)) > 0)
				{
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
				extracted.add(outFile);
				importSucess = true;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// This early return skips the temp cleanup below, so files already extracted stay on
			// disk.
			return false;
		}
		finally
		{
			IOStreamUtil.close(zipIs, bufIs);
		}
		// True only if at least one entry was written; an empty archive, or one whose entries were
		// all skipped, returns false with no upload.
		if (importSucess)
		{
			File dirf = new File(temDir);
			// Only the files extracted from this archive are uploaded, and the result is true
			// only when every upload succeeded.
			File[] files = extracted.toArray(new File[extracted.size()]);
			for (File f : files)
			{
				// The upload runs before the && test, so every file is tried even after an earlier
				// failure, and one failure makes the result false.
				importSucess = uploadTrapFile(f.getName(), type, bRet, b, owner, f, provider) && importSucess;
			}

			// Removes the whole folder, including anything zipProfile left there for TRAP_INK,
			// since both use "../temp/trapProfile/".
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// 私有方法
	//
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * 发送post请求
	 * 
	 * @param filename
	 * @param data
	 * @return
	 */
	private static boolean postData(String filename, byte[] data, int len, String type, String provider)
	{
		// Posts one chunk with act=upload; len bytes of data are written through AccessURL, and an
		// access result of 0 counts as success. Any exception gives false.
		int result = 0;
		try
		{
			StringBuffer strBuf = new StringBuffer(SystemParam.getInstance().getURL("/elecroc/filesysutil.aspx").toString());
			strBuf.append("?act=upload");
			strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
			strBuf.append("&type=" + type + "&provider=" + Coder.encodeUTF8(provider));
			AccessURL accessURL = new AccessURL();
			accessURL.writeUrl(strBuf.toString(), data, len);
			result = accessURL.getAccessResult();
			return (result == 0) ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Suffixes are lowercased when compared, so ".PPP" in the array and "a.ppp" on disk still
	 * match; desc is the label shown in the chooser.
	 */
	private static FileFilter createFileFilter(final String[] suf, final String desc)
	{
		return new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				if (f.isDirectory())
				{
					return true;
				}
				boolean bRet = false;
				String name = f.getName().toLowerCase();
				for (int i = 0; i < suf.length; i++)
				{
					if (name.endsWith(suf[i].toLowerCase()))
					{
						bRet = true;
						break;
					}
				}
				return bRet;
			}

			@Override
			public String getDescription()
			{
				return desc;
			}

		};
	}

	/**
	 * Unknown codes fall back to "preflight", so a bad type still addresses the preflight store on
	 * the server.
	 */
	public static String typeToString(int type)
	{
		String dst = "";
		if (type == PREFLIGHT)
		{
			dst = "preflight";
		}
		else if (type == TRAP)
		{
			dst = "trap";
		}
		else if (type == ACTIONLIST)
		{
			dst = "actionlist";
		}
		else if (type == PREFLIGHT_ACC)
		{
			dst = "preflight_acc";
		}
		else if (type == TRAP_INK)
		{
			dst = "ink";
		}
		else
		{
			dst = "preflight";
		}
		return dst;
	}

	/**
	 * Unknown codes yield null, leaving the chooser without a filter.
	 */
	public static FileFilter getFileFilter(int type)
	{
		switch (type)
		{
		case PREFLIGHT:
			return pppFilter;
		case TRAP:
			return tfcFilter;
		case ACTIONLIST:
			return ealFilter;
		case PREFLIGHT_ACC:
			return pfcFilter;
		case TRAP_INK:
			return inkFilter;
		default:
			return null;
		}
	}

	/**
	 * Unknown codes yield "", which every name ends with, so suffix checks pass.
	 */
	public static String getFilePostfix(int type)
	{
		switch (type)
		{
		case PREFLIGHT:
			return PREFLIGHT_PITSTOP_POST;
		case TRAP:
			return TRAP_ACC_POST;
		case ACTIONLIST:
			return PREFLIGHT_PITSTOP_ACTION_POST;
		case PREFLIGHT_ACC:
			return PREFLIGHT_ACC_POST;
		case TRAP_INK:
			return TRAP_INK_POST;
		default:
			return "";
		}
	}
	
	/**
	 * TRAP_INK falls to the default "", so ink imports and exports share the empty catalog key for
	 * their remembered folder.
	 */
	public static String getCatalog(int type)
	{
		switch (type)
		{
		case PREFLIGHT:
			return "Preflight_PPP";
		case TRAP:
			return "Trap";
		case ACTIONLIST:
			return "Preflight_ACTIONLIST";
		case PREFLIGHT_ACC:
			return "Preflight_PFC";
		default:
			return "";
		}
	}
}
