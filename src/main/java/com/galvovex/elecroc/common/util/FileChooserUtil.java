/*
 * Fixes the Preferences node passed to the inherited getFileChooser to the user node of this
 * class's package, so callers supply only a scene name.
 */
package com.galvovex.elecroc.common.util;

import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * 文件选择对话框的辅助工具; 见 {@link com.galvovex.common.util.FileChooserUtil}.
 */
public class FileChooserUtil extends com.galvovex.common.util.FileChooserUtil {

	/**
	 * 取得共享的文件选择器, 各场景的上次目录保存在本包的用户Preferences中.
	 *
	 * @param sceneName 场景名称
	 */
	public static JFileChooser getFileChooser(String sceneName) {
		return getFileChooser(sceneName, Preferences.userNodeForPackage(FileChooserUtil.class));
	}
}
