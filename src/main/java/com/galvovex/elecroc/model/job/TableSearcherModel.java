/*
 * Filters a job table by keyword or by creation date while keeping every job of the wrapped model
 * in allJobs. The constructor copies the column names and, when the wrapped model is a
 * JobListTableModel, its jobs. Each search rebuilds the visible rows from allJobs, not from the
 * current view, so a new search replaces the previous one. addJob and deleteValueByName change
 * both allJobs and the view.
 */
package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * 作业列表的查找模型：包装另一个作业表格模型，只显示其中符合查找条件的作业。
 * 可以层层包装，如先按时间查找，再按关键字查找。
 */
public class TableSearcherModel extends JobListTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 被包装模型中的全部作业
	 */
	private List<BaseJob> allJobs = new ArrayList<BaseJob>();

	/**
	 * 参与查找的列
	 */
	private int[] searchColumns;

	/**
	 * @param model 被包装的作业表格模型
	 * @param searchColumns 参与查找的列
	 */
	public TableSearcherModel(TableModel model, int[] searchColumns) {
		super(getColumnNames(model), null);
		this.searchColumns = searchColumns;
		// Any other kind of model supplies only column names, so the searcher starts empty.
		if (model instanceof JobListTableModel) {
			allJobs.addAll(((JobListTableModel) model).getData());
		}
		data.addAll(allJobs);
	}

	private static String[] getColumnNames(TableModel model) {
		String[] names = new String[model.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = model.getColumnName(i);
		}
		return names;
	}

	/**
	 * 当前显示的作业
	 */
	public Vector<BaseJob> getJobs() {
		return new Vector<BaseJob>(data);
	}

	/**
	 * 按关键字查找：查找列中任一列的文字(不分大小写)含有关键字的作业；关键字为空时显示全部作业
	 * 
	 * @return 找到作业时为true
	 */
	public boolean search(String keyword) {
		List<BaseJob> result = new ArrayList<BaseJob>();
		// Matching lowercases both sides, so case does not matter. A null or blank keyword shows
		// every job.
		String key = keyword == null ? "" : keyword.trim().toLowerCase();
		for (BaseJob job : allJobs) {
			if (key.length() == 0 || matches(job, key)) {
				result.add(job);
			}
		}
		setResult(result);
		return !result.isEmpty();
	}

	private boolean matches(BaseJob job, String key) {
		for (int col : searchColumns) {
			Object value = job.getValue(col);
			if (value == null) {
				continue;
			}
			// A date is matched against the text that DateUtil.parseDateString makes of it.
			String text = value instanceof Date ? DateUtil.parseDateString((Date) value) : value.toString();
			if (text.toLowerCase().indexOf(key) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按创建时间查找：创建日期在from和to两日之间(含这两日)的作业
	 * 
	 * @return 找到作业时为true
	 */
	public boolean searchTime(Date from, Date to) {
		List<BaseJob> result = new ArrayList<BaseJob>();
		for (BaseJob job : allJobs) {
			Date time = job.getCreateTime();
			// A job without a creation time never matches, and a null bound leaves that side of
			// the range open.
			if (time != null && (from == null || DateUtil.getIntervalDays(from, time) >= 0)
					&& (to == null || DateUtil.getIntervalDays(time, to) >= 0)) {
				result.add(job);
			}
		}
		setResult(result);
		return !result.isEmpty();
	}

	@Override
	public void addJob(BaseJob job) {
		allJobs.add(job);
		super.addJob(job);
	}

	@Override
	public void deleteValueByName(String jobName) {
		for (int i = allJobs.size() - 1; i >= 0; i--) {
			// Removes from the full list as well, so the job does not come back on the next
			// search.
			if (jobName != null && jobName.equals(allJobs.get(i).getJobName())) {
				allJobs.remove(i);
			}
		}
		super.deleteValueByName(jobName);
	}

	private void setResult(List<BaseJob> result) {
		data.clear();
		data.addAll(result);
		// A single data-changed event replaces the whole view.
		fireTableDataChanged();
	}
}
