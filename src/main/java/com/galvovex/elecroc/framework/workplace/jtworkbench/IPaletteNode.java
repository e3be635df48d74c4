/*
 * Supplies the text, icon and status code of one palette entry.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import javax.swing.Icon;

/**
 * 调色板中一项的显示数据：名称、图标和状态(0为可用)
 */
public interface IPaletteNode {

	String getText();

	Icon getIcon();

	int getStatus();
}
