/*
 * Read-only table model with two columns, rule file name and modification time, backed by the data
 * vector inherited from SortableTableModel. setData replaces that vector and fires a full table
 * refresh.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 命名规则文件列表
 */
public class RuleFileTableModel extends SortableTableModel {
	private String[] columns;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Constructor
	 */
	public RuleFileTableModel() {
		// The first column header reads "Basic naming rule" even when ExtPane uses this model.
		columns = new String[] {
				param.getString("proofmngr.naming.basicRule",
						"Basic naming rule"),
				param.getString("word.modifiedTime", "Date modified") };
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
		// The caller's vector is kept as it is, not copied, so later changes to it show up in the
		// table only after another table-change event.
		this.data = data;
		fireTableDataChanged();
	}

	public Class<?> getColumnClass(int col) {
		return String.class;
	}

	public void loadData() {
		data.add("basicNameRule.ini");
		data.add("2007-5-15");
	}
}
