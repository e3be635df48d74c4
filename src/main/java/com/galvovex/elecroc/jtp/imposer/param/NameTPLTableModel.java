/*
 * Table model listing name templates as rows of ID, template name and modified time, kept in the
 * inherited data vector as String arrays. Cells are read-only. Rows change only through setData,
 * which installs the caller's vector itself rather than a copy, or through the two remove methods,
 * each of which fires the matching table event.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class NameTPLTableModel extends SortableTableModel {
    private SystemParam param = SystemParam.getInstance();

    private String[] columns = { "ID",
            param.getResourceString("impos.p3.tplName"),
            param.getResourceString("word.modifiedTime") };

    public NameTPLTableModel() {
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int col) {
        return columns[col];
    }

    public int getRowCount() {
        return data.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void setData(Vector data) {
        this.data = data;
        fireTableDataChanged();
    }

    /**
     * Removes the first row whose column 0 equals name, then stops. The deleted-row event
     * reports the removed index and is fired only when a row is removed.
     */
    public void remove(String name) {
        int sz = data.size();
        String[] temp;
        for (int i = 0; i < sz; i++) {
            temp = (String[]) data.elementAt(i);
            if (temp[0].equals(name)) {
                data.removeElementAt(i);
                fireTableRowsDeleted(i, i);
                break;
            }
        }
    }

    /**
     * Ignores -1 and any index at or past the row count; otherwise removes that row and fires a
     * one-row delete event.
     */
    public void remove(int index) {
        int sz = data.size();
        if ((index == -1) || (index >= sz)) {
            return;
        }
        data.removeElementAt(index);
        fireTableRowsDeleted(index, index);
    }

}
