/*
 * Moves files between this client and a server over HTTP, and wraps Swing dialogs for picking
 * local files. Downloads stream a URL built by the shared SystemParam into a local file, and text
 * upload posts lines as UTF-8 and then reads a numeric status line. Three existence checks
 * normalise a path, query a server page and judge the answer by the first byte of the reply.
 * selectLocalPath returns null on cancel, and exportSmallFile does nothing on a null path, so the
 * two fit together. chooseFileImport limits the choices through the suffix filter from
 * createFileFilter.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 文件上传下载相关的实现类.
 */
public class DownloadUploadUtil {
	/**
	 * 服务器端操作结果指示正确.
	 */
	public static final int VALID_CODE = 0;

	/** 系统参数管理对象. */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * 通过http方式以默认的缓存大小读取指定的服务器端远程文件到本地.
	 * 
	 * @param urlStr
	 *            远程文件的URL.
	 * @param destFileName
	 *            本地对应的文件名称.
	 * @return 文件是否顺利读取的标志.
	 */
	public static boolean downloadByHttp(String urlStr, String destFileName) {
		// The default buffer is 4096 bytes.
		return downloadByHttp(urlStr, destFileName, 4096);
	}

	/**
	 * 通过http方式以缓存读取指定的服务器端远程文件到本地.
	 * 
	 * @param urlStr
	 *            远程文件的URL.
	 * @param destFileName
	 *            本地对应的文件名称.
	 * @param bufSize
	 *            网络流向本地文件时的缓存大小.
	 * @return 文件是否顺利读取的标志.
	 */
	public static boolean downloadByHttp(String urlStr, String destFileName,
			int bufSize) {
		// Both streams start as null so the finally block can close whichever ones were actually
		// opened.
		BufferedInputStream bufIs = null;
		FileOutputStream fileOs = null;
		try {
			// The string goes through the shared SystemParam instead of new URL(urlStr), so it can
			// be a path that SystemParam turns into a full URL.
			URL url = param.getURL(urlStr);
			bufIs = new BufferedInputStream(url.openStream());
			fileOs = new FileOutputStream(destFileName);
			// bufSize must be positive. With 0, read returns 0 at once, the loop ends, and an
			// empty file is reported as success. A negative size throws
			// NegativeArraySizeException, which is not caught here.
			byte buf[] = new byte[bufSize];
			int len = 0;
			// The loop stops when read returns -1 at end of stream.
			while ((len = bufIs.read(buf, 0, buf.length)) > 0) {
				fileOs.write(buf, 0, len);
			}
		} catch (IOException ex) {
			// Only IOException is caught. Nothing deletes a partly written destFileName after a
			// failure.
			ex.printStackTrace(System.err);
			return false;
		} finally{
			IOStreamUtil.close(bufIs, fileOs);
		}
		return true;
	}

	/**
	 * 通过http方式读取远程文本文件到本地.
	 * 
	 * @param sourceURL
	 *            远程文本文件的URL.
	 * @param destFileName
	 *            本地保存文件的路径.
	 * @return 成功与否.
	 * @throws IOException
	 *             读取远程文件或输出到本地文件时发生异常.
	 */
	public static boolean downloadTextByHttp(URL sourceURL, String destFileName)
			throws IOException {
		// bRet never changes, so the result is false only when the first line starts with "-1".
		boolean bRet = true;
		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {

			// 从源文件读入目标文件
			reader = new BufferedReader(new InputStreamReader(sourceURL
					.openStream(), "UTF-8"));
			String temp = "";
			// The first line is read before the writer is created, so an error reply that starts
			// with "-1", such as "-1 not found", returns false without creating a local file.
			temp = reader.readLine();
			if (temp.startsWith("-1")) {
				return false;
			}
			// FileWriter uses the platform default charset, so text decoded as UTF-8 is
			// re-encoded. newLine also replaces the server's line endings with the platform
			// separator.
			writer = new BufferedWriter(new FileWriter(destFileName));
			writer.write(temp);
			writer.newLine();
			while ((temp = reader.readLine()) != null) {
				writer.write(temp);
				writer.newLine();
			}
		} finally {
			// IOExceptions from opening, reading or writing reach the caller after both streams
			// are closed.
			IOStreamUtil.close(reader, writer);
		}
		return bRet;
	}

