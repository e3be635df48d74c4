/*
 * Wraps the table header's renderer and assigns DefaultTableHeaderCellRendererStyle to the
 * rendered component when it is a JLabel with no CustomStyleName client property.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 表格的标题单元格的渲染器。其主要作用是为标题加上样式文件。
 */
class TableHeaderRendererWrapper implements TableCellRenderer {

    private TableCellRenderer realRenderer;

    public TableHeaderRendererWrapper(TableCellRenderer realRenderer) {
        this.realRenderer = realRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (comp instanceof JLabel) {
            JComponent c = (JComponent) comp;
            // Checked on every render; a label that carries CustomStyleName is left as is, and
            // components that aren't JLabels are returned untouched.
            if (c.getClientProperty("CustomStyleName") == null) {
                StyleManager.setStyle(c, "DefaultTableHeaderCellRendererStyle");
            }
        }
        return comp;
    }
}
