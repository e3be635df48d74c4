/*
 * Constants for uploading and browsing files: the upload root folder name, code 0 for a single
 * file and code 1 for a whole folder, and ".." as the parent-directory entry in file dialogs.
 */
package com.galvovex.elecroc.common.constant;

/**
 * IO功能常量.
 */
public final class IOConst {
	private IOConst() {}
	
	/** 上传目录名称*/
	public static final String UPLOAD_DIRECTORY = "Root";  //$NON-NLS-1$
	
	/** 文件类型（单个文件）*/
	public static final int FILE_TYPE = 0;
	
	/** 目录类型（整个文件夹）*/
	public static final int DIR_TYPE = 1;
	
	/** 上一层目录常量，通常用于文件浏览对话框*/
	public static final String PARENT_DIR = ".."; //$NON-NLS-1$
}
