/*
 * Builds a two-column table that pairs each JTP recorded in a backup with a JTP chosen from the
 * current ones of the same type. BackupUtils supplies the starting rows from the backup directory
 * and the type-to-JTP map. The table model edits those same rows through Indexable, and the cell
 * editor fills its combo box from the map for the row being edited. getJtpIdMap then turns the
 * rows into pairs of old ID and chosen ID.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * 恢复向导的JTP匹配步骤：为备份中的每个旧JTP指定当前服务器上同类型的JTP，默认为该类型的第一个。
 */
public class JtpMatchPane extends ECGridPanel {
	private SystemParam param = SystemParam.getInstance();
	private SortableTable table;
	private Vector<JtpReassign> data;
	private Map<Integer, List<JTPObject>> siblingJtpMap;

	public JtpMatchPane(String localDir, Map<Integer, List<JTPObject>> siblingJtpMap) {
		super(new BorderLayout());
		this.siblingJtpMap = siblingJtpMap;
		data = BackupUtils.getDefaultReassignData(localDir, siblingJtpMap);

		JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 17, 10));
		topPane.setOpaque(false);
		topPane.add(new JLabel(param.getString("Archive.process.assignJTPForResource",
				"Please specify the profile with corresponding JTP!")));

		table = new SortableTable(new JtpReassignTableModel());
		table.setRowHeight(25);
		// Only the assignment column gets the combo box editor; the model never lets column 0 be
		// edited.
		table.getColumnModel().getColumn(1).setCellEditor(new JtpCellEditor());

		add(topPane, BorderLayout.NORTH);
		add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		add(ECTablePane.createTablePane(table), BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
	}

	/**
	 * @return 旧JTP ID到所选JTP ID的对应表
	 */
	public HashMap<Integer, Integer> getJtpIdMap() {
		// Commits an edit still open in the combo box, so a choice made without leaving the cell
		// is included in the map.
		if (table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();
		}
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (JtpReassign r : data) {
			// Keyed by old JTP ID: if two rows share an old ID, the later row's choice wins.
			map.put(r.oldJtp.oldJtpID, r.newJtp.getId());
		}
		return map;
	}

	/**
	 * Offers the JTPs of the old JTP's type.
	 */
	private class JtpCellEditor extends DefaultCellEditor {
		public JtpCellEditor() {
			// One combo box serves every edit and is refilled each time editing starts.
			super(new JComboBox());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox comboBox = (JComboBox) editorComponent;
			// Items left from the previously edited row are cleared first, otherwise the list
			// would pile up JTPs of other types.
			comboBox.removeAllItems();
			// The cell value is the JTPObject currently assigned to the row, and its type selects
			// the list. siblingJtpMap needs an entry for every type that appears in the rows;
			// otherwise get returns null and the loop throws.
			for (JTPObject jtp : siblingJtpMap.get(((JTPObject) value).getType())) {
				comboBox.addItem(jtp);
			}
			// The superclass sets the combo's selected item to value after the items are in place,
			// so the current assignment appears selected.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Columns: the old JTP's name and the JTP assigned to it; only the second is editable.
	 */
	private class JtpReassignTableModel extends SortableTableModel<JtpReassign> {
		private String[] columnNames = {
				param.getString("backup.oldjtp", "JTP in backup"),
				param.getString("Archive.process.correspondingJTP", "CorrespondingJTP") };

		JtpReassignTableModel() {
			// The model works on the pane's own Vector, so edits are written straight into the
			// rows that getJtpIdMap reads.
			this.data = JtpMatchPane.this.data;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int c) {
			return columnNames[c];
		}

		public Class<?> getColumnClass(int col) {
			// Column 1 is declared as JTPObject to match the assigned JTP it holds; column 0 holds
			// the old name as a String.
			return col == 1 ? JTPObject.class : String.class;
		}

		public boolean isCellEditable(int row, int col) {
			return col == 1;
		}
	}

	/**
	 * 备份中的一个旧JTP
	 */
	public static class OldJtpInfo {
		public String oldJtpVersion;
		public int oldJtpType;
		public int oldJtpID;
		public String oldJtpName;

		public OldJtpInfo(String oldJtpVersion, int oldJtpType, int oldJtpID, String oldJtpName) {
			this.oldJtpVersion = oldJtpVersion;
			this.oldJtpType = oldJtpType;
			this.oldJtpID = oldJtpID;
			this.oldJtpName = oldJtpName;
		}
	}

	/**
	 * 旧JTP及为它指定的当前JTP
	 */
	public static class JtpReassign implements Indexable {
		private OldJtpInfo oldJtp;
		private JTPObject newJtp;

		public JtpReassign(OldJtpInfo oldJtp, JTPObject newJtp) {
			this.oldJtp = oldJtp;
			this.newJtp = newJtp;
		}

		public Object getValue(int col) {
			// Column 0 shows the old JTP's name; any other column shows the assigned JTP.
			return col == 0 ? oldJtp.oldJtpName : newJtp;
		}

		public void setValue(Object val, int col) {
			// Only column 1 is writable, matching isCellEditable; the JTPObject chosen in the
			// combo box replaces the assignment.
			if (col == 1)
				newJtp = (JTPObject) val;
		}
	}
}
