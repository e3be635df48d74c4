/*
 * Panel that shows the basic naming rule file in a sortable, read-only table, with an Edit button
 * on the right. setParamDataToUI fills the table from NamingDataManager.getBasicRuleFile. A
 * double-click on a row, or the Edit button once regListeners has been called, opens the rule edit
 * dialog centred on the top frame. Labels come from SystemParam strings, with English fallbacks.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.proof.naming.basic.BasicRuleEditDlg;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 显示基本命名规则配置文件
 */
public class BasicPane extends JPanel implements IParamUI {
	private JPanel topPane;
	private JPanel tablePane;
	private SortableTable basicRuleTable;
	private RuleFileTableModel basicTableModel;
	private JPanel ctrlPane;

	/**
	 * This first instance is replaced in initialize, so regListeners has to run after construction
	 * to put its listener on the button that is actually shown.
	 */
	private JButton editBtn = new JButton();
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Constructor
	 */
	public BasicPane() {
		initialize();
	}

	private void initialize() {
		// 最上面的文字
		topPane = new JPanel();
		JLabel lab = new JLabel(param.getString("proofmngr.naming.basicRule",
				"Basic naming rule"));
		topPane.add(lab);

		// 显示规则文件
		basicTableModel = new RuleFileTableModel();
		basicRuleTable = new SortableTable(basicTableModel);
		basicRuleTable.enableSort();
		tablePane = ECTablePane.createTablePane(basicRuleTable);
		// 500 by 170 pixels sets the room the table asks for in the BorderLayout center.
		tablePane.setPreferredSize(new Dimension(500, 170));

		// 编辑按钮
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		ctrlPane = ECGridPanel.createCtrlPane(new JButton[] { editBtn },
				new Dimension(75, 21));

		// 设置列表的监听
		basicRuleTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
					editBasicRule();
				}
			}
		});
		
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		add(ctrlPane, BorderLayout.EAST);
		// Empty separator panes give a 14-pixel left margin and a 40-pixel bottom gap, with -1
		// passed for the other dimension.
		add(ECGridPanel.createSeparatorPane(14, -1), BorderLayout.WEST);
		add(ECGridPanel.createSeparatorPane(-1, 40), BorderLayout.SOUTH);
		// Called after every child has been added, so all of them are made transparent.
		UIUtil.setAllTransparent(this);
	}

	/**
	 * Nothing is read back, because the table only displays data and edits go through the dialog.
	 */
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editBasicRule();
			}
		});
	}

	/**
	 * 编辑基本规则文件
	 */
	public void editBasicRule() {
		// The same owner frame is the dialog's parent and the reference used to centre it.
		JFrame owner = UIUtil.getTopFrame(this);
		String title = param.getString("proofmngr.naming.editBasicRule",
				"Edit basic rule");
		BasicRuleEditDlg editDlg = new BasicRuleEditDlg(owner, title);
		editDlg.setSize(600, 400);
		UIUtil.setCenterLocation(owner, editDlg);
		editDlg.setVisible(true);
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Both arguments are ignored; the rows always come fresh from the server, and an empty
		// vector clears the table.
		Vector<FileInfo> data = NamingDataManager.getBasicRuleFile();
		basicTableModel.setData(data);
	}
}
