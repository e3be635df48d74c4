/*
 * Compares patch descriptor XML files in the server's "update" directory with those already saved
 * under the local patch folder, and acts on the server ones that come after the latest local one.
 * checkAndUpdate hands those descriptors to an external updater process and exits the JVM. update
 * instead downloads each descriptor and its zip into the local folder, unzips the zips into the
 * parent directory and reports progress on a splash window. Both paths start from
 * getNewPatchInfoMap. Descriptors saved locally become the baseline for the next comparison, so
 * after a failure they are deleted again and the same patches count as new next time.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.SplashWindow;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 
 * 客户端自动升级类
 * 
 */
public class UpdateManager {
    /**
     * Size in bytes of the copy buffer used when saving streams to files (16 KiB).
     */
    public static final int DEFAULT_BUFSIZE = 16384;

    /** 升级服务器根路径 */
    public static final String UPDATE_SERVER_ROOT = "update";

    /** 升级本地数据根路径 */
    public static final String UPDATE_LOCALE_ROOT = "../update/patchs/";

    /** 升级文件解压路径 */
    public static final String UPDATE_UNCOMPRESS_ROOT = "../";

    /** 包含补丁文件正则表达式 */
    private static final String REGEX = "\\d+_\\d{8}_\\d+.xml$";

    /** 补丁文件名匹配模式 */
    private static final Pattern PATTERN = Pattern.compile(REGEX,
	    Pattern.CASE_INSENSITIVE);

    private static SystemParam param = SystemParam.getInstance();

    // ------------------------------

    /** 自动升级检测与执行控制 */
    public static final void checkAndUpdate() {
	// With no new patches, no process is started and the application keeps running.
	Map<RemoteFile, PatchInfo> newPatchInfoMap = getNewPatchInfoMap();
	if (newPatchInfoMap.isEmpty()) {
	    return;
	}
	invokeAutoUpdateProcess(newPatchInfoMap);
    }

    /** 启动自动升级进程 */
    private static void invokeAutoUpdateProcess(
	    Map<RemoteFile, PatchInfo> patchInfoMap) {
	SystemParam param = SystemParam.getInstance();
	List<String> cmdList = new ArrayList<String>();
	// The arguments are the executable, then HostName=, CurrentUser= and Password= (each left
	// empty when its value is null), then one remote descriptor path per new patch, in the map's
	// server-sorted order.
	cmdList.add("../update/update.exe");

	String hostName = param.getHostName();
	String currentUser = param.getCurrentUser();
	String password = param.getPwd();

	cmdList.add(hostName == null ? "HostName=" : "HostName=" + hostName);
	cmdList.add(currentUser == null ? "CurrentUser="
		: "CurrentUser=" + currentUser);
	cmdList.add(password == null ? "Password=" : "Password=" + password);
	for (Map.Entry<RemoteFile, PatchInfo> entry : patchInfoMap.entrySet()) {
	    RemoteFile remoteFile = entry.getKey();
	    cmdList.add(remoteFile.getPath());
	}

	ProcessBuilder builder = null;
	try {
	    // stderr is merged into stdout; the child's output is never read here.
	    builder = new ProcessBuilder(cmdList).redirectErrorStream(true);
	    builder.start();
	    System.out.println("Start auto update ...");
	    // Reached only when start succeeded. On an IOException the JVM stays up and an error
	    // dialog is shown instead.
	    System.exit(0);
	} catch (IOException e) {
	    e.printStackTrace();
	    DialogUtil.showErrorDlg("启动自动更新程序失败!");
	}
    }

