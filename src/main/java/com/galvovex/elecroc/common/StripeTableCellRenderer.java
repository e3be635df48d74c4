/*
 * Renders each cell through the default renderer, then recolours the background of unselected rows
 * according to row parity.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 奇偶行背景色不同（斑马线）的表格单元格渲染器。颜色取自界面外观的"Table.evenRowBackground"和
 * "Table.oddRowBackground"，未设置时为浅灰和白色；选中的行保持选中背景色。
 */
public class StripeTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected rows keep the selection background that the super call already set.
		if (!isSelected) {
			// row is the view index, so the stripes follow on-screen order; for example, rows 0
			// and 2 get the even colour and row 1 the odd one.
			setBackground(row % 2 == 1 ? getOddRowBackground() : getEvenRowBackground());
		}
		return this;
	}

	/**
	 * Looked up on every call, so a look-and-feel change takes effect without recreating the
	 * renderer.
	 */
	protected Color getEvenRowBackground() {
		Color color = UIManager.getColor("Table.evenRowBackground");
		return color != null ? color : new Color(238, 238, 240);
	}

	protected Color getOddRowBackground() {
		Color color = UIManager.getColor("Table.oddRowBackground");
		return color != null ? color : Color.WHITE;
	}
}
