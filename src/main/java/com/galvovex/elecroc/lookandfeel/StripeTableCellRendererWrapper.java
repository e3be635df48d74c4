/*
 * Wraps another table cell renderer to stripe unselected rows with alternating backgrounds. The
 * wrapped renderer produces the component, which is made opaque when it is a JComponent and then
 * given the odd or even row color. Selected rows keep the background the wrapped renderer chose.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 为表格内的单元格渲染器作的包装，解决问题的方式很简单，就是设置背景色Background。
 */
class StripeTableCellRendererWrapper implements TableCellRenderer {

    public static final Color ODD_ROW_BG_COLOR;
    public static final Color EVEN_ROW_BG_COLOR;

    static {
        // Colors are read from UIManager once, when the class loads, so later changes to these
        // keys have no effect here. Missing keys fall back to a light grey for even rows and white
        // for odd rows.
        Color evenRowColor = UIManager.getColor("Table.evenRowBackground");
        Color oddRowColor = UIManager.getColor("Table.oddRowBackground");
        if (evenRowColor == null) {
            evenRowColor = new Color(238, 238, 240);
        }
        if (oddRowColor == null) {
            oddRowColor = Color.WHITE;
        }
        EVEN_ROW_BG_COLOR = evenRowColor;
        ODD_ROW_BG_COLOR = oddRowColor;
    }

    protected TableCellRenderer realRenderer;

    public StripeTableCellRendererWrapper(TableCellRenderer realRenderer) {
        this.realRenderer = realRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Opacity is forced so the background set below is actually painted.
        if (comp instanceof JComponent) {
            ((JComponent) comp).setOpaque(true);
        }
        if (!isSelected) {
            // Rows are zero-based, so rows 0 and 2 get the even color and rows 1 and 3 the odd
            // color.
            comp.setBackground(row % 2 == 1 ? ODD_ROW_BG_COLOR : EVEN_ROW_BG_COLOR);
        }
        return comp;
    }
}
