/*
 * Table model for resource archives that pairs each former JTP with the current JTP chosen for it;
 * rows are RefReassignInfo objects read by column index. Only the current-JTP column is editable,
 * and getData exposes the rows so the dialog can read the former ID and the assigned JTP.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

public class JtpIdReassignTableModel2 extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();
	private String[] columnNames = {
			param.getString("Archive.process.oldJTP", "Former JTP"),
			param.getString("Archive.process.newJTP", "Current JTP ")
	};
	
	private Class[] columnClasses = {
			JTPObject.class, JTPObject.class
	};
	
	public JtpIdReassignTableModel2(Vector<RefReassignInfo> data) {
		this.data = data;
	}
	
	/**
	 * Returns the same vector the model edits.
	 */
	public Vector getData() {
		return data;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getColumnName(int c) {
		return columnNames[c];
	}
	
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}
	
	public void setValueAt(Object obj, int row, int col) {
		((RefReassignInfo)data.get(row)).setValue(obj, col);
	}
	
	public Object getValueAt(int row, int col) {
		return ((RefReassignInfo)data.get(row)).getValue(col);
	}
	
	public static class RefReassignInfo implements Indexable {
		private JTPObject oldJtp;
		private JTPObject assignedJtp;
		
		public RefReassignInfo(JTPObject oldJtp, JTPObject assignedJtp) {
			this.oldJtp = oldJtp;
			this.assignedJtp = assignedJtp;
		}
		
		public int getOldJtpID() {
			// Derived from the former JTP object, which must not be null.
			return oldJtp.getId();
		}
		
		public JTPObject getAssignedJtp() {
			return assignedJtp;
		}
		
		public void setAssignedJtp(JTPObject assignedJtp) {
			this.assignedJtp = assignedJtp;
		}
		
		public Object getValue(int index) {
			if (index == 0) {
				return oldJtp;
			} else if (index == 1) {
				return assignedJtp;
			} else {
				return null;
			}
		}
		
		public void setValue(Object value, int index) {
			// Only column 1 is stored; other writes are ignored.
			if (index == 1) {
				assignedJtp = (JTPObject)value;
			}
		}
	}
}
