package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DocumentColorTableModel extends SortableTableModel {
	private String[] column = {"Color", "Density", "Type"};
	
	public DocumentColorTableModel() {
		super();
	}
	public DocumentColorTableModel(Vector vc) {
		data = vc;
	}
		
	public int getColumnCount() {
		return column.length;
	}
	public String getColumnName(int iCol) {
		return column[iCol];
	}
	public Class getColumnClass(int iCol) {
		if(iCol == 0)
			return String.class;
		else if(iCol == 1)
			return Double.class;
		else if(iCol == 2)
			return String.class;
		else
			return String.class;
	}
	public int getRowCount() {
		return data.size();
	}
	/**
	 * Only the name cell of rows 0 to 3 is locked. For example, row 2 column 0 cannot be edited,
	 * but row 2 column 1 can.
	 */
	public boolean isCellEditable(int row,int col) {
		if(col == 0 && row < 4) return false;
		else return true;
	}
	public void addDocumentColor(DocumentColor value) {
		int row = data.size();
		data.addElement(value);
		fireTableRowsInserted(row,row);
	}
	/**
	 * A row past the end prints a message and returns null, while a negative row throws from the
	 * Vector.
	 */
	public DocumentColor getDocumentColor(int row) {
		if (row >= data.size()) {
			System.out.println("[ColorTableModel]getDocumentColor(int)");
			return null;
		}
		else return (DocumentColor)data.get(row);
	}
	
	public void setData(Vector data) {
		this.data = data;
		fireTableDataChanged();
	}
	public Vector getData() {
		return data;
	}
	public void deleteValueAt(int row)	{		
		data.removeElementAt(row);
		fireTableDataChanged();
	}
	/**
	 * The search starts at index 4, so a name that is held only by one of the first four rows is
	 * never removed. Only the first match is deleted.
	 */
	public void deleteValueByName(String name) {
		for(int i = 4; i < data.size();i++){
			String s = (String)this.getValueAt(i,0);
			if(s.equals(name)){
				data.removeElementAt(i);
				fireTableDataChanged();
				break;
			}
		}
	}
	/**
	 * A blank or all-space name shows a warning and returns false. A name equal to any row's
	 * column 0 returns false silently, so callers looping over candidate names see no dialogs.
	 */
	public boolean checkStyleValid(String s, Component comp){
		boolean bRet = true;
		SystemParam param = SystemParam.getInstance();
		//null string
		if(s.trim().length() == 0) {
			JOptionPane.showMessageDialog(comp, param.getResourceString("spotcolor.msg.nullname"),
					param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		int size = this.getRowCount();
		for(int i = 0; i < size; i++){
			if ((getValueAt(i, 0).toString()).equals(s)) return false;
		}
		return bRet;
	}
}
