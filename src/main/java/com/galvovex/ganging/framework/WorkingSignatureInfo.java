/*
 * Holds where a working signature is saved: a path, a status from the PATH_* constants and,
 * optionally, the template file node it was opened from.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.node.TemplateFileNode;

/**
 * 工作组合信息
 * 
 * 记录工作组合的信息，比如保存标记
 * 
 */
public class WorkingSignatureInfo {
	/** 无效路径 */
	public static int PATH_NONE = 0;

	/** 默认系统位置路径 */
	public static int PATH_SYSTEM = 1;

	/** 指定本地路径 */
	public static int PATH_LOCAL = 2;

	/** 保存路径 */
	private String savePath = "template/";

	/** 保存路径状态 */
	private int savePathStatus = PATH_NONE;

	// 打开过的模板文件节点
	private TemplateFileNode templateNodeFile;

	/**
	 * 不关联模板文件节点，使用系统位置的保存路径
	 * 
	 * @param nodePath
	 *            类似于"template/"
	 */
	public WorkingSignatureInfo(String nodePath) {
		// Opened from a system location: there is no file node, and the given path is used, such
		// as "template/" or "surface/".
		setTemplateNodeFile(null);
		savePath = nodePath;
		savePathStatus = PATH_SYSTEM;
	}

	public WorkingSignatureInfo(TemplateFileNode node) {
		setTemplateNodeFile(node);
		// Opened from a file node: the path is cleared, leaving the node as the only location
		// record while the status is still PATH_SYSTEM.
		savePath = null;
		savePathStatus = PATH_SYSTEM;
	}

	/**
	 * 设置保存路径
	 * 
	 * @param path
	 *            路径
	 * @param status
	 *            路径状态
	 */
	public void setSavePath(String path, int status) {
		// The status is stored as given, with no check against the PATH_* values.
		savePath = path;
		savePathStatus = status;
	}

	/**
	 * 获取保存路径
	 * 
	 * @return
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * 获取保存路径状态
	 * 
	 * @return
	 */
	public int getSavePathStatus() {
		return savePathStatus;
	}

	public void setTemplateNodeFile(TemplateFileNode templateNodeFile) {
		this.templateNodeFile = templateNodeFile;
	}

	public TemplateFileNode getTemplateNodeFile() {
		return templateNodeFile;
	}
}
