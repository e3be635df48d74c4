/*
 * Renders table cells for printing. Selection and focus are always passed as false, and the
 * colours are forced to white and black afterwards, so every printed cell looks the same.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 打印用的单元格渲染器：白底黑字、居中，不显示选中和焦点状态。
 */
public class PrintCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public PrintCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		// Set after the superclass call, which otherwise applies the table's own colours.
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		return this;
	}
}