    /** 获取新的补丁文件信息 */
    private static final Map<RemoteFile, PatchInfo> getNewPatchInfoMap() {
	// LinkedHashMap keeps the server-sorted order, which download and the updater arguments then
	// follow.
	Map<RemoteFile, PatchInfo> patchInfoMap = new LinkedHashMap<RemoteFile, PatchInfo>();
	try {
	    PatchInfo lastInfo = null;
	    List<PatchInfo> oldPatchs = getLocalePatchs();
	    int size = oldPatchs.size();
	    if (size > 0) {
		// The last entry of the sorted local list is the baseline; with no local patches, every
		// valid server descriptor counts as new.
		lastInfo = oldPatchs.get(size - 1);
	    }
	    List<RemoteFile> files = getServerPatchInfoFile();
	    for (RemoteFile patchFile : files) {
		if (patchFile.getName().toLowerCase().endsWith(".xml")) {
		    PatchInfo patchInfo = PatchInfo.loadPatchInfo(patchFile);
		    if (patchInfo != null) {
			// Kept only if PatchInfo.after reports it is later than the baseline; descriptors that
			// fail to load give null and are skipped.
			if (lastInfo == null || patchInfo.after(lastInfo)) {
			    patchInfoMap.put(patchFile, patchInfo);
			}
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return patchInfoMap;
    }

    /** 获取服务器升级根目录下的补丁文件信息 */
    private static List<RemoteFile> getServerPatchInfoFile() throws Exception {
	List<RemoteFile> fileList = new ArrayList<RemoteFile>();
	RemoteDir dir = new RemoteDir(UPDATE_SERVER_ROOT);
	// A missing server directory is created and treated as having no patches.
	if (!dir.exists()) {
	    dir.mkdir();
	    return fileList;
	}
	RemoteFile[] files = dir.listFiles("*.xml");
	if (files != null && files.length > 0) {
	    for (RemoteFile file : files) {
		Matcher m = PATTERN.matcher(file.getName());
		if (m.matches()) {
		    fileList.add(file);
		}
	    }
	    // Sorted with PatchFileComparator so that patches are handled in that order.
	    Collections.sort(fileList, new PatchFileComparator());
	}
	return fileList;
    }

    /** 获取本地升级目录下的补丁文件信息 */
    public static List<PatchInfo> getLocalePatchs() {
	File updateDir = new File(UPDATE_LOCALE_ROOT);
	if (!updateDir.exists()) {
	    updateDir.mkdirs();
	}
	File[] files = updateDir.listFiles(new FilenameFilter() {
	    @Override
	    public boolean accept(File dir, String name) {
		Matcher m = PATTERN.matcher(name);
		return m.matches();
	    }
	});
	List<PatchInfo> infos = new ArrayList<PatchInfo>();
	for (File patchFile : files) {
	    PatchInfo info = PatchInfo.loadPatchInfo(patchFile);
	    if (info != null) {
		infos.add(info);
	    }
	}
	// Sorted by PatchInfo's natural order; getNewPatchInfoMap uses the last element as its
	// baseline.
	Collections.sort(infos);
	return infos;
    }

    /**
     * 启动更新
     * 
     * @param splashWindow
     *            启动加载器
     * @return 是否更新了文件
     */
    public static synchronized boolean update(final SplashWindow splashWindow) {
	boolean updated = false;

	// Five stages with integer percentages: progress 1..5 gives 100*1/5=20, 40, 60, 80 and 100.
	int step = 5;
	int progress = 0;
	String loadingMessage = param.getString("common.update.loadingpatch",
		"Loading patch information...");
	progress++;
	splashWindow.setMessage(loadingMessage, 100 * progress / step);
	Map<RemoteFile, PatchInfo> patchInfoMap = getNewPatchInfoMap();
	if (!patchInfoMap.isEmpty()) {
	    String downloadingMessage = param.getString(
		    "common.update.downloadingpatch",
		    "Downloading patch file...");
	    progress++;
	    splashWindow.setMessage(downloadingMessage, 100 * progress / step);
	    // Returns null if any descriptor or zip fails to download; otherwise one local zip path
	    // per map entry.
	    List<String> patchFilePath = download(patchInfoMap, splashWindow);
	    String downloadOkMessage = param.getString(
		    "common.update.downloadpatchok",
		    "Download patch file ok!");
	    progress++;
	    splashWindow.setMessage(downloadOkMessage, 100 * progress / step);
	    if (patchFilePath != null && !patchFilePath.isEmpty()) {
		try {
		    splashWindow.setMessage(param.getString(
			    "common.update.unzipingpatch",
			    "Unziping the patch file..."), 100 * ++progress / step);
		    uncompressing(patchFilePath);
		    splashWindow.setMessage(param.getString(
			    "common.update.unzipfileok",
			    "Unzip patch file ok!"), 100 * ++progress / step);
		    // Set only after every zip has been extracted without an exception.
		    updated = true;
		} catch (IOException e) {
		    e.printStackTrace();
		    // Removes the saved descriptors so the next run sees these patches as new again.
		    deleteLocalePatchInfos(patchInfoMap);
		    System.out.println("Fail to unzip patch file!");
		    splashWindow.setMessage("解压文件失败!", 100);
		}
	    } else {
		// Reached when download returned null, because a non-empty map otherwise yields at least
		// one path.
		deleteLocalePatchInfos(patchInfoMap);
		splashWindow.setMessage(param.getString(
			"common.update.failunzippatch",
			"Fail to unzip patch file!"), 100);
	    }
	} else {
	    //没有更新
	    splashWindow.setMessage(param.getString("common.update.noupdate", "Need not update!"), 100);
	}

	return updated;
    }

    /**
     * For each entry, saves the descriptor under its remote name, then fetches the zip named by
     * PatchInfo.getFileName from the same server directory. On the first failure it deletes that
     * entry's local files and returns null; files saved for earlier entries are left for the
     * caller's cleanup.
     */
    private static List<String> download(Map<RemoteFile, PatchInfo> patchInfoMap,
	    SplashWindow splashWindow) {
	List<String> patchFilePaths = new ArrayList<String>();
	for (Map.Entry<RemoteFile, PatchInfo> entry : patchInfoMap.entrySet()) {
	    RemoteFile remotePatchInfo = entry.getKey();
	    PatchInfo info = entry.getValue();
	    String destFileName = UPDATE_LOCALE_ROOT + remotePatchInfo.getName();
	    File infoFile = new File(destFileName);
	    // Removes any earlier local copy before downloading again.
	    infoFile.delete();
	    File localeFile = null;

	    try {
		if (download(remotePatchInfo, infoFile)) {
		    // The zip is expected next to its descriptor in the same server directory.
		    RemoteFile remotePatchFile = new RemoteFile(
			    remotePatchInfo.getParent(), info.getFileName());
		    if (!remotePatchFile.exists()) {
			// delete cache infomation file if needed.
			infoFile.delete();
			// 文件不存在
			splashWindow.setMessage(param.getString("common.update.filenotexist",
				"File doesn't exist in server!"));
			System.out.println("File doesn't exist in server!");
			return null;
		    }

		    destFileName = UPDATE_LOCALE_ROOT + remotePatchFile.getName();
		    localeFile = new File(destFileName);
		    localeFile.delete();
		    if (download(remotePatchFile, localeFile)) {
			patchFilePaths.add(destFileName);
		    } else {
			splashWindow.setMessage(param.getString(
				"common.update.failtodownloadpatch",
				"Fail to download patch file!"));
			System.out.println("Fail to download patch file!");
			// delete cache information file and main file if needed.
			infoFile.delete();
			localeFile.delete();
			return null;
		    }
		} else {
		    splashWindow.setMessage(param.getString(
			    "common.update.failtodownloadpatch",
			    "Fail to download patch file!"));
		    System.out.println("Fail to download patch file!");
		    // delete cache information file if needed.
		    infoFile.delete();
		    return null;
		}
	    } catch (Exception e) {
		e.printStackTrace();
		infoFile.delete();
		splashWindow.setMessage(param.getString(
			"common.update.failtodownloadpatch",
			"Fail to download patch file!"));
		System.out.println("Fail to download patch file!");
		return null;
	    }
	}
	return patchFilePaths;
    }

    private static void uncompressing(List<String> patchFilePaths)
	    throws IOException {
	for (String patchFilePath : patchFilePaths) {
	    File patchFile = new File(patchFilePath);
	    ZipFile zipFile = new ZipFile(patchFile);
	    // Extraction goes to UPDATE_UNCOMPRESS_ROOT; a false result is turned into an IOException
	    // so that update's catch block does the cleanup.
	    if (!uncompressing(zipFile, UPDATE_UNCOMPRESS_ROOT)) {
		throw new IOException("Fail to unzip patch file: " + patchFilePath);
	    }
	}
    }

    /** 删除本地已保存的补丁信息文件 */
    private static void deleteLocalePatchInfos(
	    Map<RemoteFile, PatchInfo> patchInfoMap) {
	for (RemoteFile remotePatchInfo : patchInfoMap.keySet()) {
	    new File(UPDATE_LOCALE_ROOT + remotePatchInfo.getName()).delete();
	}
    }

    /** 解压zip包中的文件到指定目录 **/
    private static boolean uncompressing(ZipFile zipFile, String destDir)
	    throws IOException {
	Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
	ZipEntry entry = null;
	// Canonical base directory against which each entry's resolved path is checked.
	File baseDir = new File(destDir).getCanonicalFile();
	while (entryEnum.hasMoreElements()) {
	    entry = entryEnum.nextElement();
	    // Plain string concatenation, which relies on destDir ending with a separator, as "../"
	    // does.
	    File destFile = new File(destDir + entry.getName());
	    // An entry whose name resolves outside the base, such as "../x" under "../", aborts
	    // extraction of the whole archive with an IOException.
	    if (!isInsideDir(baseDir, destFile)) {
		throw new IOException("Zip entry is outside of target dir: "
			+ entry.getName());
	    }
	    if (entry.isDirectory()) {
		destFile.mkdirs();
		continue;
	    }
	    // Creates the parent directories for entries whose directory has no entry of its own in
	    // the zip.
	    destFile.getParentFile().mkdirs();
	    InputStream entryStream = zipFile.getInputStream(entry);
	    // The entry stream is copied and then closed; a failed copy stops at this entry and
	    // returns false.
	    if (!download(entryStream, destFile)) {
		return false;
	    }
	}
	return true;
    }

    /** 判断文件是否位于指定目录之内 **/
    private static boolean isInsideDir(File baseDir, File file)
	    throws IOException {
	// Canonical form resolves "..", "." and symbolic links before the prefix test.
	File canonicalFile = file.getCanonicalFile();
	if (canonicalFile.equals(baseDir)) {
	    return true;
	}
	String basePath = baseDir.getPath();
	// The trailing separator stops a base of "/a/b" from accepting "/a/bc/file" through a bare
	// prefix match.
	if (!basePath.endsWith(File.separator)) {
	    basePath += File.separator;
	}
	return canonicalFile.getPath().startsWith(basePath);
    }

    /**
     * 下载远程文件到本地目录
     * 
     * @param remoteFile
     *            远程文件对象
     * @param destFile
     *            本地目的文件对象(包含完整的文件名)
     * @return 下载是否成功
     * @throws Exception
     */
    private static boolean download(RemoteFile remoteFile, File destFile)
	    throws Exception {
	// Exceptions from opening the remote stream reach the caller's catch; copy errors become a
	// false result.
	return download(remoteFile.openInputStream(), destFile);
    }

    /**
     * 保存输入流到文件
     * 
     * @param inputStream
     *            输入流
     * @param destFile
     *            目的文件
     * @return 保存是否成功
     */
    private static boolean download(InputStream inputStream, File destFile) {
	BufferedInputStream bufIs = null;
	BufferedOutputStream bufOs = null;
	try {
	    bufIs = new BufferedInputStream(inputStream);
	    bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
	    byte[] buf = new byte[DEFAULT_BUFSIZE];
	    int len = 0;
	    // read returns -1 at end of stream, which ends the loop.
	    while ((len = bufIs.read(buf, 0, buf.length)) > 0) {
		bufOs.write(buf, 0, len);
	    }
	} catch (IOException ex) {
	    ex.printStackTrace();
	    // The finally block still closes both streams before false is returned.
	    return false;
	} finally {
	    IOStreamUtil.close(bufOs, bufIs);
	}
	return true;
    }

    /**
     * Runs a single update pass with a splash window and hides the window afterwards.
     */
    public static void main(String[] args) throws Exception {
	SystemParam param = SystemParam.getInstance();
	param.setHostName("devhost.example");
	SplashWindow splashWindow = new SplashWindow(120000);
	update(splashWindow);
	splashWindow.setVisible(false);
    }
}
