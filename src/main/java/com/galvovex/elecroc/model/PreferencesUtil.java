package com.galvovex.elecroc.model;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

/**
 * 记住文件对话框上次使用的目录。
 * <p>
 * 目录按类所在包、键和操作分别保存在本机用户的Preferences中，如导入和导出各有其上次的目录。
 */
public class PreferencesUtil {

	/**
	 * 文件对话框的操作
	 */
	public enum DirectoryChooserOp {
		IMPORT, EXPORT, Archive, Upload, Download
	}

	private PreferencesUtil() {
	}

	private static Preferences getNode(Class<?> cls, String key) {
		// The node is the class's package plus the key, so classes in one package share
		// directories for the same key.
		return Preferences.userNodeForPackage(cls).node(key);
	}

	/**
	 * 返回上次保存的目录；没有保存过或该目录已不存在时，返回系统的默认目录
	 * 
	 * @param cls 使用对话框的类
	 * @param key 对话框的用途
	 * @param op 操作
	 */
	public static String getDefaultDirPath(Class<?> cls, String key, DirectoryChooserOp op) {
		// Stored under the enum constant's name; renaming a constant loses its saved directory.
		String dir = getNode(cls, key).get(op.name(), null);
		if (dir != null && new File(dir).isDirectory()) {
			return dir;
		}
		return FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
	}

	/**
	 * 保存本次选择的目录；选择的是文件时保存其所在目录
	 * 
	 * @param cls 使用对话框的类
	 * @param key 对话框的用途
	 * @param op 操作
	 * @param f 选择的文件或目录
	 */
	public static void saveCurrentDir(Class<?> cls, String key, DirectoryChooserOp op, File f) {
		if (f == null) {
			return;
		}
		// Made absolute first, because a bare name such as "a.pdf" has no parent.
		File dir = f.isDirectory() ? f : f.getAbsoluteFile().getParentFile();
		// Null only when there is no parent directory, e.g. for a file system root; nothing is
		// saved then.
		if (dir != null) {
			getNode(cls, key).put(op.name(), dir.getAbsolutePath());
		}
	}
}
