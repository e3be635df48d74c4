/*
 * Table model over a Vector of CustomJobInfo rows. It keeps the PDF and TIFF flags (columns 8 and
 * 9) true only while the row's backup flag (column 0) is true. Unchecking column 0 clears both
 * flags. Setting either flag is ANDed with column 0, both for single-cell edits and in selectAll.
 * Only column 0, and columns 8 and 9 of rows marked for backup, can be edited.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.sql.Date;
import java.util.Vector;

public class CustomTableModel extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();

	/**
	 * The order must match the indices in CustomJobInfo.getValue and setValue.
	 */
	private final String[] columnNames = new String[] {
			param.getString("backup.do", "BackUp"),
			param.getString("framework.JobList.Title_ID", "JobID"),
			param.getString("framework.JobList.Title_Name", "Job name"),
			param.getString("framework.JobList.Customer", "Customer"),
			param.getString("framework.JobList.Title_Creator", "Created"),
			param.getString("framework.JobList.Title_CreateTime", "CreateTime"),
			param.getString("framework.JobList.Title_NO", "Bill NO"),
			param.getString("framework.JobList.Title_Description",
					"Description"),
			param.getString("backup.pdf", "PDF & Signature"),
			param.getString("backup.1tiff", "1-bit TIFF") };
	/**
	 * Date here is java.sql.Date, from the import.
	 */
	private Class<?>[] columnClasses = new Class[] { Boolean.class,
			Integer.class, String.class, String.class, String.class,
			Date.class, String.class, String.class, Boolean.class,
			Boolean.class, };

	public CustomTableModel(Vector<?> data) {
		super();
		// Every element must be a CustomJobInfo, since every accessor casts to it.
		this.data = data;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * a job cell cannot edit, unless Download checkbox is selected
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Columns 1 to 7 are read-only. Columns 8 and 9 open for editing only once column 0 is
		// checked on that row.
		if (columnIndex == 0) {
			return true;
		} else if (columnIndex == 8) {
			return ((CustomJobInfo) data.get(rowIndex)).isBackupJob();
		} else if (columnIndex == 9) {
			return ((CustomJobInfo) data.get(rowIndex)).isBackupJob();
		}
		return false;
	}

	@Override
	public String getColumnName(int c) {
		return columnNames[c];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	/**
	 * Checking column 0 leaves columns 8 and 9 as they were. Only unchecking it clears them.
	 */
	private void set0thColumn(Boolean obj, int row) {
		CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
		rowdata.setValue(obj, 0);
		if (obj == false) {
			rowdata.setValue(false, 8);
			rowdata.setValue(false, 9);
		}
	}

	private void set8thColumn(Boolean obj, int row) {// holdpdf
		CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
		// For example, a request of true on a row whose column 0 is false stores false.
		boolean b = obj && (Boolean) rowdata.getValue(0);
		rowdata.setValue(b, 8);
	}

	private void set9thColumn(Boolean obj, int row) {
		CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
		boolean b = obj && (Boolean) rowdata.getValue(0);
		rowdata.setValue(b, 9);
	}

	@Override
	public void setValueAt(Object obj, int row, int col) {

		CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
		boolean b;

		switch (col) {
		case 0:
			b = (Boolean) obj;
			this.set0thColumn(b, row);

			// When column 0 is unchecked, columns 8 and 9 also changed, so their cells are
			// announced here. The column-0 cell is announced after the switch.
			if (b == false) {
				fireTableCellUpdated(row, 8);
				fireTableCellUpdated(row, 9);
			}
			break;
		case 8: // hold pdf
			b = (Boolean) obj && (Boolean) rowdata.getValue(0);
			this.set8thColumn(b, row);
			break;
		case 9:// hold 1 bit tiff
			b = (Boolean) obj && (Boolean) rowdata.getValue(0);
			this.set9thColumn(b, row);
			break;
		default:
			rowdata.setValue(obj, col);
			break;
		}
		fireTableCellUpdated(row, col);
	}

	@Override
	public Object getValueAt(int row, int col) {
		return ((CustomJobInfo) data.get(row)).getValue(col);
	}

	/**
	 * Select or Deselect all
	 * 
	 * @param isSelected
	 *            true if selection all, false otherwise
	 */
	public void selectAll(boolean isSelected, int col) {
		int rowIndex = 0;
		// rowIndex follows the iteration because the set helpers address rows by index. A column
		// other than 0, 8 or 9 changes nothing but still fires the refresh.
		for (Object obj : data) {
			CustomJobInfo row = (CustomJobInfo) obj;
			boolean b;
			switch (col) {
			case 0:
				this.set0thColumn(isSelected, rowIndex);
				break;
			case 8: // hold pdf
				// For example, selectAll(true, 8) sets PDF only on rows already checked in column
				// 0, and other rows stay false.
				b = isSelected && (Boolean) row.getValue(0);
				this.set8thColumn(b, rowIndex);
				break;
			case 9:// hold 1 bit tiff
				b = isSelected && (Boolean) row.getValue(0);
				this.set9thColumn(b, rowIndex);
				break;
			}
			rowIndex++;
		}
		// A single data-changed event repaints every row at once instead of one event per cell.
		this.fireTableDataChanged();
	}

}
