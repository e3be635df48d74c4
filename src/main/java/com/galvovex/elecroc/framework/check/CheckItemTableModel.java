/*
 * Table model that shows each CheckItem as a row of status, name and result text. Column types and
 * headers come from two parallel static arrays. It reports column 0 as fixed and no columns as
 * hidden.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

/**
 * 检查的table Model
 * 
 * 
 */
public class CheckItemTableModel extends SortableTableModel<CheckItem> {

	private static final long serialVersionUID = -7510541463732322418L;

	/**
	 * Must match COLUMN_NAMES in length and order. getColumnCount reads this array, so the table
	 * has three columns.
	 */
	private static final Class<?>[] COLUMN_CLASSES = { 
		CheckStatus.class,
		String.class, 
		String.class 
	};

	/**
	 * Headers are resolved once when the class loads, so they follow the locale in effect then.
	 */
	private static final String[] COLUMN_NAMES = {
		SystemParam.getInstance().getResourceString("checkitem.status"),        //状态 
		SystemParam.getInstance().getResourceString("checkitem.itemname"),      //服务项
		SystemParam.getInstance().getResourceString("checkitem.result")         //结果
	};

	@Override
	public CheckItem get(int index) {
		// Reads the data vector inherited from SortableTableModel; an index outside it makes
		// Vector throw ArrayIndexOutOfBoundsException.
		return data.elementAt(index);
	}

	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	public int getColumnCount() {
		return getColumnClasss().length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Indexes outside 0 to 2 throw IllegalArgumentException instead of returning null.
		if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		} else {
			return getColumnClasss()[columnIndex];
		}
	}

	public String getColumnName(int columnIndex) {
		if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		} else {
			return getColumnNames()[columnIndex];
		}
	}

	/**
	 * Each column index maps to a getter on the item. Reading column 2 calls getMessage, which can
	 * store the default success or failure text into the item.
	 */
	public Object getValueAt(int row, int col) {
		CheckItem item = get(row);
		switch (col) {
		case 0:
			return item.getStatus();
		case 1:
			return item.getName();
		case 2:
			return item.getMessage();
		case 3:
			return item.getTime();
		default:
			return null;
		}
	}

	public int[] getFixedColumnIndexs() {
		return new int[] { 0 };
	}

	public int[] getHiddenColumnIndexs() {
		return new int[0];
	}

}
