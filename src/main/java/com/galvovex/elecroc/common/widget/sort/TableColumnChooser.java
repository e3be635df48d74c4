/*
 * Hides and shows table columns from a popup of check box items on the header, keeping removed
 * columns in a map so they can be put back. install must come first: it binds the table, adds the
 * mouse listener and hides again the columns saved in the preferences. Each toggle writes the
 * hidden list back, and uninstall appends every hidden column to the end of the column model.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 表格的列选择器：在表头上右击弹出列出所有列的菜单，勾选或取消勾选以显示或隐藏该列。
 * 表格的客户属性"FixedColumns"（int[]，模型列索引）给出的列总是显示，不在菜单中列出。
 * 隐藏的列以模型列索引保存在偏好设置的"HiddenColumns"中（逗号分隔），安装时恢复。
 */
public class TableColumnChooser extends MouseAdapter {

	public static final String HIDDEN_COLUMNS_KEY = "HiddenColumns";

	private Preferences pref;

	private JTable table;

	/** 被隐藏的列，键为模型列索引 */
	private Map<Integer, TableColumn> hiddenColumns = new TreeMap<Integer, TableColumn>();

	public TableColumnChooser(Preferences pref) {
		this.pref = pref;
	}

	public void install(JTable table) {
		this.table = table;
		table.getTableHeader().addMouseListener(this);

		String hidden = pref.get(HIDDEN_COLUMNS_KEY, "");
		// Entries that are not integers fail parsing and are skipped, so a missing key hides
		// nothing.
		for (String index : hidden.split(Pattern.quote(","))) {
			try {
				int modelIndex = Integer.parseInt(index.trim());
				if (!isFixedColumn(modelIndex)) {
					hideColumn(modelIndex);
				}
			} catch (NumberFormatException e) {
				continue;
			}
		}
	}

	/**
	 * 卸载列选择器，被隐藏的列重新显示在表格末尾。
	 */
	public void uninstall(JTable table) {
		table.getTableHeader().removeMouseListener(this);
		for (TableColumn column : hiddenColumns.values()) {
			table.getColumnModel().addColumn(column);
		}
		hiddenColumns.clear();
		this.table = null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e) {
		// Both press and release are checked because the popup trigger comes on either one,
		// depending on the platform. The menu is rebuilt each time, so its checks match the
		// current hidden set.
		if (!e.isPopupTrigger() || table == null) {
			return;
		}
		TableModel model = table.getModel();
		JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (isFixedColumn(i)) {
				continue;
			}
			final int modelIndex = i;
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(i), !hiddenColumns.containsKey(i));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (item.isSelected()) {
						showColumn(modelIndex);
					} else {
						hideColumn(modelIndex);
					}
					// Each toggle saves at once, so the stored list follows the map.
					saveHiddenColumns();
				}
			});
			popup.add(item);
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private boolean isFixedColumn(int modelIndex) {
		Object fixed = table.getClientProperty("FixedColumns");
		// Any other property value, including none, means no column is fixed.
		if (fixed instanceof int[]) {
			for (int index : (int[]) fixed) {
				if (index == modelIndex) {
					return true;
				}
			}
		}
		return false;
	}

	private void hideColumn(int modelIndex) {
		TableColumnModel columnModel = table.getColumnModel();
		// Finds the view column by its model index. A column that is already hidden is not in the
		// column model, so nothing happens.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			if (column.getModelIndex() == modelIndex) {
				// The last visible column stays, so the header can still be clicked.
				if (columnModel.getColumnCount() > 1) {
					columnModel.removeColumn(column);
					hiddenColumns.put(modelIndex, column);
				}
				return;
			}
		}
	}

	/**
	 * 重新显示的列放在模型中位于它前面的最后一个可见列之后。
	 */
	private void showColumn(int modelIndex) {
		// remove returns null when the column is not hidden, which leaves nothing to show.
		TableColumn column = hiddenColumns.remove(modelIndex);
		if (column == null) {
			return;
		}
		TableColumnModel columnModel = table.getColumnModel();
		// The column is appended, then moved just after the last other view column with a smaller
		// model index. With view model indexes 0, 2, 5 and index 3 shown, target becomes 2, giving
		// 0, 2, 3, 5.
		columnModel.addColumn(column);
		int target = 0;
		for (int i = 0; i < columnModel.getColumnCount() - 1; i++) {
			if (columnModel.getColumn(i).getModelIndex() < modelIndex) {
				target = i + 1;
			}
		}
		columnModel.moveColumn(columnModel.getColumnCount() - 1, target);
	}

	private void saveHiddenColumns() {
		StringBuilder sb = new StringBuilder();
		// TreeMap keys come out in ascending order, for example "1,4,7".
		for (Integer index : hiddenColumns.keySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(index);
		}
		pref.put(HIDDEN_COLUMNS_KEY, sb.toString());
	}
}
