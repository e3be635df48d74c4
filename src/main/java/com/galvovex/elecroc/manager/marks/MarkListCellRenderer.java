/*
 * Renders each mark in a list by its name, with an icon chosen from the name's extension and the
 * file path as the tooltip.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.constant.FileTypeIcons;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 标记列表的绘制器：标记文件名配以其文件类型的图标，提示为文件路径
 */
class MarkListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		MarkUnit mark = (MarkUnit) value;
		String name = mark.getName();
		super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		// The extension match ignores case, so "A.PDF" gets the PDF icon; any name that is neither
		// PDF nor EPS gets the generic file icon.
		String lower = name.toLowerCase();
		if (lower.endsWith(".pdf"))
			setIcon(FileTypeIcons.ICON_PDF);
		else if (lower.endsWith(".eps"))
			setIcon(FileTypeIcons.ICON_EPS);
		else
			setIcon(FileTypeIcons.ICON_FILE);
		setToolTipText(mark.getFilePath());
		return this;
	}
}
