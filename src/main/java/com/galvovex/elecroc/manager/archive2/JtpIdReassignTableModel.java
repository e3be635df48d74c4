/*
 * Table model for job nodes that need a JTP chosen. Each JobReassignInfo row shows node ID, node
 * name and assigned JTP, read and written by column index through getValue and setValue. Only the
 * JTP column is editable and stored on edit.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

public class JtpIdReassignTableModel extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();
	private String[] columnNames = {
			param.getString("Archive.process.nodeID", "NodeID"),
			param.getString("Archive.process.nodeName", "NodeName"),
			param.getString("Archive.process.correspondingJTP", "CorrespondingJTP")
	};
	
	/**
	 * These match getValue's indexes 0 to 2; JTPObject lets the dialog attach its combo editor to
	 * the last column.
	 */
	private Class<?>[] columnClasses = {
			Integer.class, String.class, JTPObject.class
	};
	
	public JtpIdReassignTableModel(Vector<JobReassignInfo> data) {
		// Keeps the caller's vector, so edits change the caller's JobReassignInfo objects.
		this.data = data;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 2) {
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
		((JobReassignInfo)data.get(row)).setValue(obj, col);
	}
	
	public Object getValueAt(int row, int col) {
		return ((JobReassignInfo)data.get(row)).getValue(col);
	}
	
	public static class JobReassignInfo implements Indexable {
		private int nodeId;
		/**
		 * Archived JTP ID, kept on the row but not shown as a column.
		 */
		private int oldJtpID;
		private String nodeName;
		private JTPObject assignedJtp;
		
		public JobReassignInfo(int nodeId, int oldJtpID, String nodeName, JTPObject assignedJtp) {
			this.nodeId = nodeId;
			this.oldJtpID = oldJtpID;
			this.nodeName = nodeName;
			this.assignedJtp = assignedJtp;
		}
		
		public int getOldJtpID() {
			return oldJtpID;
		}
		
		public JTPObject getAssignedJtp() {
			return assignedJtp;
		}
		
		public void setAssignedJtp(JTPObject assignedJtp) {
			this.assignedJtp = assignedJtp;
		}

		public int getNodeId() {
			return nodeId;
		}

		public void setNodeId(int nodeId) {
			this.nodeId = nodeId;
		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}
		
		/**
		 * Any index other than 0 to 2 returns null.
		 */
		public Object getValue(int index) {
			if (index == 0) {
				return nodeId;
			} else if (index == 1) {
				return nodeName;
			} else if (index == 2) {
				return assignedJtp;
			} else {
				return null;
			}
		}
		
		/**
		 * Writes to any column other than 2 are ignored.
		 */
		public void setValue(Object value, int index) {
			if (index == 2) {
				assignedJtp = (JTPObject)value;
			}
		}
	}
}
