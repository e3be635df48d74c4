/*
 * Shows a modal dialog with a table of old screen nodes, where the user picks a replacement for
 * each one from the job's screen node list. The constructor loads the candidate nodes through
 * ArchiveDataManager, builds the table and button, wires the OK action, then sizes and centers the
 * dialog. Column 1 is edited with a combo box that is refilled from the candidate list whenever
 * editing starts. OK commits any open edit and hides the dialog, which releases a caller blocked
 * in setVisible(true); the caller then reads the choices through getScnNodeMap, keyed by old node
 * ID.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * 为资源所在的JTP节点重新分配新的JTP节点的对话框。
 */
public class NodeReassignDialog extends JDialog {

	/**
	 * Static because the super(...) call in the constructor reads it, and instance fields cannot
	 * be used before super returns.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private ECGridPanel bgPane;
	private JPanel topPane;
	private JLabel reassignLab;
	private JPanel tablePane;
	private SortableTable table;
	private NodeReassignTableModel tableModel;
	private JPanel bottomPane;
	private JButton okBtn;

	private JDialog owner;
	private int jobID;
	/**
	 * Rows supplied by the caller; the table model keeps this same Vector, so edits made in the
	 * table are written into these row objects.
	 */
	private Vector<NodeReassignTableModel.NodeReassignInfo> nodeReassignData;
	/**
	 * Candidate replacement nodes, loaded once in the constructor and reused every time the editor
	 * opens.
	 */
	private ArrayList<ScreenNodeInfo> newNodeList;

	public NodeReassignDialog(JDialog owner, int jobID, String jobName,
			Vector<NodeReassignTableModel.NodeReassignInfo> data) {
		super(owner,
				param.getString("Archive.process.assignJTP", "Assign new JTP"),
				true);
		this.jobID = jobID;
		this.nodeReassignData = data;
		// Loaded before initialize so the list exists before any cell editor can read it.
		this.newNodeList = ArchiveDataManager.getScreenNodeInfo(jobID, jobName);
		initialize();
		regListeners();
		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);
	}

	private void initialize() {
		// Closing from the title bar disposes the dialog, while OK only hides it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		bgPane = new ECGridPanel(new BorderLayout());
		topPane = new JPanel();
		String info = param.getString("Archive.process.assignTiffNode",
				"Please assign JTP node which tiff resource belong to!");
		reassignLab = new JLabel(info);
		topPane.add(reassignLab);

		tableModel = new NodeReassignTableModel(nodeReassignData);
		table = new SortableTable(tableModel);
		table.setRowHeight(25);
		TableColumnModel colModel = table.getColumnModel();
		JComboBox jtpBox = new JComboBox();
		// Only column 1 ("New node") gets the combo editor, because the model allows edits in that
		// column alone.
		colModel.getColumn(1).setCellEditor(new ScreenNodeCellEditor(jtpBox));
		tablePane = ECTablePane.createTablePane(table);
		
		bottomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 12));
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		UIUtil.installButtonUI(new JButton[] { okBtn });
		bottomPane.add(okBtn);
		bgPane.add(topPane, BorderLayout.NORTH);
		bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		bgPane.add(tablePane, BorderLayout.CENTER);
		bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		UIUtil.setAllTransparent(bgPane);
		getContentPane().add(bgPane);
	}

	/**
	 * Combo box editor whose items always match newNodeList at the moment editing begins.
	 */
	private class ScreenNodeCellEditor extends DefaultCellEditor {

		public ScreenNodeCellEditor(JComboBox comboBox) {
			super(comboBox);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			JComboBox comboBox = (JComboBox) editorComponent;
			// Cleared first so that opening the editor again does not pile up repeated entries.
			comboBox.removeAllItems();
			for (ScreenNodeInfo newScnNode : newNodeList) {
				comboBox.addItem(newScnNode);
			}
			// The superclass call selects the cell's current value in the combo, so it has to run
			// after the items are added.
			return super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}
	}

	private void regListeners() {
		okBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Commits a still-open combo edit to the model; without this, the last choice
				// would be lost when getScnNodeMap reads the rows.
				stopTableCellEditing();
				setVisible(false);
			}
		});
	}

	private void stopTableCellEditing() {
		TableCellEditor cellEditor = table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	/**
	 * Reads each row from the model, old node in column 0 and new node in column 1, and keys the
	 * result by the old node's ID. If two rows share an ID, the later row wins. A row that was
	 * never edited maps to the new node it was created with.
	 */
	public HashMap<Integer, ScreenNodeInfo> getScnNodeMap() {
		HashMap<Integer, ScreenNodeInfo> nodeMap = new HashMap<Integer, ScreenNodeInfo>();
		for (int i = 0; i < table.getRowCount(); i++) {
			ScreenNodeInfo oldNode = (ScreenNodeInfo) tableModel.getValueAt(i,
					0);
			ScreenNodeInfo newNode = (ScreenNodeInfo) tableModel.getValueAt(i,
					1);
			nodeMap.put(oldNode.getNodeID(), newNode);
		}
		return nodeMap;
	}
}
