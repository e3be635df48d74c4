/*
 * Table model for colorant rows with three columns: the colorant name, which cannot be edited, and
 * two editable Double columns, step limit and trap color scaling. Rows live in the data vector
 * inherited from SortableTableModel, which setData replaces with the caller's vector. The add and
 * delete methods change that vector and fire matching events.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.manager.profile.trap.ColorantObject;

import java.util.Vector;

public class ColorantTableModel extends SortableTableModel {
	private String[] column = {"Colorant", "Step Limit", "Trap Color Scaling"};
	/**
	 * Held and handed back as is; nothing in the model reads it.
	 */
	private Vector selectableColorant = new Vector();
	
	public int getColumnCount() {
		return column.length;
	}
	public String getColumnName(int iCol) {
		return column[iCol];
	}
	public Class getColumnClass(int iCol) {
		if(iCol == 0)
			return String.class;
		else if(iCol == 1 || iCol == 2)
			return Double.class;
		else
			return String.class;
	}
	public int getRowCount() {
		return data.size();
	}
	public boolean isCellEditable(int row,int col) {
		if(col == 0) return false;
		else return true;
	}
	public void setData(Vector data) {
		this.data = data;
		fireTableDataChanged();
	}
	public Vector getData() {
		return data;
	}
	public void addColorant(ColorantObject value) {
		int row = data.size();
		data.add(value);
		fireTableRowsInserted(row,row);
	}
	public void deleteValueAt(int row) {
		data.remove(row);
		fireTableDataChanged();
	}
	/**
	 * Removes only the first row whose column 0 name equals the argument. A name that matches
	 * nothing changes nothing, and a row with a null name throws.
	 */
	public void deleteValueByName(String name) {
		for(int i = 0; i < data.size();i++){
			String s = (String)this.getValueAt(i,0);
			if(s.equals(name)){
				data.remove(i);
				fireTableDataChanged();
				break;
			}
		}
	}
	public Vector getSelectableColorant() {
		return selectableColorant;
	}
	public void setSelectableColorant(Vector selectableColorant) {
		this.selectableColorant = selectableColorant;
	}
	/**
	 * Uses name.equals, so a null name throws, and names differing only in case count as
	 * different.
	 */
	public boolean hasExist(String name) {
		boolean bRet = false;
		int sz = getRowCount();
		for(int i = 0; i < sz; i++){
			if(name.equals(getValueAt(i, 0))){
				bRet = true;
				break;
			}
		}
		return bRet;
	}
}
