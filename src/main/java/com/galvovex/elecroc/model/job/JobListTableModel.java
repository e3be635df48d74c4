/*
 * Table model for job rows held in the inherited data list, with fixed column types and headers
 * supplied by the caller. No cell is editable. Rows are added through the inherited add and
 * removed by job name.
 */
package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 作业列表的表格模型，每行一个作业，列值见BaseJob.getValue。
 */
public class JobListTableModel extends SortableTableModel<BaseJob> {

	private static final long serialVersionUID = 1L;

	/**
	 * The types line up with BaseJob.getValue, so the creation time is handled as a Date. Columns
	 * beyond these fall back to Object.
	 */
	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] {
			Integer.class, String.class, String.class, String.class, Date.class, String.class, String.class
	};

	protected String[] columnNames;

	public JobListTableModel(String[] columnNames, List<? extends BaseJob> jobs) {
		this.columnNames = columnNames;
		// A null list gives an empty table.
		if (jobs != null) {
			data.addAll(jobs);
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return col < COLUMN_CLASSES.length ? COLUMN_CLASSES[col] : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public BaseJob getJob(int row) {
		// Returns null instead of throwing for a row outside the data.
		if (row < 0 || row >= data.size()) {
			return null;
		}
		return data.get(row);
	}

	public void addJob(BaseJob job) {
		add(job);
	}

	/**
	 * 以作业重设表格数据
	 */
	public void setData(Vector<? extends BaseJob> jobs) {
		setData(new ArrayList<BaseJob>(jobs));
	}

	/**
	 * 删除所有名称相同的作业
	 */
	public void deleteValueByName(String jobName) {
		// Runs backwards so that removing a row does not shift rows still to be checked. Each
		// removal fires its own delete event, and jobs with a null name never match.
		for (int i = data.size() - 1; i >= 0; i--) {
			BaseJob job = data.get(i);
			if (job.getJobName() != null && job.getJobName().equals(jobName)) {
				data.remove(i);
				fireTableRowsDeleted(i, i);
			}
		}
	}

	/**
	 * 删除与给定作业名称相同的所有作业
	 */
	public void deleteValueByNames(Vector<BaseJob> jobs) {
		for (BaseJob job : jobs) {
			deleteValueByName(job.getJobName());
		}
	}
}
