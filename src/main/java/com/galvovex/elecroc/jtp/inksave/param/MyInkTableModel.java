/*
 * Table model over the inherited data vector, with each row an InkCustomSpotColor whose
 * getValue(col) supplies cell values. Columns 0 to 3 edit cyan, magenta, yellow and black, and the
 * last column is read-only.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.CustomSpotColor;

import java.util.Vector;

public class MyInkTableModel extends SortableTableModel {
	private SystemParam sysParam = SystemParam.getInstance();

	private String[] columnNames;

	private Class<?>[] columnTypes;

	/** 构造函数 */
	public MyInkTableModel(String[] columnName, Class<?>[] clmnClass) {
		super();
		columnNames = columnName;
		columnTypes = clmnClass;
		data = new Vector();
	}

	public void setData(Vector<?> data) {
		this.data = data;
	}

	public Vector getData() {
		return data;
	}

	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Out-of-range rows and null elements yield null instead of an exception.
	 */
	public Object getValueAt(int row, int col) {
		if (row >= data.size() || row < 0) {
			return null;
		}
		InkCustomSpotColor color = (InkCustomSpotColor) data.elementAt(row);
		if (color == null) {
			return null;
		}
		return color.getValue(col); // 利用颜色值的转换方法
	}

	/**
	 * Unlike getValueAt this has no bounds check, so a bad row makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public InkCustomSpotColor getValue(int row) {
		InkCustomSpotColor color = (InkCustomSpotColor) data.elementAt(row);
		if (color == null) {
			return null;
		}
		return color;
	}

	public Class<?> getColumnClass(int c) {
		return columnTypes[c];
	}

	public boolean isCellEditable(int row, int col) {
		if (col == getColumnCount() - 1) {
			return false;
		} else {
			return true;
		}
	}

	public void addRow(InkCustomSpotColor color , int index) {
		data.add(index, color);
		fireTableRowsInserted(index , index); // 表示插入之后数据量的变化
	}

	/**
	 * Removes from the last index backward so earlier removals do not shift later ones. This
	 * relies on ascending indices: {1,3} removes row 3 then row 1, whereas removing 1 first would
	 * move old row 3 to index 2.
	 */
	public void removeRows(int... rowNums) {
		for (int i = rowNums.length - 1; i >= 0; --i) {
			InkCustomSpotColor row = (InkCustomSpotColor) data.get(rowNums[i]);
			data.remove(rowNums[i]);
		}
		fireTableDataChanged();
	}

	public void setValueAt(Object value, int row, int col) {
		if (row >= getRowCount()) {
			return;
		}
		InkCustomSpotColor color = (InkCustomSpotColor) data.elementAt(row);
		float f = 0.0f;

		// The value must be text that parses as a float, or NumberFormatException is thrown; a
		// column outside 0 to 3 still parses but changes nothing.
		f = Float.parseFloat(value.toString());

		switch (col) {
		case 0:
			color.setCyan(f);
			break;
		case 1:
			color.setMagenta(f);
			break;
		case 2:
			color.setYellow(f);
			break;
		case 3:
			color.setBlack(f);
			break;
		default:
			break;
		}
		fireTableRowsUpdated(row, row); // 表示编辑之后数据量的变化
		fireTableRowsUpdated(row, getColumnCount() - 1);
	}

	public boolean isValidate() {
		Object element;
		for (int i = 0; i < data.size(); i++) {
			element = data.get(i);
			// Elements that are not CustomSpotColor instances are skipped; the first invalid one
			// stops the scan with false.
			if (element instanceof CustomSpotColor) {
				CustomSpotColor spot = (CustomSpotColor) element;
				if (!spot.isValidate()) {
					return false;
				}
			}
		}
		return true;
	}
	
}
