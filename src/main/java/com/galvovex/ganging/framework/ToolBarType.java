/*
 * Enumerates the toolbar groups, each carrying a display string from R. The key is the constant's
 * name, and the icon path comes from the lower-cased name, so Help loads
 * /images/ganging/toolbar/help.png.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import javax.swing.ImageIcon;

enum ToolBarType {
	File(R.COMMON_FILE), //文件
	Edit(R.COMMAND_EDIT), //编辑
	Object(R.COMMON_OBJECT), //对象
	Resource(R.COMMON_RESOURCE), //资源
	View(R.WORD_VIEW), //视图
	Newspaper(R.GANGING_PLUGIN_NEWSPAPER), //报纸
	Other(R.COMMON_OTHER), //其它
	Help(R.COMMON_HELP); //帮助

	private String name;

	public ImageIcon getImageIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/toolbar/" + name().toLowerCase() + ".png");
	}

	public String getKey() {
		return name();
	}

	private ToolBarType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
