/*
 * Fits the quick search popup to a JTable and leaves the per-row test to subclasses through
 * matchTableRow. Each search walks row indices up to getRowCount, makes the first hit the only
 * selected row and scrolls it into view; a miss beeps and returns false.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import java.awt.Toolkit;

import javax.swing.JTable;

public abstract class TableQuickSearchPopup extends QuickSearchPopup {

    /**
     * Stored by install; the search methods read it, so they work only after install.
     */
    private JTable table;

    public void install(JTable table) {
        super.install(table);
        this.table = table;
    }

    protected abstract boolean matchTableRow(JTable table, int rowIndex,
                                             String text);

    protected boolean match(String text) {
        int size = table.getRowCount();

        for (int i = 0; i < size; i++) {
            if (matchTableRow(table, i, text)) {
                // setSelectionInterval(i, i) replaces any earlier selection with row i alone.
                table.getSelectionModel().setSelectionInterval(i, i);
                // Ensure row is visible
                ensureRowVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    protected boolean matchNext(String text) {
        int size = table.getRowCount();
        int selIndex = table.getSelectedRow();
        if (selIndex == -1) {
            selIndex = 0;
        }

        for (int i = selIndex + 1; i < size; i++) {
            if (matchTableRow(table, i, text)) {
                table.getSelectionModel().setSelectionInterval(i, i);
                ensureRowVisible(i);
                return true;
            }
        }

        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    protected boolean matchPrevious(String text) {
        int size = table.getRowCount();
        int selIndex = table.getSelectedRow();
        if (selIndex == -1) {
            selIndex = size; // start with last item
        }

        // With no selection the scan starts at the last row; with row 5 selected it tries 4, 3 and
        // so on down to 0.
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

    private void ensureRowVisible(int row) {
        // Scrolls to the cell in column 0, spacing included, which brings the row into view
        // vertically; the view may also shift sideways to the first column.
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

}