	/**
	 * 利用http协议, 将本地的文本文件上传到服务器端.
	 * 
	 * @param sourceFileName
	 *            本地源文件的路径.
	 * @param httpUrl
	 *            服务器端接收本地文件的url地址..
	 * @return 上传成功与否.
	 */
	public static boolean uploadTextByHttp(String sourceFileName, URL httpUrl) {
		// A missing source file returns false without contacting the server.
		if (!new File(sourceFileName).exists()) {
			return false;
		}
		boolean bRet = true;
		BufferedWriter writer = null;
		BufferedReader aspxReader = null;
		BufferedReader sourceReader = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) httpUrl
					.openConnection();
			// Enabling output lets getOutputStream send a request body, which makes
			// HttpURLConnection issue a POST.
			conn.setDoOutput(true);
			writer = new BufferedWriter(new OutputStreamWriter(conn
					.getOutputStream(), "UTF-8"));
			sourceReader = new BufferedReader(
					new FileReader(sourceFileName));
			String temp = "";
			while ((temp = sourceReader.readLine()) != null) {
				// The file is read with the platform default charset and sent as UTF-8.
				writer.write(temp);
				writer.newLine();
			}
			// 读取响应前先将缓存内容写入请求体
			writer.flush();
			aspxReader = new BufferedReader(new InputStreamReader(conn
					.getInputStream(), "UTF-8"));
			// The reply's first line must parse as an integer. "0" means success, another number
			// means failure, and a missing or non-numeric line throws and is handled below.
			if (Integer.parseInt(aspxReader.readLine()) != VALID_CODE) {
				bRet = false;
			}
		} catch (Exception e) {
			// Exception is caught, so parse errors and I/O errors alike become false.
			e.printStackTrace();
			bRet = false;
		} finally{
			IOStreamUtil.close(aspxReader, writer, sourceReader);
		}
		return bRet;
	}

	/**
	 * 根据路径信息,确定该远程路径是否存在.
	 * @param path 远程路径(不是网上邻居路径).
	 * @return 远程路径是否存在.
	 */
	public static boolean serverPathExists(String path) {
		// Normalisation example: "\data\logs\" becomes "/data/logs/", then "data/logs/", then
		// "data/logs". Only one leading slash and one trailing slash are removed.
		if (path == null || path.equals("")) {
			return false;
		}
		if (path.indexOf("\\") != -1) {
			path = path.replace("\\", "/");
		}
		if (path.startsWith("/")) {
			path = path.substring(1, path.length());
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		// The path is UTF-8 encoded by Coder.encodeUTF8 before it is appended as the query value.
		String fileUtilAspx = "/elecroc/filesysutil.aspx?act=pathExists&path="
			+ Coder.encodeUTF8(path);
		URL sourceURL = null;
		boolean ret = false;
		SystemParam param = SystemParam.getInstance();
		try {
			sourceURL = param.getURL(fileUtilAspx);
			HttpURLConnection conn = (HttpURLConnection) sourceURL
					.openConnection();
			InputStream in = conn.getInputStream();
			// Only the first byte of the reply is checked. '0' means the path exists, and any
			// other byte, or -1 for an empty body, gives false.
			if(in.read() == '0'){
				ret = true;
			}
			else{
				ret = false;
			}
			in.close();
			conn.disconnect();
		} catch (Exception exp) {
			exp.printStackTrace();
			ret = false;
		}
		return ret;
	}
	/**
	 * 根据路径信息,确定该远程机器上的路径是否存在.
	 * @param path 远程本机路径(不是网上邻居路径).
	 * @return 远程路径是否存在.
	 */
	public static boolean serverLocalPathExists(String path) {
		if (path == null || path.equals("")) {
			return false;
		}
		if (path.indexOf("\\") != -1) {
			path = path.replace("\\", "/");
		}
		if (path.startsWith("/")) {
			path = path.substring(1, path.length());
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		boolean ret = false;
		// Here the path is appended without Coder.encodeUTF8, unlike the other two checks.
		String aspx = "/elecroc/filesysutil.aspx?act=localPathExists&localPath="
				+ path;
		URL sourceURL = null;
		InputStream in = null;
		try {
			sourceURL = param.getURL(aspx);
			in = sourceURL.openStream();
			// As in serverPathExists, the byte '0' means the path exists.
			if (in.read() == '0') {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			ret = false;
		}
		finally{
			IOStreamUtil.close(in);
		}
		return ret;
	}
	/**
	 * 根据路径信息,确定该网上邻居路径是否存在.
	 * @param path 网上邻居路径.
	 * @return 网上邻居路径是否存在.
	 */
	public static boolean netPathExists(String path) {
		if (path == null || path.equals("")) {
			return false;
		}
		if (path.indexOf("\\") != -1) {
			path = path.replace("\\", "/");
		}
		// This strips the leading "//" of a network path. For example, "\\host\share\" becomes
		// "//host/share/", then "host/share/", then "host/share".
		if (path.startsWith("//")) {
			path = path.substring(2, path.length());
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		String fileUtilAspx = "/elecroc/filesysutil.aspx?act=netPathExists&netPath=Root\\//"
			+ Coder.encodeUTF8(path);
		URL sourceURL = null;
		boolean ret = false;
		InputStream in = null;
		try {
			sourceURL = param.getURL(fileUtilAspx);
			in = sourceURL.openStream();
			// Here '1' means the path exists, the reverse of the '0' used by the other two checks.
			if(in.read() == '1'){
				ret = true;
			}
			else{
				ret = false;
			}
		} 
		catch(Exception exp){
			exp.printStackTrace();
			ret = false;
		}
		finally{
			IOStreamUtil.close(in);
		}
		return ret;
	}

	/**
	 * 选择本地导出文件名称来导出文件.
	 * 
	 * @param fileDlgOwner
	 *            文件保存对话框所从属的组件.
	 * @param fileName
	 *            在文件选取对话框中显示的默认文件名称.
	 * @param filePostfix
	 *            文件类型.
	 * @param currentDirPath
	 *            文件选择对话框的当前目录.
	 * @return 导出文件名称,返回null表示取消或者不满足条件.
	 */
	public static String selectLocalPath(Component fileDlgOwner,
			String fileName, String filePostfix, String currentDirPath) {
		JFileChooser fileDlg = new JFileChooser();
		// The dialog opens in currentDirPath with fileName preselected in that directory.
		fileDlg.setCurrentDirectory(new File(currentDirPath));
		File targetFile = new File(fileDlg.getCurrentDirectory()
				.getAbsolutePath() + File.separator + fileName);
		fileDlg.setSelectedFile(targetFile);
		// This blocks until the dialog closes. Cancel or an error returns null.
		int selected = fileDlg.showSaveDialog(fileDlgOwner);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		String localFileName = fileDlg.getSelectedFile().getAbsolutePath();

		// The part after the last separator is the bare file name, with its extension.
		String userFileName = localFileName.substring(localFileName
				.lastIndexOf(File.separator) + 1);
		// filePostfix is compared with the dot included, as in ".xls". With ".xls": "report"
		// becomes "report.xls", "Data.XLS" is kept because of the lowercasing, ".xls" alone
		// returns null, and "ab", shorter than the postfix, becomes "ab.xls". The postfix itself
		// is not lowercased, so an uppercase postfix never matches and is always appended.
		int postfixLen = filePostfix.length();
		if (userFileName.length() >= postfixLen) {
			if (!userFileName.toLowerCase().endsWith(filePostfix)) {
				localFileName = localFileName + filePostfix;
			} else if (userFileName.length() == postfixLen) {
				return null;
			}
		} else {
			localFileName = localFileName + filePostfix;
		}
		targetFile = new File(localFileName);
		// The existence check runs on the name after the postfix is added, so the user confirms an
		// overwrite of the file that will actually be written.
		if (targetFile.exists()) {
			int val = JOptionPane.showConfirmDialog(fileDlgOwner, param
					.getString("message.upload.exists.confirm",
							"The file already exists, do you want to replace it?"),
					param.getResourceString("message.info"),
					JOptionPane.YES_NO_OPTION);
			// Any answer other than YES, including closing the dialog, keeps the existing file.
			if (val != JOptionPane.YES_OPTION) {
				return null;
			}
		}
		return targetFile.getAbsolutePath();
	}

	/**
	 * 通过http协议利用远程aspx文件导出指定名称的小型文件.
	 * 
	 * @param fileDlgOwner
	 *            文件选择对话框所从属的页面组件.
	 * @param fileName
	 *            导出文件名称.
	 * @param localPath
	 *            本地的文件完整路径(包含文件名).
	 * @param aspx
	 *            由http协议激活的远程端aspx文件路径 ( 需加参数 ).
	 */
	public static void exportSmallFile(Component fileDlgOwner, String fileName,
			String localPath, String aspx) {
		try {
			// A null path, as selectLocalPath returns on cancel, ends the export silently.
			if(localPath == null){
				return;
			}
			// aspx must end with a query parameter awaiting a value. The UTF-8 encoded fileName is
			// appended, and the download uses the default 4096-byte buffer.
			if (downloadByHttp(aspx + Coder.encodeUTF8(fileName), localPath)) {
				JOptionPane.showMessageDialog(fileDlgOwner, param.getString(
						"message.export.succeed", "Export succeed."),
						param.getResourceString("message.info"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(fileDlgOwner, param.getString(
						"message.export.fail", "Export failed."), param
						.getResourceString("message.info"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception exp) {
			// Exceptions, such as those from building the dialogs, are only printed, and the user
			// sees no message.
			exp.printStackTrace();
		}
	}

	/**
	 * 选择一个或者多个文件用来导入.
	 * 
	 * @param owner
	 *            导入操作的从属组件.
	 * @param suffixList
	 *            导入的具有的后缀的文件类型列表.
	 * @param currentDirPath
	 *            文件选择器的当前路径.
	 * @param approveText
	 *            选择确认按钮的字样.
	 * @param desc
	 *            文件类型的描述.
	 * @return 选取的文件列表.
	 */
	public static File[] chooseFile2Import(Component owner, String[] suffixList,
			String currentDirPath, String approveText, String desc) {
		// This always enables multiple selection.
		return chooseFileImport(owner, suffixList, currentDirPath, approveText,
				desc, true);
	}

	/**
	 * 选择一个文件或者多个文件用来导入,根据参数决定.
	 * 
	 * @param owner
	 *            导入操作的从属组件.
	 * @param suffixList
	 *            导入的具有的后缀的文件类型列表.
	 * @param currentDirPath
	 *            文件选择器的当前路径.
	 * @param approveText
	 *            选择确认按钮的字样.
	 * @param desc
	 *            文件类型的描述.
	 * @param multiSelect
	 *            文件的选择是单项还是多项.
	 * @return 选取的文件列表.
	 */
	public static File[] chooseFileImport(Component owner, String[] suffixList,
			String currentDirPath, String approveText, String desc,
			boolean multiSelect) {
		JFileChooser fileChooser = new JFileChooser();
		// Removing the "All files" filter leaves the suffix filter as the only choice.
		fileChooser.setAcceptAllFileFilterUsed(false);
		FileFilter filter = createFileFilter(suffixList, desc);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setApproveButtonText(approveText);
		fileChooser.setApproveButtonToolTipText(approveText);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(multiSelect);
		fileChooser.setCurrentDirectory(new File(currentDirPath));
		// The text passed to showDialog replaces approveText on the approve button. Only the
		// tooltip keeps approveText.
		int val = fileChooser.showDialog(owner, param.getString(
				"command.import", "Import"));
		if (val == JFileChooser.APPROVE_OPTION) {
			if (multiSelect) {
				return fileChooser.getSelectedFiles();
			} else {
				return new File[] { fileChooser.getSelectedFile() };
			}
		} else {
			// Cancel yields an empty array, never null, so callers can loop over the result
			// directly.
			return new File[0];
		}
	}

	/*
	 * 根据参数的文件类型参数生成选择器中的文件过滤器.
	 */
	private static FileFilter createFileFilter(final String[] suf,
			final String desc) {
		return new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can still navigate between folders.
				if (f.isDirectory()) {
					return true;
				}
				boolean bRet = false;
				String name = f.getName().toLowerCase();
				for (int i = 0; i < suf.length; i++) {
					// Matching ignores case and stops at the first matching suffix. An empty
					// suffix array rejects every file.
					if (name.endsWith(suf[i].toLowerCase())) {
						bRet = true;
						break;
					}
				}
				return bRet;
			}

			@Override
			public String getDescription() {
				return desc;
			}
		};
	}
}
