package com.galvovex.ganging.node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件节点
 * <p>
 * A file reached through a FileSystemService by its slash-separated path, on the local disk or on
 * the server.
 * </p>
 */
public interface NodeFile {

	void delete() throws IOException;

	/**
	 * Can involve the server, hence the IOException.
	 */
	boolean exists() throws IOException;

	/**
	 * The last part of the path, with its extension.
	 */
	String getName();

	/**
	 * The directory holding this file, or null when the path has no parent.
	 */
	NodeDir getParent();

	/**
	 * The path as the caller gave it, with slashes and no trailing slash.
	 */
	String getPath();

	/**
	 * Unlike exists, this throws no IOException.
	 */
	boolean isDir();

	void moveTo(NodeFile dest) throws IOException;

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;
}
