/*
 * Header renderer that shows each column title centered, with an up or down arrow to the right of
 * the sorted column's title and the header's font. The sort state is read from the table on every
 * call, so the arrow follows the sort without any listener.
 */
package com.galvovex.common.sort;

import com.galvovex.common.ArrowIcon;
import com.galvovex.common.util.UIUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * SortableTable的表头渲染器：排序列的标题右侧显示排序方向的箭头（向上为正序）。
 */
public class SortableTableHeaderRenderer extends DefaultTableCellRenderer {

  private static final Icon ASCENT_ICON = new ArrowIcon(8, 8, 6, Color.BLACK, SwingConstants.NORTH);

  private static final Icon DESCENT_ICON = new ArrowIcon(8, 8, 6, Color.BLACK, SwingConstants.SOUTH);

  public SortableTableHeaderRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.LEFT);
    UIUtil.setCustomStyle(this, UIUtil.DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    setText(value == null ? "" : value.toString());

    Icon icon = null;
    // For any other kind of table, the icon stays null and only text is shown.
    if (table instanceof SortableTable<?>) {
      SortableTable<?> sortable = (SortableTable<?>) table;
      // The sort column is a model index, the rendered column a view index.
      if (sortable.getSortColumn() >= 0 && table.convertColumnIndexToModel(column) == sortable.getSortColumn()) {
        icon = sortable.isAscent() ? ASCENT_ICON : DESCENT_ICON;
      }
    }
    // Set on every call because this one renderer serves all columns, so an arrow from the
    // previous cell must be cleared.
    setIcon(icon);
    if (table != null && table.getTableHeader() != null) {
      setFont(table.getTableHeader().getFont());
    }
    return this;
  }
}
