/*
 * Sets every column's preferred and current width to what ColumnResizer.getFitWidth reports for
 * it, so the widths apply without waiting for a layout pass.
 */
package com.galvovex.elecroc.common.util;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 表格的辅助工具
 */
public class TableUtil {

	private TableUtil() {
	}

	/**
	 * 按表头和单元格内容确定各列的宽度并立即应用, 使未显示过的表格(如打印时)也有正确的列宽.
	 */
	public static void packTableColumns(JTable table) {
		TableColumnModel columnModel = table.getColumnModel();
		for (int col = 0; col < columnModel.getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			int width = ColumnResizer.getFitWidth(table, col);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
	}
}
