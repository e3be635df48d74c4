package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StyleTableModel extends SortableTableModel {
    private String [] column = {"Enabled","Trapping Style"};
    
    public StyleTableModel() {
        super();
    }
    
    public StyleTableModel(Vector data) {
        super();
        this.data = data;
    }
    
    public int getColumnCount() {
        return column.length;
    }
    public String getColumnName(int col) {
        return column[col];
    }
    public Class getColumnClass(int col) {
        if(col == 0)
            return Boolean.class;
        return String.class;
    }
    public int getRowCount() {
        return data.size();
    }
    public boolean isCellEditable(int row, int col) {
        // Only the enabled check box is editable, and never on row 0, so the first style's check
        // box can't be toggled from the table.
        if (col == 0 && row != 0)
            return true;
        return false;
    }
    
    public void addStyle( StyleObject style) {
        int row = data.size();
        data.addElement(style);
        fireTableRowsInserted(row,row);
    }
 
    public StyleObject getStyle(int row) {
        // A row at or past the end prints a console trace and yields null instead of throwing.
        if(row >= data.size()) {
            System.out.println("[StyleTableModel]getStyle(int)");
            return null;
        }
        return (StyleObject)data.get(row);
    }
  
    public void setData(Vector data) {
        this.data = data;
        fireTableDataChanged();
    }
    
    public Vector getData() {
        return data;
    }
    
    public void deleteValueAt(int row) {
        data.removeElementAt(row);
        fireTableDataChanged();
    }
    
    public void deleteValueByName(String name) {
        // The loop starts at 1, so row 0 is never removed by name. Only the first matching row is
        // removed, then the method returns.
        for (int i=1; i<data.size(); i++) {
            String str = (String)getValueAt(i,1);
            if (str.equals(name)) {
                data.removeElementAt(i);
                this.fireTableDataChanged();
                return;
            }
        }   
    }    
    
    public boolean checkStyleValid(String name, Component comp) {
        boolean bRet = true;
        
        SystemParam param = SystemParam.getInstance();
        // A blank or whitespace-only name shows a warning dialog and fails.
        if (name.trim().length() == 0)
        {
            JOptionPane.showMessageDialog(comp, 
                    param.getResourceString("spotcolor.msg.nullname"), 
                    param.getResourceString("message.warn"), 
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        int size = getRowCount();
        
        for(int i=0; i<size; i++)
        {
            // The name is compared exactly and case-sensitively against column 1 of every row, row
            // 0 included. A duplicate fails with no dialog, so the caller must report it.
            if(getValueAt(i, 1).toString().equals(name))
            {
                return false;
            }
        }       
        
        return bRet;
    }
}
