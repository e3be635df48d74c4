/*
 * Panel laid out like BasicPane for the extensional naming rule files: a label on top, a rule-file
 * table in the center, and Add, Edit and Delete buttons on the right. It only builds the
 * components. The IParamUI methods have empty bodies, so no data is loaded into the table and no
 * listeners are attached to the buttons.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 显示附加的命名规则配置文件
 */
public class ExtPane extends JPanel implements IParamUI {
	private JPanel topPane;
	private JPanel tablePane;
	private SortableTable extRuleTable;
	private RuleFileTableModel tableModel;
	private JPanel ctrlPane;

	private JButton addBtn;
	private JButton editBtn;
	private JButton delBtn;
	/**
	 * Static, so one SystemParam reference is shared by every ExtPane.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Constructor
	 */
	public ExtPane() {
		initialize();
	}

	private void initialize() {
		topPane = new JPanel();
		JLabel lab = new JLabel(param.getString(
				"proofmngr.naming.extensionalRule", "Extensional naming rule"));
		topPane.add(lab);

		// 显示规则文件
		tableModel = new RuleFileTableModel();
		extRuleTable = new SortableTable(tableModel);
		// Unlike BasicPane, enableSort is not called and no preferred size is set here.
		tablePane = ECTablePane.createTablePane(extRuleTable);

		// 编辑按钮
		addBtn = new JButton(param.getString("command.add", "Add"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));

		ctrlPane = ECGridPanel.createCtrlPane(new JButton[] { addBtn, editBtn,
				delBtn }, new Dimension(75, 21));

		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		add(ctrlPane, BorderLayout.EAST);
		add(ECGridPanel.createSeparatorPane(14, -1), BorderLayout.WEST);
		// Separators give a 14-pixel left margin and a 20-pixel bottom gap, half the gap BasicPane
		// uses.
		add(ECGridPanel.createSeparatorPane(-1, 20), BorderLayout.SOUTH);
		UIUtil.setAllTransparent(this);
	}

	public void getParamDataFromUI(IParamData paramData) {

	}

	public void regListeners() {

	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {

	}
}
