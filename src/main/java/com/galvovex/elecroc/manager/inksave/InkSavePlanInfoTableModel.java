/*
 * Table model for the plan list, with two String columns headed name and modified time. It is
 * backed by the inherited data vector, which setData replaces as a whole. getInkSavePlanAtRow maps
 * a row index back to its plan, and setValueAt ignores writes.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class InkSavePlanInfoTableModel extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();

	public InkSavePlanInfoTableModel() {
		// Starts with an empty vector, so the table shows no rows until setData supplies a list.
		this(new Vector<InkSavePlan>(0));
	}

	public InkSavePlanInfoTableModel(Vector<InkSavePlan> data) {
		this.data = data;
	}

	public InkSavePlan getInkSavePlanAtRow(int row) {
		return (InkSavePlan) data.get(row);
	}

	/**
	 * Keeps the caller's vector itself, so later changes to that vector show up in the table. The
	 * change event lets the sortable table rebuild its view.
	 */
	public void setData(Vector<InkSavePlan> data) {
		this.data = data;
		fireTableDataChanged();
	}

	@ImplementsInterface
	public int getColumnCount() {
		return 2;
	}

	/**
	 * Any column other than 0 gets the modified-time header.
	 */
	public String getColumnName(int col) {
		if (col == 0) {
			return param.getResourceString("word.name");
		} else {
			return param.getResourceString("word.modifiedTime");
		}
	}

	public Class<?> getColumnClass(int c) {
		return String.class;
	}
	
	public void setValueAt(Object obj, int row, int col) {

    }
}
