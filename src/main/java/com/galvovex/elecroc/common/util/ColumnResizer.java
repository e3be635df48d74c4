/*
 * Measures each column by asking its renderers for the preferred width of the header and of every
 * cell. The widest value plus a fixed margin becomes the column's preferred width.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 按表头和单元格的内容调整表格列宽.
 */
public class ColumnResizer {

	/** 列宽在内容之外留出的空白 */
	private static final int MARGIN = 6;

	private ColumnResizer() {
	}

	/**
	 * 将各列的首选宽度设为能完整显示表头和全部单元格内容的宽度
	 */
	public static void resizeTableColumns(JTable table) {
		TableColumnModel columnModel = table.getColumnModel();
		for (int col = 0; col < columnModel.getColumnCount(); col++) {
			// Only the preferred width is set; the width actually shown still depends on the
			// table's auto-resize mode.
			columnModel.getColumn(col).setPreferredWidth(getFitWidth(table, col));
		}
	}

	/**
	 * 能完整显示该列(视图下标)表头和全部单元格内容的宽度
	 */
	static int getFitWidth(JTable table, int col) {
		TableColumn column = table.getColumnModel().getColumn(col);
		int width = 0;
		TableCellRenderer headerRenderer = column.getHeaderRenderer();
		// A renderer set on the column wins; otherwise the table header's default is used, and
		// with no header at all only the cells are measured.
		if (headerRenderer == null && table.getTableHeader() != null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}
		if (headerRenderer != null) {
			// Row -1 marks the header rather than a data row.
			Component c = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(),
					false, false, -1, col);
			width = c.getPreferredSize().width;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			// prepareRenderer applies the same value and state the table paints with, so the
			// measured size matches what is shown; col is a view index.
			Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
			// Intercell spacing is added to cells but not to the header; for example, header 40
			// and cells 55 and 30 with spacing 1 give max(40,56,31)=56, returned as 62.
			width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
		}
		return width + MARGIN;
	}
}
