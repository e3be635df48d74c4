/*
 * Panel that lists spot rule profile files and lets the user create, edit, delete, import, export
 * and refresh them. The file list comes from RuleDataManager.getRuleFileList into a
 * FileInfoTableModel behind a sortable table, and the new, delete and import actions reload that
 * list when they finish. Edit, delete and export first require a selection through
 * checkSelectedFile, and edit and export then refuse when more than one row is selected. The
 * constructor builds the components, loads the list and only then attaches listeners, since those
 * listeners reference the buttons and table created in initialize.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 专色转换规则管理面板
 */
@SuppressWarnings("serial")
public class SpotRuleManagerPane extends AbstractManagePane {

	private SystemParam param = SystemParam.getInstance();
	// 上方文字标签用到的参数
	private JPanel topPane;
	private JLabel ruleLab;
	// 专色规则列表面板及控件
	private JPanel tablePane;
	private SortableTable fileTable;
	private FileInfoTableModel fileTableModel;
	// 右侧按钮面板及控件
	private JPanel ctrlPane;
	private JButton newRuleBtn;
	private JButton editRuleBtn;
	private JButton delRuleBtn;
	private JButton exportBtn;
	private JButton importBtn;
	private JButton refreshBtn;

	/**
	 * 初始化面板
	 */
	public SpotRuleManagerPane() {
		initialize();
		// Both arguments are ignored by setParamDataToUI; this call just loads the file list for
		// the first time.
		setParamDataToUI(null,null);
		regListeners();
	}

