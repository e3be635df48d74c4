package com.galvovex.elecroc.common.widget.sort;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 双击表头的列分隔线时，将分隔线左侧的列调整到恰好显示完标题和所有单元格的宽度。
 */
public class ColumnFitAdapter extends MouseAdapter {

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a left-button double click fits a column.
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		JTableHeader header = (JTableHeader) e.getSource();
		int column = getResizingColumn(header, e.getPoint());
		// A click on the left edge of the first column gives -1 and is ignored.
		if (column < 0) {
			return;
		}
		JTable table = header.getTable();
		TableColumn tableColumn = header.getColumnModel().getColumn(column);

		int width = 0;
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
		if (headerRenderer == null) {
			headerRenderer = header.getDefaultRenderer();
		}
		if (headerRenderer != null) {
			// Row -1 marks the header cell to the renderer.
			Component comp = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false,
					false, -1, column);
			width = comp.getPreferredSize().width;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			// Cell widths include the intercell spacing; the header width does not.
			width = Math.max(width, comp.getPreferredSize().width + table.getIntercellSpacing().width);
		}

		// Marking the column as the resizing one lets the table give the width change to it
		// alone, as a drag of the divider would. With auto resizing the table is laid out before
		// the mark is cleared, so the fitted widths become the preferred ones; without it the
		// table keeps the new width as the preferred one by itself.
		header.setResizingColumn(tableColumn);
		tableColumn.setWidth(width);
		if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
			table.doLayout();
		}
		header.setResizingColumn(null);
	}

	/**
	 * @return 鼠标所在分隔线左侧的列（视图索引），不在分隔线上时返回-1
	 */
	private int getResizingColumn(JTableHeader header, Point p) {
		int column = header.columnAtPoint(p);
		if (column == -1) {
			return -1;
		}
		Rectangle r = header.getHeaderRect(column);
		// Only the 3 pixels at each edge of a header cell count as a divider.
		r.grow(-3, 0);
		if (r.contains(p)) {
			return -1;
		}
		// Example: a cell at x=100 with width 80 shrinks to 103..176. A click at x=101 is left of
		// the midpoint, so in left-to-right order the previous column is fitted.
		int midPoint = r.x + r.width / 2;
		if (header.getComponentOrientation().isLeftToRight()) {
			return p.x < midPoint ? column - 1 : column;
		}
		// In right-to-left order the previous column lies to the right, so the halves swap.
		return p.x < midPoint ? column : column - 1;
	}
}
