/*
 * Table model listing FileInfo rows in two String columns, whose headers come from SystemParam
 * keys with English fallbacks. Each cell read indexes the inherited data vector by row and passes
 * the column to FileInfo.getValue, so the header order here must match that method's indices.
 * Edits through setValueAt are discarded, which makes the table read-only through this model.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class FileInfoTableModel extends SortableTableModel {

	private String[] columnNames;

	private Class[] columnTypes;

	public FileInfoTableModel() {
		initTableColumnName();
	}

	public FileInfoTableModel(Vector<FileInfo> data) {
		initTableColumnName();
		this.data = data;
	}

	public Vector getData() {
		return data;
	}

	public void setData(Vector<FileInfo> data) {
		this.data = data;
	}

	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class<?> getColumnClass(int c) {
		return columnTypes[c];
	}

	public Object getValueAt(int row, int col) {
		// A row outside 0..size-1 yields null rather than throwing; with 5 entries, row 5 returns
		// null.
		if (row >= data.size() || row < 0) {
			return null;
		}
		FileInfo info = (FileInfo) data.get(row);
		return info.getValue(col);
	}

	public void setValueAt(Object obj, int row, int col) {
		return;
	}

	private void initTableColumnName() {
		SystemParam param = SystemParam.getInstance();
		columnNames = new String[] {
				param.getString("word.name", "Name"),
				param.getString("word.modifiedTime", "Date modified") };
		columnTypes = new Class[] { String.class, String.class };
	}
}