	/**
	 * 界面初始化
	 */
	private void initialize() {
		// ---------------
		// 上方文字标签面板
		// ---------------

		topPane = new JPanel();

		ruleLab = new JLabel(param.getString("spotcolor.spotRuleList","Spot Rule List:"));
		topPane.add(ruleLab);
		topPane.setOpaque(false);

		// ---------------
		// 中间列表面板
		// ---------------

		fileTableModel = new FileInfoTableModel();
		fileTable = new SortableTable(fileTableModel);
		fileTable.enableSort();
		tablePane = ECTablePane.createTablePane(fileTable);
		
		
		// ---------------
		// 右侧按钮面板
		// ---------------
		newRuleBtn = new JButton(param.getString("command.new","New"));
		editRuleBtn = new JButton(param.getString("command.edit","Edit"));
		delRuleBtn = new JButton(param.getString("command.delete","Delete"));
		exportBtn = new JButton(param.getString("command.export","Export"));
		importBtn = new JButton(param.getString("command.import","Import"));
		refreshBtn = new JButton(param.getString("command.refresh","Refresh"));
		// The array order sets the button order in the control pane, with import placed before
		// export.
		JButton[] btns = { newRuleBtn, editRuleBtn, delRuleBtn, importBtn,
				exportBtn, refreshBtn };

		ctrlPane = ECGridPanel.createCtrlPane(btns, new Dimension(75, 22));

		// ---------------
		// 布局
		// ---------------
		this.setLayout(new BorderLayout());
		this.add(topPane, BorderLayout.NORTH);
		this.add(tablePane, BorderLayout.CENTER);
		this.add(ctrlPane, BorderLayout.EAST);
		this.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		this.add(ECGridPanel.createSeparatorPane(-1, 4), BorderLayout.SOUTH);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	@ImplementsInterface
	public void regListeners() {
		/*
		 * ****************新建专色规则
		 */
		newRuleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(SpotRuleManagerPane.this);
				String title = param.getString("spotcolor.newRuleFile","New spot rule");
				SpotRuleEditDlg spotRuleEditDlg = new SpotRuleEditDlg(owner,
						title);
				UIUtil.setCenterLocation(owner, spotRuleEditDlg);
				spotRuleEditDlg.setVisible(true);
				// The list reloads once setVisible returns, so a profile saved from the dialog
				// shows up.
				refreshRuleFileTable();
			}

		});

		/*
		 * ****************编辑专色规则
		 */
		this.editRuleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!checkSelectedFile()) {
					return;
				}
				editSpotRule();
			}

		});

		/*
		 * ****************删除专色规则
		 */
		this.delRuleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!checkSelectedFile()) {
					return;
				}
				String message = param.getString("spotcolor.confirmDelRuleFile","Are you sure to delete the selected spot rule profile?");
				String title = param.getString("message.remove.confirmTitle","Confirm File Delete");
				int r = DialogUtil.showConfirmDlg(SpotRuleManagerPane.this,
						message, title);

				// Any answer other than Yes, including closing the dialog, cancels the delete.
				if (r != JOptionPane.YES_OPTION) {
					return;
				}
				List<FileInfo> ruleFiles = getSelectedFile();
				// Each selected file is deleted on its own; a failure shows an error naming the
				// quoted file and the loop goes on with the rest, and the table is reloaded once
				// at the end either way.
				for (FileInfo file : ruleFiles) {
					if (!RuleDataManager.deleteSpotRuleFile(file.getFileName())) {
						StringBuffer msg = new StringBuffer();
						msg.append("\"").append(file.getFileName())
								.append("\"  ")
								.append(param.getString("message.remove.fail","Delete failed!"));
						DialogUtil.showErrorDlg(SpotRuleManagerPane.this, msg
								.toString());
					}
				}
				refreshRuleFileTable();
			}

		});

		this.exportBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!checkSelectedFile()) {
					return;
				}
				exportRule();
			}

		});

		this.importBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				importRule();
			}

		});

		this.refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				refreshRuleFileTable();
			}
		});

		/*
		 * ****************双击规则文件，进入编辑
		 */
		this.fileTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row;
				// Only double clicks open the editor. rowAtPoint gives -1 for a click outside any
				// row, which returns early; editSpotRule then works from the current selection,
				// not from the clicked row.
				if (e.getClickCount() == 2) {
					row = fileTable.rowAtPoint(e.getPoint());
					if (row < 0) {
						return;
					}
					editSpotRule();
				}
			}

		});

	}

	/**
	 * 编辑专色动作
	 */
	private void editSpotRule() {
		JFrame owner = UIUtil.getTopFrame(this);
		String title = param.getString("spotcolor.edit","Edit spot rule");
		List<FileInfo> ruleFiles = getSelectedFile();
		// Only one profile can be edited at a time. Reaching get(0) relies on the selection not
		// being empty, which the edit button checks first through checkSelectedFile.
		if (ruleFiles.size() > 1) {
			String message = param.getString("spotcolor.spotrule.multiRuleFileSelected","You cannot edit more than one rule profile at the same time!");
			DialogUtil.showTipDlg(this, message);
			return;
		}
		String ruleFileName = ruleFiles.get(0).getFileName();

		Vector<Rule> data = RuleDataManager.getRulesData(ruleFileName);
		// The rules read from the file go through checkSimulated with the owner frame and file
		// name, and its returned vector is what the dialog edits.
		data = RuleDataManager.checkSimulated(owner, ruleFileName, data);

		SpotRuleEditDlg spotRuleEditDlg = new SpotRuleEditDlg(owner, title,
				data, ruleFileName);
		UIUtil.setCenterLocation(owner, spotRuleEditDlg);
		spotRuleEditDlg.setVisible(true);
	}

	/**
	 * 导出配置文件
	 */
	void exportRule() {
		List<FileInfo> ruleFiles = this.getSelectedFile();
		if (ruleFiles.size() > 1) {
			String message = param.getString("spotcolor.spotrule.exportMultiRuleFile","You cannot export more than one rule profile at the same time!");
			DialogUtil.showWarningDlg(this, message);
			return;
		}
		// With exactly one selected file, that file is exported; the list is not reloaded
		// afterwards.
		RuleDataManager.exportRuleFile(this, ruleFiles.get(0).getFileName());
	}

	/**
	 * 导入配置文件
	 */
	void importRule() {
		JFrame frame = UIUtil.getTopFrame(this);
		RuleDataManager.importRuleFile(frame);
		// Reloading after the import call returns makes newly imported profiles appear.
		refreshRuleFileTable();		
	}

	/**
	 * 刷新表格
	 */
	void refreshRuleFileTable() {
		Vector<FileInfo> data = RuleDataManager.getRuleFileList();
		fileTableModel.setData(data);
		// An explicit data-changed event is fired after setData, and the table pane is revalidated
		// so the scrolled view picks up the new row count.
		fileTableModel.fireTableDataChanged();
		tablePane.validate();
	}

	/**
	 * 是否已经选择色彩规则
	 * 
	 * @return 已经选择返回true,否则返回false，同时弹出提示信息
	 */
	private boolean checkSelectedFile() {
		int r = this.fileTable.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected, which leads to the tip dialog and
		// false.
		boolean b = r >= 0 ? true : false;
		if (!b) {
			 String message =
				 param.getString("spotcolor.notRuleFileSelected","Please select rule profile!");
				 DialogUtil.showTipDlg(this, message);
		}
		return b;
	}

	/**
	 * 返回已经选择的所有规则文件
	 * 
	 * @return
	 */
	private List<FileInfo> getSelectedFile() {
		List<FileInfo> list = new ArrayList<FileInfo>();
		int rows[] = this.fileTable.getSelectedRows();
		for (int row : rows) {
			// Each selected row index is used directly as an index into the model's data vector.
			list.add((FileInfo) this.fileTableModel.getData().get(row));
		}
		return list;
	}

	@ImplementsInterface
	public void removeListeners() {

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		this.refreshRuleFileTable();
	}

}
