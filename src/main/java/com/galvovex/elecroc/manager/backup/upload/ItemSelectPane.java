/*
 * Shows the recorded backups in a sortable single-selection table backed by an InfoTableModel over
 * a Vector of Info rows, and reports the path of the chosen row. setItemTableData replaces the
 * rows and notifies the table, so the same pane can be refilled with new data.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.archive2.SizeColumnRenderer;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * 恢复向导的第一步：列出本机记录的备份(备份时间、路径、原始大小)，选择要恢复的一项
 */
public class ItemSelectPane extends ECGridPanel {
	private SystemParam param = SystemParam.getInstance();
	private SortableTable itemTable;
	private InfoTableModel tableModel;

	public ItemSelectPane(Vector<Info> data) {
		super(new BorderLayout());
		JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 17, 10));
		topPane.setOpaque(false);
		// Every label is read from SystemParam, with the English text as the fallback when the key
		// is missing.
		topPane.add(new JLabel(param.getString("backup.selectrestore", "Select the backup to restore")));

		// The three column classes must match what each Info row returns for columns 0 to 2.
		// Column 1 must be a String, because getSelectedBackupItemPath casts it to one.
		tableModel = new InfoTableModel(new String[] {
				param.getString("backup.backuptime", "Backup time"),
				param.getString("backup.backuppath", "Path"),
				param.getString("backup.originalsize", "Original size") },
				new Class[] { Date.class, String.class, BigDecimal.class }, data);
		itemTable = new SortableTable(tableModel);
		itemTable.setRowHeight(20);
		itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Cells of the BigDecimal size column are drawn by SizeColumnRenderer instead of the
		// table's default number renderer.
		itemTable.setDefaultRenderer(BigDecimal.class, new SizeColumnRenderer());

		add(topPane, BorderLayout.NORTH);
		add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		add(ECTablePane.createTablePane(itemTable), BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
	}

	public void setItemTableData(Vector<Info> data) {
		tableModel.setData(data);
		// Firing a data change makes the table reread both the row count and every value.
		tableModel.fireTableDataChanged();
	}

	/**
	 * @return 选中行的备份目录
	 * @throws ArrayIndexOutOfBoundsException 没有选中行时
	 */
	public String getSelectedBackupItemPath() {
		// Single selection leaves at most one selected index, so the first index is the user's
		// choice.
		int row = itemTable.getSelectedRows()[0];
		// Column 1 of the Info row is the path, following the column order given to the model.
		return (String) ((Info) tableModel.getData().get(row)).getValue(1);
	}
}
