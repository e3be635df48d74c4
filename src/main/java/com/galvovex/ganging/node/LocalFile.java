package com.galvovex.ganging.node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件节点
 * <p>
 * Keeps the caller's path beside the file on disk that it maps to, as GangingRemoteFile does for
 * the server.
 * </p>
 */
public class LocalFile implements NodeFile {

	/**
	 * The caller's path, with '/' only and no trailing '/'. It can differ from the file's path on
	 * disk.
	 */
	protected String path;

	protected File file;

	/**
	 * The path is also the file's path on disk.
	 */
	public LocalFile(String path) {
		this(path, new File(path));
	}

	public LocalFile(String path, File file) {
		// Backslashes become '/' and one trailing '/' is trimmed, e.g. "a\\b\\" becomes "a/b".
		path = path.replace('\\', '/');
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		this.path = path;
		this.file = file;
	}

	public void delete() throws IOException {
		if (!file.delete()) {
			throw new IOException("Can't delete " + file);
		}
	}

	public boolean exists() throws IOException {
		return file.exists();
	}

	/**
	 * Taken from the file on disk, not from path.
	 */
	public String getName() {
		return file.getName();
	}

	/**
	 * The parent path is everything before the last '/', e.g. "a/b" gives "a". A path without '/'
	 * gives null even when the file has a parent on disk.
	 */
	public NodeDir getParent() {
		int index = path.lastIndexOf('/');
		// The absolute file is used so a relative file still finds its parent.
		File parentFile = file.getAbsoluteFile().getParentFile();
		if (index == -1 || parentFile == null) {
			return null;
		}
		return new LocalDir(path.substring(0, index), parentFile);
	}

	public String getPath() {
		return path;
	}

	public boolean isDir() {
		return file.isDirectory();
	}

	/**
	 * dest must be a LocalFile.
	 */
	public void moveTo(NodeFile dest) throws IOException {
		// Any NodeFile that is not a LocalFile throws ClassCastException here.
		File destFile = ((LocalFile) dest).file;
		if (!file.renameTo(destFile)) {
			throw new IOException("Can't move " + file + " to " + destFile);
		}
	}

	public InputStream openInputStream() throws IOException {
		return new FileInputStream(file);
	}

	public OutputStream openOutputStream() throws IOException {
		// FileOutputStream truncates an existing file and fails when the parent directory is
		// missing.
		return new FileOutputStream(file);
	}

	@Override
	public String toString() {
		return path;
	}
}
