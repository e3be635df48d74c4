/*
 * Static helpers for local files: extracting names, listing and sizing, byte copies of files and
 * directory trees, recursive deletion, and creating and extracting zips. Copying and zip work
 * share one buffered copy loop and close their streams through IOStreamUtil in finally. Deletion
 * recurses between clearDir and removeDir, each reporting whether everything was removed. Opening
 * URLs and files is passed to the desktop browser and a native helper.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 本地文件和目录的辅助工具: 复制、删除、压缩、解压和文件名处理.
 */
public class FileUtil {

	private static final int BUFFER_SIZE = 8192;

	private FileUtil() {
	}

	/**
	 * 路径的最后一部分(按本机的分隔符), 例如 "/a/b/job.zip" 为 "job.zip".
	 */
	public static String getFileName(String path) {
		// File.getName splits on the local separator, so a Windows path on a Unix machine comes
		// back whole; the next two methods split on a fixed character instead.
		return new File(path).getName();
	}

	/**
	 * Windows路径("\"分隔)的最后一部分
	 */
	public static String getWinFileName(String path) {
		// With no backslash, lastIndexOf gives -1, so +1 yields index 0 and the whole string; for
		// example, "C:\a\job.zip" gives "job.zip", and a trailing backslash gives "".
		return path.substring(path.lastIndexOf('\\') + 1);
	}

	/**
	 * Mac/Unix路径("/"分隔)的最后一部分
	 */
	public static String getMacFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 去掉扩展名的文件名, 例如 "cmyk.icc" 为 "cmyk".
	 */
	public static String getShortName(File file) {
		return StringUtils.trimPostfix(file.getName());
	}

