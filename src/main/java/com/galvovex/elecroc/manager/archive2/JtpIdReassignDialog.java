/*
 * Modal dialog where the user picks a current JTP for rows that have several candidates. The
 * constructor sets one of two modes: job rows (node ID, node name, JTP) shown through
 * JtpIdReassignTableModel, or resource rows (former JTP, current JTP) shown through
 * JtpIdReassignTableModel2. The JTP column is edited with a combo box filled from siblingJtpMap
 * for the type of the cell's JTP. After the dialog closes, the caller checks isCancel and reads
 * the choices from getJtpMapStr as comma-separated old=new pairs.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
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
 * 实现将归档时所带的旧版本的JTP id 还原为对应JTP模板的当前版本的id, 如果无法找到对应JTP，
 * 便提供另一JTP模板的同类型JTP供用户选择作为替代的JTP.
 *
 */
public class JtpIdReassignDialog extends JDialog {
	private static SystemParam param = SystemParam.getInstance();
	private ECGridPanel bgPane;
	private JPanel topPane;
	private JLabel reassignLab;
	private JPanel tablePane;
	private SortableTable table;
	private SortableTableModel tableModel;
	private JPanel bottomPane;
	private JButton okBtn;
	
	private int jobID;
	
	private Vector<JtpIdReassignTableModel.JobReassignInfo> jobReassignData;
	private Vector<JtpIdReassignTableModel2.RefReassignInfo> refReassignData;
	private Map<Integer, List<JTPObject>> siblingJtpMap;
	private ArchivesType arcType;
	private RefResourceType refType; //当归档类型为资源类型时需要此字段
	
	private boolean isCancel;
	
	/**
	 * 归档类型
	 * 默认为点归档
	 * @param owner
	 * @param jobID
	 * @param data
	 */
	public JtpIdReassignDialog(JDialog owner, int jobID, Vector<JtpIdReassignTableModel.JobReassignInfo> data) {
		this(owner, jobID, data, ArchiveDataManager.getSiblingJtpMap(-1));
	}
	
	/**
	 * 归档类型
	 * 默认为点归档
	 * @param owner
	 * @param jobID
	 * @param data
	 * @param siblingJtpMap
	 */
	private JtpIdReassignDialog(JDialog owner, int jobID, Vector<JtpIdReassignTableModel.JobReassignInfo> data, Map<Integer, List<JTPObject>> siblingJtpMap) {
		super(owner, param.getString("Archive.process.assignJTP", "Please specify the JTP"), true);
		this.jobID = jobID;
		jobReassignData = data;
		// Job mode loads its candidates from getSiblingJtpMap(-1).
		this.siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(-1);
		arcType = ArchivesType.JOB;
		initialize();
		regListeners();
		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);
	}
	
	/**
	 * 调用此构造器指定资源归档
	 * @param owner
	 * @param data
	 * @param siblingJtpMap
	 * @param refType
	 */
	public JtpIdReassignDialog(JDialog owner, Vector<JtpIdReassignTableModel2.RefReassignInfo> data, Map<Integer, List<JTPObject>> siblingJtpMap, RefResourceType refType) {
		super(owner, param.getString("Archive.process.assignJTP", "Assign JTP"), true);
		refReassignData = data;
		this.siblingJtpMap = siblingJtpMap;
		arcType = ArchivesType.RESOURCE;
		this.refType = refType;
		initialize();
		regListeners();
		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);
	}
	
	private void initialize() {
		bgPane = new ECGridPanel(new BorderLayout());
		topPane = new JPanel();
		
		// The mode picks the prompt, the table model and the column that gets the combo editor.
		boolean isJob = arcType == ArchivesType.JOB;
		
		String info = isJob
			? param.getString("Archive.process.assignJTPNode", "Please re-specify following nodes with corresponding JTPs!")
			: param.getString("Archive.process.assignJTPForResource", "Please specify the profile with corresponding JTP!"); 
		reassignLab = new JLabel(info);
		topPane.add(reassignLab);
		
		tableModel = isJob
			? new JtpIdReassignTableModel(jobReassignData)
			: new JtpIdReassignTableModel2(refReassignData);
		table = new SortableTable(tableModel);
		table.setRowHeight(25);
		
		//对JTP Cell设定cell editor,供用户选择JTP.
		TableColumnModel colModel = table.getColumnModel();
		JComboBox jtpBox = new JComboBox();
		// Column 2 is the JTP for job rows and column 1 for resource rows, matching each model's
		// only editable column.
		int colIndex = isJob ? 2 : 1;
		colModel.getColumn(colIndex).setCellEditor(new MyCellEditor(jtpBox));
		
		tablePane = ECTablePane.createTablePane(table);
		bottomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 12));
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		UIUtil.installButtonUI(new JButton[]{okBtn});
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
	 * Refills the shared combo each time a cell starts editing with the candidates for the type of
	 * the cell's current JTP, so the choice stays within that type.
	 */
	private class MyCellEditor extends DefaultCellEditor {
		public MyCellEditor(JComboBox comboBox) {
			super(comboBox);
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox comboBox = (JComboBox)editorComponent;
			comboBox.removeAllItems();
			
			JTPObject jtpObj = (JTPObject)value;
			for (JTPObject jtp : siblingJtpMap.get(jtpObj.getType())) {
				comboBox.addItem(jtp);
			}
			
			// The parent call then selects the cell's current JTP in the refilled list.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	private void regListeners() {
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stopping the edit first writes a pending combo selection to the row; hiding
				// instead of disposing keeps the table readable for getJtpMapStr.
				JtpIdReassignDialog.this.stopTableCellEditing();
				JtpIdReassignDialog.this.setVisible(false);
			}
		});
		
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				// Only closing the window sets the cancel flag; OK leaves it false.
				isCancel = true;
				dispose();
			}			
		});
	}
	
	private void stopTableCellEditing() {
		TableCellEditor cellEditor = table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}
	
	public boolean isCancel() {
		return isCancel;
	}
	
	/**
	 * Job mode emits nodeId=jtpId from model columns 0 and 2; resource mode emits
	 * oldJtpId=newJtpId. Rows (5, JTP 20) and (9, JTP 31) build ",5=20,9=31", and the first comma
	 * is dropped.
	 */
	public String getJtpMapStr() {
		StringBuilder sb = new StringBuilder();
		if (arcType == ArchivesType.JOB){
			for (int i = 0; i < table.getRowCount(); i++) {
				Integer nodeID = (Integer)tableModel.getValueAt(i, 0);
				JTPObject jtpObj = (JTPObject)tableModel.getValueAt(i, 2);
				sb.append(",").append(nodeID).append("=").append(jtpObj.getId());
			}
		} else {
			for (int i = 0; i < table.getRowCount(); i++) {
				// Reads the row object because the resource table holds JTP objects, not the
				// former ID.
				JtpIdReassignTableModel2.RefReassignInfo refInfo = (JtpIdReassignTableModel2.RefReassignInfo)((JtpIdReassignTableModel2)tableModel).getData().get(i);
				int oldJtpID = refInfo.getOldJtpID();
				int newJtpID = refInfo.getAssignedJtp().getId();
				sb.append(",").append(oldJtpID).append("=").append(newJtpID);
			}
		}
		
		return sb.substring(1); //去掉第一个逗号
	}
}
