package com.galvovex.ganging.node;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * 本地目录节点
 * <p>
 * Patterns are regular expressions matched against the whole file name, e.g. "(.+?)([.]xml)".
 * A directory that does not exist lists nothing.
 * </p>
 */
public class LocalDir extends LocalFile implements NodeDir {

	public LocalDir(String path) {
		super(path);
	}

	public LocalDir(String path, File file) {
		super(path, file);
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	@Override
	public void delete() throws IOException {
		FileUtils.deleteDirectory(file);
	}

	/**
	 * Lists both sub-directories and files whose names match the pattern.
	 */
	public NodeFile[] list(String pattern) throws IOException {
		return list(true, true, pattern).toArray(new NodeFile[0]);
	}

	public NodeDir[] listDirs() throws IOException {
		return list(true, false, null).toArray(new NodeDir[0]);
	}

	public NodeFile[] listFiles() throws IOException {
		return list(false, true, null).toArray(new NodeFile[0]);
	}

	public NodeFile[] listFiles(String pattern) throws IOException {
		return list(false, true, pattern).toArray(new NodeFile[0]);
	}

	/**
	 * dir and file choose which kinds are kept; a null pattern keeps every name. The order is the
	 * order File.listFiles returns, which is not sorted.
	 */
	private List<NodeFile> list(boolean dir, boolean file, String pattern) {
		List<NodeFile> nodeFiles = new ArrayList<NodeFile>();
		File[] files = this.file.listFiles();
		// File.listFiles gives null when the path is missing, is not a directory, or cannot be
		// read.
		if (files == null) {
			return nodeFiles;
		}
		// The pattern is compiled once per call; an invalid pattern throws PatternSyntaxException.
		Pattern p = pattern == null ? null : Pattern.compile(pattern);
		for (File f : files) {
			if (p != null && !p.matcher(f.getName()).matches()) {
				continue;
			}
			// Each entry's path is this path plus "/" plus its name, as GangingRemoteDir does.
			String childPath = path + "/" + f.getName();
			if (f.isDirectory()) {
				if (dir) {
					nodeFiles.add(new LocalDir(childPath, f));
				}
			} else if (file) {
				nodeFiles.add(new LocalFile(childPath, f));
			}
		}
		return nodeFiles;
	}

	/**
	 * Creates missing parent directories too.
	 */
	public void mkdir() throws IOException {
		// mkdirs also returns false when the directory already exists, so an existing directory
		// passes.
		if (!file.mkdirs() && !file.isDirectory()) {
			throw new IOException("Can't create directory " + file);
		}
	}
}
