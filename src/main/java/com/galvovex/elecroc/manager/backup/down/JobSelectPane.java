/*
 * Builds a backup job-selection panel: a sortable table over the job rows from
 * BackupUtils.getCustomJobInfo, with tri-state select-all headers on model columns 0, 8 and 9. A
 * model listener keeps those headers in step with the row checkboxes through updateHead. The table
 * overrides keep a multi-row selection alive, so one checkbox click in column 0 applies to every
 * selected row. Callers read the result through the getters, which scan the data vector; the TIFF
 * getters also match rows against archive TIFF info that is loaded once and cached in
 * existTiffInfo.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColumnResizer;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox.GroupSelectStatus;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JobSelectPane extends ECGridPanel
{
	private SystemParam param = SystemParam.getInstance();
	private JPanel topPane = new JPanel();
	private SortableTable jobTable;
	private CustomTableModel tableModel;
	/**
	 * Rows loaded once in initialize; every getter scans this vector rather than the table model.
	 */
	private Vector<CustomJobInfo> data;
	/**
	 * Archive TIFF info, fetched on the first call to either TIFF getter and reused by later
	 * calls.
	 */
	private Vector<Info> existTiffInfo;

	public JobSelectPane()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		JLabel selectJobLabel = new JLabel(param.getString("backup.selectjob", "Seclect job needed backup"));

		topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 17, 10));

		topPane.add(selectJobLabel);

		data = BackupUtils.getCustomJobInfo();
		tableModel = new CustomTableModel(data);

		jobTable = new SortableTable(tableModel)
		{
			@Override
			public void selectAll(boolean isSelected, int col)
			{
				tableModel.selectAll(isSelected, col);
			}

			@Override
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
			{
				// 防止单元格被选中导致清空之前选择的项的情况
				int colInModel = convertColumnIndexToModel(columnIndex);
				if (colInModel == 0 && isRowSelected(rowIndex))
					return;

				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}

			@Override
			public void setValueAt(Object aValue, int row, int column)
			{
				// Column-0 edits go to every selected row, so ticking one box in a multi-row
				// selection ticks them all; other columns change only the edited cell.
				int colInModel = convertColumnIndexToModel(column);
				// 防止选中的多项moel被group选中方式恢复
				if (colInModel == 0)
				{
					for (int rowIndex : getSelectedRows())
						super.setValueAt(aValue, rowIndex, column);
				}
				else
					super.setValueAt(aValue, row, column);
			}
		};
		jobTable.setRowHeight(20);

		JTableHeader header = jobTable.getTableHeader();

		// Model columns 1 to 7 are sortable; the checkbox columns 0, 8 and 9 are left out.
		int[] cols = {1, 2, 3, 4, 5, 6, 7};
		jobTable.enableSort(cols);
		ColumnResizer.resizeTableColumns(jobTable);

		jobTable.getColumnModel().getColumn(0).setMinWidth(63);
		// With reordering disabled, the header renderers installed below stay on the same columns.
		jobTable.getTableHeader().setReorderingAllowed(false);

		JPanel tablePane = ECTablePane.createTablePane(jobTable);

		// Renderers are set on view columns, hence the model-to-view conversion for 0, 8 and 9.
		int viewColumn = jobTable.convertColumnIndexToView(0);
		TableColumnModel columnModel = header.getColumnModel();
		SelectAllTableRenderer jobRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(jobRender);
		header.setResizingColumn(columnModel.getColumn(viewColumn));

		viewColumn = jobTable.convertColumnIndexToView(8);
		SelectAllTableRenderer pdfRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(pdfRender);

		viewColumn = jobTable.convertColumnIndexToView(9);
		SelectAllTableRenderer tifRender = new SelectAllTableRenderer(true);
		columnModel.getColumn(viewColumn).setHeaderRenderer(tifRender);

		jobTable.getModel().addTableModelListener(new TableModelListener()
		{

			@Override
			public void tableChanged(TableModelEvent e)
			{
				int type = e.getType();
				switch(type)
				{
				// The row count changed, so all three header states are recomputed from the cells.
				case TableModelEvent.INSERT:
				case TableModelEvent.DELETE:
					updateHead(0);
					updateHead(8);
					updateHead(9);
					break;
				case TableModelEvent.UPDATE:
					// A single-column update refreshes only that column's header; updateHead
					// ignores columns without a select-all renderer.
					int column = e.getColumn();

					// A whole-row update does not recompute anything; it only clears the column 8
					// and 9 headers when the column 0 header shows none selected.
					if (TableModelEvent.ALL_COLUMNS == column)
					{
						int viewColumn = jobTable.convertColumnIndexToView(0);
						SelectAllTableRenderer render0 = (SelectAllTableRenderer) jobTable.getColumnModel().getColumn(viewColumn).getHeaderRenderer();
						if (render0.getSelectStatus() == GroupSelectStatus.NONE_SELECTED)
						{
							viewColumn = jobTable.convertColumnIndexToView(8);
							SelectAllTableRenderer render8 = (SelectAllTableRenderer) jobTable.getColumnModel().getColumn(viewColumn)
									.getHeaderRenderer();
							render8.setSelectStatus(GroupSelectStatus.NONE_SELECTED);

							viewColumn = jobTable.convertColumnIndexToView(9);
							SelectAllTableRenderer render9 = (SelectAllTableRenderer) jobTable.getColumnModel().getColumn(viewColumn)
									.getHeaderRenderer();
							render9.setSelectStatus(GroupSelectStatus.NONE_SELECTED);
						}

					}
					else
						updateHead(column);
					break;
				}
			}

		});

		// Border layout: label row on top, table in the centre, fixed-size separator panes as
		// margins on the other three sides.
		setLayout(new BorderLayout());

		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(15, -1), BorderLayout.WEST);
		add(ECGridPanel.createSeparatorPane(-1, 10), BorderLayout.SOUTH);
		add(ECGridPanel.createSeparatorPane(15, -1), BorderLayout.EAST);
		UIUtil.setAllTransparent(this);
	}

	/**
	 * @return the selectedJobIdSet
	 */
	public List<Integer> getSelectedJobIdSet()
	{
		// Job IDs of rows marked for backup, in data order.
		List<Integer> selectedJobIdSet = new ArrayList<Integer>();
		for (CustomJobInfo info : data)
		{
			if (info.isBackupJob())
				selectedJobIdSet.add(info.getJobID());
		}
		return selectedJobIdSet;
	}

	public List<JobInfo> getSelectedJobList()
	{
		List<JobInfo> selectedJobList = new ArrayList<JobInfo>();
		for (CustomJobInfo info : data)
		{
			if (info.isBackupJob())
				selectedJobList.add(info);
		}
		return selectedJobList;
	}

	/**
	 * One entry per job from getSelectedJobList, in the same order: 1 when the row's PDF flag is
	 * set, else 0.
	 */
	public List<Integer> getSelectStatus()
	{
		List<Integer> pdfSelectStatus = new ArrayList<Integer>();
		for (JobInfo sel : getSelectedJobList())
		{
			int value = ((CustomJobInfo) sel).isBackUpPDF() ? 1 : 0;
			pdfSelectStatus.add(value);
		}
		return pdfSelectStatus;
	}

	/**
	 * The first row's value seeds globalSelect, and the first differing row yields PART_SELECTED.
	 * Example: values true, true, false give PART_SELECTED at the third row; all true gives
	 * ALL_SELECTED; with no rows the loop is skipped, globalSelect stays false and the result is
	 * NONE_SELECTED.
	 */
	private void updateHead(int modelColumnIndex)
	{
		int viewIndex = jobTable.convertColumnIndexToView(modelColumnIndex);
		TableColumn column = jobTable.getColumnModel().getColumn(viewIndex);
		TableCellRenderer render = column.getHeaderRenderer();

		// Only select-all headers carry a state; other columns are left alone.
		if (!(render instanceof SelectAllTableRenderer))
			return;

		SelectAllTableRenderer selectRender = (SelectAllTableRenderer) render;
		final int rowcount = tableModel.getRowCount();
		boolean globalSelect = false;
		for (int i = 0; i < rowcount; i++)
		{
			// Each cell must hold a Boolean; the comparison with globalSelect unboxes it.
			Boolean select = (Boolean) tableModel.getValueAt(i, modelColumnIndex);
			if (i == 0 || select == globalSelect)
				globalSelect = select;
			else
			{
				selectRender.setSelectStatus(GroupSelectStatus.PART_SELECTED);
				jobTable.getTableHeader().updateUI();
				return;
			}
		}

		jobTable.getTableHeader().updateUI();
		selectRender.setSelectStatus(globalSelect ? GroupSelectStatus.ALL_SELECTED : GroupSelectStatus.NONE_SELECTED);
	}

	/**
	 * For each row marked for TIFF backup, takes the first archive entry whose value 0 equals the
	 * job name and returns its value 1 as a directory. Rows with no match add nothing, so the list
	 * can be shorter than the number of marked rows.
	 */
	public List<String> getSelectedTiffDirs()
	{
		if (existTiffInfo == null)
		{
			existTiffInfo = ArchiveDataManager.getTiffInfo();
		}
		List<String> tiffDirs = new ArrayList<String>();
		for (CustomJobInfo rowInfo : data)
		{
			if (!rowInfo.isBackupTiff())
				continue;

			for (Info ti : existTiffInfo)
			{
				if (ti.getValue(0).toString().equals(rowInfo.getJobName()))
				{
					tiffDirs.add(ti.getValue(1).toString());
					break;
				}
			}
		}
		return tiffDirs;
	}

	/**
	 * Uses the same matching as getSelectedTiffDirs, but each matched row yields a new Info
	 * holding the row's job ID and name instead of the archive entry.
	 */
	public List<Info> getSelectedTiffList()
	{
		if (existTiffInfo == null)
		{
			existTiffInfo = ArchiveDataManager.getTiffInfo();
		}

		List<Info> tiffInfoList = new ArrayList<Info>();
		for (CustomJobInfo rowInfo : data)
		{
			if (!rowInfo.isBackupTiff())
				continue;

			for (Info ti : existTiffInfo)
			{
				if (ti.getValue(0).toString().equals(rowInfo.getJobName()))
				{
					Info tiffInfo = new Info(new Object[] {rowInfo.getJobID(), rowInfo.getJobName()});
					tiffInfoList.add(tiffInfo);
					break;
				}
			}
		}
		return tiffInfoList;
	}
}
