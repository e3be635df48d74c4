/*
 * Generic table model over Info rows whose headers and column classes the caller supplies; when
 * only names are given, every class defaults to String. Cells are read by row from the inherited
 * data vector and by column through Info.getValue. setValueAt discards edits.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class InfoTableModel extends SortableTableModel {
	
	private String[] columnNames ;
	
	private Class[] columnTypes ;
	
	public InfoTableModel(String[] columnNames) {
		this.columnNames = columnNames ;
		columnTypes = new Class[columnNames.length] ;
		for (int i = 0 ; i < columnTypes.length ; i++) {
			columnTypes[i] = String.class ;
		}
	}
	
	public InfoTableModel(String[] columnNames, Class[] columnTypes) {
		this.columnNames = columnNames ;
		this.columnTypes = columnTypes ;
	}

	public InfoTableModel(String[] columnNames, Vector<Info> data) {
		this.columnNames = columnNames ;
		columnTypes = new Class[columnNames.length] ;
		for (int i = 0 ; i < columnTypes.length ; i++) {
			columnTypes[i] = String.class ;
		}
		this.data = data ;
	}
	
	public InfoTableModel(String[] columnNames, Class[] columnTypes, Vector<Info> data) {
		this.columnNames = columnNames ;
		this.columnTypes = columnTypes ;
		this.data = data ;
	}
	
	/**
	 * Only resets the existing type array to String, and that array keeps its earlier length. When
	 * the column count changes, use the two-argument overload.
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames ;
		for (int i = 0 ; i < columnTypes.length ; i++) {
			columnTypes[i] = String.class ;
		}
	}
	
	public void setColumnNames(String[] columnNames, Class[] columnTypes) {
		this.columnNames = columnNames ;
		this.columnTypes = columnTypes ;
	}
	
	public Vector getData() {
		return data ;
	}

	public void setData(Vector<Info> data) {
		this.data = data ;
	}

	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length ;
	}

	public String getColumnName(int col) {
		return columnNames[col] ;
	}

	public Class<?> getColumnClass(int c) {
		return columnTypes[c] ;
	}

	public Object getValueAt(int row, int col) {
		// An out-of-range row gives null, and a column past the row's array also gives null
		// through Info.getValue.
		if (row >= data.size() || row < 0) {
			return null ;
		}
		Info info = (Info)data.get(row) ;
		return info.getValue(col) ;
	}

	public void setValueAt(Object obj, int row, int col) {
		return ;
	}

}
