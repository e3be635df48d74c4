/*
 * Backs a two-column table of old and new screen nodes with a Vector of NodeReassignInfo rows.
 * Only column 1 can be edited, and writes go straight into the row objects, so the caller's Vector
 * reflects every edit.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 重新分配JTP节点的table model。
 */

public class NodeReassignTableModel extends SortableTableModel {

	private SystemParam param = SystemParam.getInstance();
	private String[] columnNames = new String[] {
			param.getString("Archive.process.oldNode", "Old node"),
			param.getString("Archive.process.newNode", "New node") };
	private Class[] columnClasses = new Class[] { ScreenNodeInfo.class,
			ScreenNodeInfo.class };

	public NodeReassignTableModel(Vector<NodeReassignInfo> data) {
		// Keeps the caller's Vector reference rather than a copy.
		this.data = data;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Column 0 is fixed, and only the new node in column 1 can change.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		} else {
			return false;
		}
	}

	public String getColumnName(final int c) {
		return columnNames[c];
	}

	public Class<?> getColumnClass(final int col) {
		return columnClasses[col];
	}

	/**
	 * Delegates to the row. The row ignores any column except 1.
	 */
	public void setValueAt(Object obj, int row, int col) {
		((NodeReassignInfo) data.get(row)).setValue(obj, col);
	}

	public Object getValueAt(int row, int col) {
		return ((NodeReassignInfo) data.get(row)).getValue(col);
	}

	/**
	 * A single table row that pairs a node with its replacement.
	 */
	public static class NodeReassignInfo implements Indexable {

		private ScreenNodeInfo oldScnNode;
		private ScreenNodeInfo newScnNode;

		public NodeReassignInfo(ScreenNodeInfo oldScnNode,
				ScreenNodeInfo newScnNode) {
			this.oldScnNode = oldScnNode;
			this.newScnNode = newScnNode;
		}

		/**
		 * Index 0 gives the old node and index 1 the new node. Any other index yields null.
		 */
		public Object getValue(int index) {
			if (index == 0) {
				return oldScnNode;
			} else if (index == 1) {
				return newScnNode;
			} else {
				return null;
			}
		}

		/**
		 * Only index 1 is stored, so the old node stays fixed. The value is cast to
		 * ScreenNodeInfo.
		 */
		public void setValue(Object value, int index) {
			if (index == 1) {
				newScnNode = (ScreenNodeInfo) value;
			}
		}
	}
}
