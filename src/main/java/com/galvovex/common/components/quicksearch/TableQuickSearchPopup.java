/*
 * Quick search for a JTable: subclasses decide per row through matchTableRow. Each match method
 * scans the rows, selects the first hit as the only selected row and scrolls it into view, beeping
 * when none is found.
 */
package com.galvovex.common.components.quicksearch;

import java.awt.Toolkit;

import javax.swing.JTable;

/**
 * 表格的快速搜索
 */
public abstract class TableQuickSearchPopup extends QuickSearchPopup {

	private JTable table;

	/**
	 * 安装
	 * @param table
	 */
	public void install(JTable table) {
		super.install(table); 
		this.table = table;
	}

	/**
	 * 判断表格行是否匹配
	 * 
	 * @param table
	 * @param row
	 * @param text
	 */
	protected abstract boolean matchTableRow(JTable table, int row, String text);

	@Override
	protected boolean match(String text) {
		int size = table.getRowCount();
		for (int i = 0; i < size; i++) {
			if (matchTableRow(table, i, text)) { //找到第一个符合条件的行并选中
				table.getSelectionModel().setSelectionInterval(i,i);
				ensureRowVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchNext(String text) {
		int size = table.getRowCount();
		// getSelectedRow gives the first selected row; with none, the scan starts at row 1 because
		// it begins one past selIndex.
		int selIndex = table.getSelectedRow();
		if (selIndex == -1){
			selIndex = 0;
		}
		
		for (int i = selIndex+1; i < size; i ++ ){
			if (matchTableRow(table, i, text)) {
				table.getSelectionModel().setSelectionInterval(i, i);
				ensureRowVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchPrevious(String text) {
		int size = table.getRowCount();
		int selIndex = table.getSelectedRow();
		if (selIndex == -1) {
			// With no selection the backward scan starts at the last row, size - 1.
			selIndex = size;
		}
		
		for (int i = selIndex - 1; i >= 0; i--) {
			if (matchTableRow(table, i, text)) {
				table.getSelectionModel().setSelectionInterval(i, i);
				ensureRowVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}
	
	private void ensureRowVisible(int row){
		// Scrolls to the rectangle of the row's first column, including cell spacing.
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

}