	public static String[] getShortName(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = getShortName(files[i]);
		}
		return names;
	}

	/**
	 * 目录下的文件名(不含子目录); 目录不存在时为空数组.
	 */
	public static String[] listFiles(String dir) {
		// listFiles returns null when the path is not a directory or cannot be read, and that maps
		// to the empty array.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return new String[0];
		}
		List<String> names = new ArrayList<String>(files.length);
		for (File f : files) {
			if (f.isFile()) {
				names.add(f.getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * 文件的总字节数
	 */
	public static long getFilesSize(File[] files) {
		long size = 0;
		for (File f : files) {
			// length is 0 for a missing file and unspecified for a directory.
			size += f.length();
		}
		return size;
	}

	/**
	 * 目录(含子目录)下所有文件的总字节数
	 */
	public static long getDirSize2(String dir) {
		return getSize(new File(dir));
	}

	private static long getSize(File file) {
		// Recursion stops at files; a directory sums its children, and an unreadable directory
		// adds 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 复制文件, 目标文件已存在时被覆盖.
	 *
	 * @return 复制成功时为true
	 */
	public static boolean copyFile(String src, String dest) {
		try {
			copy(src, dest);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(String src, String dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(src));
			// FileOutputStream truncates an existing dest, which is how overwriting happens.
			out = new BufferedOutputStream(new FileOutputStream(dest));
			copy(in, out);
		} finally {
			IOStreamUtil.close(in, out);
		}
	}

	/**
	 * 复制目录及其全部内容, 目标目录不存在时新建.
	 */
	public static void copyDirectory(String src, String dest) throws IOException {
		File destDir = new File(dest);
		// dest is created before src is listed; a src that is not a directory then throws.
		destDir.mkdirs();
		File[] files = new File(src).listFiles();
		if (files == null) {
			throw new IOException("Not a directory: " + src);
		}
		for (File f : files) {
			// Each entry keeps its name under dest, and subdirectories recurse, so the whole tree
			// is copied depth first.
			String target = dest + File.separator + f.getName();
			if (f.isDirectory()) {
				copyDirectory(f.getPath(), target);
			} else {
				copy(f.getPath(), target);
			}
		}
	}

	/**
	 * 删除目录下的全部内容, 保留目录本身.
	 *
	 * @return 全部删除成功时为true
	 */
	public static boolean clearDir(File dir) {
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// &= keeps going after a failure, so every entry is tried, while any single false
				// makes the result false.
				ok &= removeDir(f);
			}
		}
		return ok;
	}

	public static boolean clearDir(String dir) {
		return clearDir(new File(dir));
	}

	/**
	 * 删除文件或目录(含全部内容).
	 *
	 * @return 删除成功或本不存在时为true
	 */
	public static boolean removeDir(File dir) {
		boolean ok = true;
		if (dir.isDirectory()) {
			ok = clearDir(dir);
		}
		// Counts as done if delete succeeds or the path no longer exists, so a missing path gives
		// true; a directory cannot be deleted while clearing left something inside.
		return (dir.delete() || !dir.exists()) && ok;
	}

	public static boolean removeDir(String dir) {
		return removeDir(new File(dir));
	}

	/**
	 * 删除文件或目录(含全部内容)
	 */
	public static boolean delete(String path) {
		return removeDir(new File(path));
	}

	/**
	 * 删除给定的文件
	 */
	public static void delete(File[] files) {
		for (File f : files) {
			removeDir(f);
		}
	}

	/**
	 * 将目录下的全部内容压缩为zip文件, 条目名为相对于该目录的路径.
	 *
	 * @param zipFile 生成的zip文件
	 * @param dir 被压缩的目录
	 */
	public static void zip(File zipFile, File dir) throws IOException {
		ZipOutputStream zipOs = null;
		try {
			// Entries are named relative to dir, so dir's own name is not in the archive; for
			// example, dir/a/b.txt becomes a/b.txt.
			zipOs = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					addToZip(zipOs, f, f.getName());
				}
			}
		} finally {
			IOStreamUtil.close(zipOs);
		}
	}

	private static void addToZip(ZipOutputStream zipOs, File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			// Directory entries end in "/" and carry no data, so empty directories are kept in the
			// archive.
			zipOs.putNextEntry(new ZipEntry(entryName + "/"));
			zipOs.closeEntry();
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					addToZip(zipOs, f, entryName + "/" + f.getName());
				}
			}
			return;
		}
		zipOs.putNextEntry(new ZipEntry(entryName));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			// Writes into the open entry; only the file stream is closed here, because zipOs must
			// stay open for later entries.
			copy(in, zipOs);
		} finally {
			IOStreamUtil.close(in);
		}
		zipOs.closeEntry();
	}

	/**
	 * 将zip文件解压到目录中, 目录不存在时新建.
	 */
	public static void unzip(File zipFile, File destDir) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			// Canonical paths resolve ".." and links, so the check below compares real locations.
			String destPath = destDir.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Rejects entries that would land outside destDir, and the appended separator
				// keeps a sibling such as /out2 from matching /out. For example, "../x" throws
				// before anything of it is written.
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
					throw new IOException("Entry outside destination directory: " + entry.getName());
				}
				// Directory entries only create folders; file entries create their own parents in
				// writeEntry, so archives without directory entries still extract.
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					writeEntry(zip, entry, target);
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * 从zip文件中取出一个条目写到目标文件.
	 *
	 * @throws IOException zip中没有该条目时
	 */
	public static void extractFile(File zipFile, String entryName, File dest) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			// Lookup is by exact entry name, including its "/" separators.
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				throw new IOException(entryName + " not found in " + zipFile);
			}
			writeEntry(zip, entry, dest);
		} finally {
			zip.close();
		}
	}

	private static void writeEntry(ZipFile zip, ZipEntry entry, File target) throws IOException {
		File parent = target.getParentFile();
		// getParentFile is null for a bare file name, which is then written relative to the
		// current directory.
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(zip.getInputStream(entry));
			out = new BufferedOutputStream(new FileOutputStream(target));
			copy(in, out);
		} finally {
			IOStreamUtil.close(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}

	/**
	 * 用系统的浏览器打开URL
	 */
	public static void browseURL(String url) {
		try {
			// If Desktop is unsupported or the URI is malformed, the exception is printed, not
			// thrown.
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用系统关联的程序打开文件
	 *
	 * @return 打开成功时为true
	 */
	public static boolean openFile(String path) {
		return NativeMethodUtil.getInstance().openFile(path);
	}
}
