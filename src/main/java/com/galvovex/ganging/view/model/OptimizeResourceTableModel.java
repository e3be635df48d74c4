/*
 * Table model showing job resources in four columns: a one-based row number, name,
 * width-and-height size and type. getValueAt answers column 0 from the row index, so
 * getValueAtColumn only handles columns 1 to 3. Column 1 is fixed and column 3 is hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;

public class OptimizeResourceTableModel extends GangingTableModel<JobResource> {

    private static final long serialVersionUID = -4313554132837954488L;
    private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { Integer.class, String.class, SizeValueDisplay.class, String.class };
    /**
     * The size header embeds the system unit, which is read once at class initialization.
     */
    private static final String[] COLUMN_NAMES = new String[] { WORD_ID, WORD_NAME, WORD_SIZE + "(" + UnitEnum.getSystemUnit() + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            GANGING_FILE_TYPE };

    @Override
    public Object getValueAt(int row, int col) {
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
    protected Object getValueAtColumn(JobResource res, int col) {
        switch (col) {
            case 1:
                return res.getName();
            case 2:
                return new SizeValueDisplay(res.getResourceWidth(), res.getResourceHeight());
            case 3: {
            	String type = res.getType();
                // A null type shows as an empty string, so this column's cell is never null.
                return type == null ? "" : type;
            }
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
        return new int[] { 3 };
    }

}
