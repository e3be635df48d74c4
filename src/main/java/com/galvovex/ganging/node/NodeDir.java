package com.galvovex.ganging.node;

import java.io.IOException;

/**
 * 目录节点
 */
public interface NodeDir extends NodeFile {

	/**
	 * Files and directories whose names match the pattern.
	 */
	NodeFile[] list(String pattern) throws IOException;

	/**
	 * Sub-directories only, without files.
	 */
	NodeDir[] listDirs() throws IOException;

	/**
	 * Files only, without directories.
	 */
	NodeFile[] listFiles() throws IOException;

	/**
	 * Files whose names match the pattern.
	 */
	NodeFile[] listFiles(String pattern) throws IOException;

	void mkdir() throws IOException;
}
