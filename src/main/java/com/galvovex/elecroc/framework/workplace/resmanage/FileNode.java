/*
 * Represents an entry in the server's file area by its backslash-separated path, and derives the
 * name from the text after the last backslash. A child node is built by appending a backslash and
 * the name to the parent's path. Equality and hashing use only the path, so a file and a directory
 * with the same path compare equal.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

/**
 * 服务器作业文件区中的一个目录或文件。路径以"Root"开头、以"\"分隔，例如"Root\a\b.pdf"。
 * Two nodes are equal when their paths are.
 */
public class FileNode {
	public static final int TYPE_FILE = 0;
	public static final int TYPE_DIR = 1;

	private static final String SEPARATOR = "\\";

	/**
	 * Paths built through the parent constructors all start with this root's path "Root", which
	 * getDisplayPath strips.
	 */
	public static final FileNode ROOT_DIR = new FileNode("Root", TYPE_DIR);

	private String path;
	private String name;
	private String size = "";
	private String createTime = "";
	private int type;

	public FileNode(String path, int type) {
		this.path = path;
		// lastIndexOf returns -1 when there is no separator, so "Root" keeps the name "Root",
		// while "Root\a\b.pdf" gets "b.pdf".
		this.name = path.substring(path.lastIndexOf(SEPARATOR) + 1);
		this.type = type;
	}

	public FileNode(FileNode parent, String name, int type) {
		this(parent.getPath() + SEPARATOR + name, type);
	}

	/**
	 * @param size 文件大小，单位KB
	 */
	public FileNode(FileNode parent, String name, String size, String createTime, int type) {
		this(parent, name, type);
		this.size = size;
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The path as shown to the user: "/" separated below the root, e.g. "/a/b.pdf".
	 */
	public String getDisplayPath() {
		// Cuts the first four characters ("Root") from any path. "Root\a\b.pdf" becomes "\a\b.pdf"
		// and then "/a/b.pdf", and the root itself gives "".
		return path.substring(ROOT_DIR.path.length()).replace(SEPARATOR, "/");
	}

	public boolean isRoot() {
		return equals(ROOT_DIR);
	}

	public boolean isDirectory() {
		return type == TYPE_DIR;
	}

	public String getSize() {
		return size;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 扩展名(大写)，没有扩展名时为空串
	 */
	public String getExtension() {
		int i = name.lastIndexOf('.');
		// Uses the last dot, so "x.tar.gz" gives "GZ", while "README" and "a." both give "".
		return i < 0 ? "" : name.substring(i + 1).toUpperCase();
	}

	/**
	 * Whether this directory holds the node, directly or below.
	 */
	public boolean isAncestorOf(FileNode node) {
		// The appended separator keeps "Root\ab" from counting as below "Root\a", and a node is
		// not its own ancestor.
		return node.path.startsWith(path + SEPARATOR);
	}

	@Override
	public boolean equals(Object obj) {
		// Size, time and type are ignored, so nodes read from different listings match when their
		// paths do.
		return obj instanceof FileNode && ((FileNode) obj).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
