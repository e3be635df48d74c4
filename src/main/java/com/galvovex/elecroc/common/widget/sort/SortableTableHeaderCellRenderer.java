/*
 * Header renderer that shows each column title centered, with the text to the left of the icon. On
 * the column a sortable table reports as its sort column, it adds an up or down arrow.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.widget.icon.ArrowIcon;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 可排序表格的表头渲染器：排序列的标题右侧显示排序方向的箭头（向上为正序）。
 * 表格为{@link ISortableTable}时才显示箭头。
 */
public class SortableTableHeaderCellRenderer extends DefaultTableCellRenderer {

	private static final Icon ASCENT_ICON = new ArrowIcon(8, SwingConstants.NORTH);

	private static final Icon DESCENT_ICON = new ArrowIcon(8, SwingConstants.SOUTH);

	public SortableTableHeaderCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
		StyleManager.setStyle(this, "DefaultTableHeaderCellRendererStyle");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The text is set directly here, so a null header value shows as empty.
		setText(value == null ? "" : value.toString());

		Icon icon = null;
		// A table that is not an ISortableTable, or that reports a negative sort column, gets no
		// arrow.
		if (table instanceof ISortableTable) {
			ISortableTable sortable = (ISortableTable) table;
			// The sort column is stored as a model index, the rendered column is a view index.
			if (sortable.getSortColumn() >= 0 && table.convertColumnIndexToModel(column) == sortable.getSortColumn()) {
				icon = sortable.isAscent() ? ASCENT_ICON : DESCENT_ICON;
			}
		}
		// The icon is set on every call, even to null, because one renderer instance draws all
		// header cells; otherwise an arrow would carry over to other columns.
		setIcon(icon);
		if (table != null && table.getTableHeader() != null) {
			setFont(table.getTableHeader().getFont());
		}
		return this;
	}
}
