/*
 * Table model over FileNode rows held in the inherited data vector. Column 0 shows the name, 1 the
 * size as a Long, 2 the upper-case extension and 3 the creation time. Column names come from
 * resource strings, and no cell is editable.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 作业文件列表：名称、大小(KB)、类型、修改时间，只读
 */
public class FileTableModel extends SortableTableModel<FileNode> {

	/**
	 * Size is declared Long so its cells are handled as numbers; this must match the Long that
	 * getValueAt returns for column 1.
	 */
	private static final Class<?>[] COLUMN_CLASSES = { String.class, Long.class, String.class, String.class };

	private String[] columnNames;

	public FileTableModel() {
		SystemParam param = SystemParam.getInstance();
		columnNames = new String[] { param.getResourceString("word.name"), param.getResourceString("word.size"),
				param.getResourceString("word.type"), param.getResourceString("word.modifiedTime") };
	}

	/**
	 * The vector becomes the model's rows.
	 */
	public void setData(Vector<FileNode> data) {
		// This method only swaps the rows and fires no change event itself.
		this.data = data;
	}

	/**
	 * @return 模型的行数据本身(非副本)，顺序与表格的行一致
	 */
	public Vector<FileNode> getData_2() {
		return data;
	}

	public FileNode getFileNode(int row) {
		return data.get(row);
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class<?> getColumnClass(int col) {
		return COLUMN_CLASSES[col];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Object getValueAt(int row, int col) {
		FileNode file = data.get(row);
		switch (col) {
		case 0:
			return file.getName();
		case 1:
			// Each row's size must be a whole-number string such as "128"; Long.valueOf throws on
			// anything else, including an empty size.
			return Long.valueOf(file.getSize());
		case 2:
			return file.getExtension();
		case 3:
			return file.getCreateTime();
		default:
			// Not reached for the four declared columns.
			return null;
		}
	}
}
