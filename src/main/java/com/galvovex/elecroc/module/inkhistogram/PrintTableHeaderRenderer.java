/*
 * Header renderer for printed tables. It draws each cell with black lines on top, left and bottom,
 * and adds a right line only on the last column, so neighbouring headers share one line.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 打印用的表头渲染器：白底黑字、黑色边框、居中，与表格的黑色网格线一致。
 */
public class PrintTableHeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public PrintTableHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		// Replaced on every render below; this border only applies before the first call.
		setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.BLACK));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		// The last column closes the header box on the right.
		int right = column == table.getColumnCount() - 1 ? 1 : 0;
		// With three columns, columns 0 and 1 get right width 0 and column 2 gets 1.
		setBorder(BorderFactory.createMatteBorder(1, 1, 1, right, Color.BLACK));
		// Without a header, the renderer keeps whatever font it last had.
		if (table.getTableHeader() != null) {
			setFont(table.getTableHeader().getFont());
		}
		return this;
	}
}
