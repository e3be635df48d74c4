/*
 * Holds one entry of the configuration dialog's function list: the text and icon it shows, and the
 * class name of its page, all fixed at construction.
 */
package com.galvovex.elecroc.manager.config;

import javax.swing.Icon;

/**
 * 配置对话框功能列表中的一项：显示的文字和图标，以及该页面的类名
 */
public class ConfigNode {
	private String text;
	private Icon icon;
	private String targetName;

	public ConfigNode(String text, Icon icon, String targetName) {
		this.text = text;
		this.icon = icon;
		this.targetName = targetName;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * @return 实现IConfigable的页面类名
	 */
	public String getTargetName() {
		return targetName;
	}
}
