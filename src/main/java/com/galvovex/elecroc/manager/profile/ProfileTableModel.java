/*
 * Supplies a read-only, two-column table model of profiles: a name column and a time column, with
 * header text looked up as resource strings. Each row is a String array whose first element is the
 * name. setData swaps in the whole row vector, remove deletes a row by name, and checkProfileValid
 * tests a candidate name against the current rows, asking the user before reusing an existing one.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileTableModel extends SortableTableModel {
	private String[] columns;
	
	public ProfileTableModel()
	{
		super();
		columns = new String[] { SystemParam.getInstance().getResourceString(
				"profile.name"), SystemParam.getInstance().getResourceString(
				"profile.time") };
	}
	
	/**
	 * The given key replaces the name header key, so the first column title comes from the
	 * caller's resource entry while the second column keeps the time label.
	 */
	public ProfileTableModel(String name)
	{
		super();
		columns = new String[] { SystemParam.getInstance().getResourceString(
				name), SystemParam.getInstance().getResourceString(
				"profile.time") };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		// col must be 0 or 1; any other index throws from the array access.
		return columns[col];
	}

	public int getRowCount() {
		return data.size();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Replaces the row vector outright and redraws the whole table; rows need to be String arrays,
	 * because remove casts them that way.
	 */
	public void setData(Vector data) {
		this.data = data;
		fireTableDataChanged();
	}
	
	public void remove(String name)
	{
		String[] strTemp;
		int sz = data.size();
		for(int i=0; i<sz; i++)
		{
			strTemp = (String[]) data.elementAt(i);
			// Only the first row with a matching name is removed; the break matters because
			// removal shifts later rows down, and sz would then run past the end of the shrunk
			// vector.
			if(strTemp[0].equals(name))
			{
				data.removeElementAt(i);
				fireTableRowsDeleted(i, i);
				break;
			}
		}
	}
	
	public boolean checkProfileValid(String name, Component comp) {
		boolean bRet = true;
		SystemParam param = SystemParam.getInstance();
		// A null name throws here. Whitespace-only names are rejected, but the duplicate check
		// below compares the untrimmed name, so " a" does not match a row named "a".
		if (name.trim().length() == 0) {
			JOptionPane.showMessageDialog(comp, param
					.getResourceString("profile.msg.nullname"), param
					.getResourceString("message.warn"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			int size = getRowCount();
			for (int i = 0; i < size; i++) {
				if (this.getValueAt(i, 0).toString().equals(name)) {
					// A match asks whether to overwrite: OK returns true, while Cancel or closing
					// the box returns false. With no match the loop ends and bRet stays true.
					int nRet = JOptionPane.showConfirmDialog(null, param
							.getResourceString("profile.OverWriteMsg"), param
							.getResourceString("profile.alertitle"),
							JOptionPane.OK_CANCEL_OPTION);
					if (nRet == JOptionPane.OK_OPTION) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return bRet;
	}
}
