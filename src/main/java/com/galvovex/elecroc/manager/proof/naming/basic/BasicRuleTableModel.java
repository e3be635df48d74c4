/*
 * Table model for the basic naming rules. Column 0 shows a 1-based number computed from the row
 * index, and columns 1 to 4 show a BasicRuleUnit's C, M, Y and K values under localized headers.
 * Rows live in the inherited data Vector, which the edit dialog reads through getData and changes
 * directly.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class BasicRuleTableModel extends SortableTableModel {

    private final int COLUMN = 5;
    private SystemParam param = SystemParam.getInstance();
    private String plate = param.getString("proofmngr.spot.plate", "");
    private String[] name = new String[] { param.getString("proofmngr.naming.ruleID", "RuleID"),
                   param.getString("word.cyan", "Cyan") + plate,
                   param.getString("word.magenta", "Magenta") + plate,
                   param.getString("word.yellow", "Yellow") + plate,
                   param.getString("word.black", "Black") + plate };
    
    
     @Override
    public Object getValueAt(int row, int col) {
        // Rule IDs are not stored: row 0 shows "1" and row 4 shows "5", so the numbers after a
        // deleted row shift down.
        if (col == 0) {
            int num = row + 1;
            return String.valueOf(num);
        }
        return ((BasicRuleUnit)data.get(row)).getValue(col);
     }
    
    /**
     * Only appends; the caller must fire a table change event before views show the new row.
     */
    public void setValueAt(BasicRuleUnit obj) {
        data.add(obj);
    }
    
    @Override
    public int getColumnCount() {
        return COLUMN;
    }

    @Override
    public Class<?> getColumnClass(int c) {
        return String.class;
    }

    @Override
    public String getColumnName(int col) {
        return name[col];
    }
    
    public int getRowCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }
    
    public void loadData() {

    }
    
    public Vector<BasicRuleUnit> getData() {
        return data;
    }
    
}
