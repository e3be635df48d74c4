/*
 * Paints a colour swatch cell. The superclass gets a null value, so no text is drawn. The cell is
 * filled with the value when it is a Color, and with the table's background otherwise.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 专色表格中的颜色样本单元格：以该CMYK颜色填充，四周留白边，不显示文字。
 */
public class SampleCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public SampleCellRenderer() {
		// Replaced on every render, where the border colour follows the row's selection.
		setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		// The swatch keeps its colour even when the row is selected; only the border shows it.
		setBorder(new MatteBorder(2, 2, 2, 2, isSelected ? table.getSelectionBackground() : Color.white));
		// Set after the superclass call, which would otherwise apply the selection background to
		// selected rows.
		setBackground(value instanceof Color ? (Color) value : table.getBackground());
		return this;
	}
}
