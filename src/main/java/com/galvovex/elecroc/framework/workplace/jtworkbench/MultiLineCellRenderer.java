package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.widget.icon.ScaledIcon;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.painter.PaletteListCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * JTP列表的单元格绘制器：显示JTP图标和名称，名称过长时折成多行；鼠标附近的图标放大。
 */
class MultiLineCellRenderer extends PaletteListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		IPaletteNode node = new JTPPaletteNode((JTPObject) value);
		Icon icon = node.getIcon();
		// An absent or -1 rollover index means no row is under the mouse.
		Integer rolloverIndex = (Integer) list.getClientProperty(ROLLOVER_ROW_INDEX_KEY);
		// Rows within 3 of the rollover row get the icon scaled by 1 - 0.12 per row of distance.
		if (rolloverIndex != null && rolloverIndex.intValue() != -1
				&& Math.abs(rolloverIndex.intValue() - index) <= 3) {
			// Example: the rollover row keeps a factor of 1.0, a row 2 away gets 0.76 and a row 3
			// away gets 0.64.
			ScaledIcon sicon = new ScaledIcon(icon, 1F - Math.abs(rolloverIndex.intValue() - index) * 0.12F);
			sicon.setSmoothImage(true);
			icon = sicon;
		}
		// The text wraps within the list width left beside a middle-sized icon.
		int textWidth = Math.max(40, list.getWidth() - 70);
		super.getListCellRendererComponent(list, "<html><body style='width:" + textWidth + "px'>"
				+ node.getText() + "</body></html>", index, isSelected, cellHasFocus);
		// The one component is reused for every row, so the icon and tooltip must be set on each
		// call.
		setIcon(icon);
		setToolTipText(node.getText());
		return this;
	}
}
