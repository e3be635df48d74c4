/*
 * Table model that shows assemblies in three columns: a one-based row number, the assembly name,
 * and how many entries the assembly's resource list holds. Column types and headers come from two
 * parallel static arrays. getValueAt answers column 0 itself and hands every other column to the
 * superclass.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.Assembly;

public class AssemblyTableModel extends GangingTableModel<Assembly> {

    private static final long serialVersionUID = -5555421179532201249L;
    private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { Integer.class, String.class, Integer.class };
    private static final String[] COLUMN_NAMES = new String[] {  WORD_ID, WORD_NAME, GANGING_PAGE_NUMBERS };

    @Override
    public Object getValueAt(int row, int col) {
        // Column 0 is computed from the view row, so row 0 shows 1. getValueAtColumn therefore has
        // no case for it.
        if (col == 0) {
            return row + 1;
        }
        return super.getValueAt(row, col);
    }

    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    protected Object getValueAtColumn(Assembly res, int col) {
        switch (col) {
            case 1:
                return res.getName();
            case 2:
                // Only the count is reported, so an empty resource list shows 0.
                return res.getResourceList().size();
            default:
                return null;
        }
    }

    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] { 1 };
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[0];
    }

}
