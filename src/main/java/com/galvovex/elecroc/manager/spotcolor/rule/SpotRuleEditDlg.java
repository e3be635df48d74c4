/*
 * Provides a modal dialog for building a list of spot color rules and saving it as a named rule
 * file. The constructor builds the panels, fills the custom catalog and spot combos, and only then
 * registers listeners, so the initial filling fires no handlers. The user picks a spot and an
 * operation (CMYK simulation, replacement, delete or separation), then adds it to the table
 * through the shared `RuleTableModel`. `customSpotList` holds the currently selected catalog's
 * colors and feeds CMYK prefill and replacement lookups. After the dialog closes, callers read
 * `isOperationAbandoned` to learn whether the user cancelled.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

/**
 * <p>
 * 文件描述：专色套印规则编辑对话框
 * </p>
 * 
 */
public class SpotRuleEditDlg extends JDialog implements IParamUI {

	/**
	 * 用到的系统参数管理实例
	 */
	private SystemParam param = SystemParam.getInstance();

	/**
	 * 界面背景面板
	 */
	private JPanel bgPane;

	/**
	 * 专色套印规则文件面板
	 */
	private JPanel topPane;

	/**
	 * 专色套印规则文件 标签
	 */
	private JLabel newRuleLabel;

	/**
	 * 专色套印规则文件名称
	 */
	private FilterField ruleFileName;

	/**
	 * 专色套印规则表格滚动面板
	 */
	private JScrollPane scrollPane;

	/**
	 * 专色套印规则表格
	 * 
	 * @see com.galvovex.elecroc.common.widget.sort.SortableTable
	 */
	private SortableTable ruleTable;

	/**
	 * 表格数据模型
	 * 
	 * @see com.galvovex.elecroc.manager.spotcolor.rule.RuleTableModel
	 */
	private RuleTableModel tableModel;

	/**
	 * 属性操作面板
	 */
	private JPanel operationPane;

	/**
	 * 自定义专色表 标签
	 */
	private JLabel customCatalogLab;

	/**
	 * 自定义专色表 下拉框
	 */
	private JComboBox customCatalogBox;

	/**
	 * 从当前表获得自定义专色信息
	 * 
	 * @see com.galvovex.elecroc.model.spot.CustomSpotColor
	 */
	private Vector<CustomSpotColor> customSpotList;

	/**
	 * 专色色名 标签
	 */
	private JLabel spotNameLabel;

	/**
	 * 专色色名 下拉框
	 */
	private JComboBox spotNameBox;

	/**
	 * 专色套印操作 标签
	 */
	private JLabel operationLabel;

	/**
	 * 专色套印操作下拉框
	 */
	private JComboBox operationBox;

	/**
	 * 采用替代专色方式的面板
	 */
	private JPanel replacePane;

	/**
	 * Replace by 标签
	 */
	private JLabel replaceLabel;

	/**
	 * Replace by 下拉框
	 */
	private JComboBox replaceSpotBox;

	/**
	 * 输出CMYK的面板
	 */
	private JPanel cmykPane;

	/**
	 * C 标签
	 */
	private JLabel cLabel;

	/**
	 * C 值
	 */
	private FloatField cTextField;

	/**
	 * M 标签
	 */
	private JLabel mLabel;

	/**
	 * M 值
	 */
	private FloatField mTextField;

	/**
	 * Y 标签
	 */
	private JLabel yLabel;

	/**
	 * Y 值
	 */
	private FloatField yTextField;

	/**
	 * K 标签
	 */
	private JLabel kLabel;

	/**
	 * K 值
	 */
	private FloatField kTextField;

	/**
	 * 专色删除或分色时显示的空白占位标签
	 */
	private JLabel blankLabel;

	/**
	 * 按钮面板
	 */
	private JPanel btnPane;

	/**
	 * 添加/更新按钮
	 */
	private JButton addBtn;

	/**
	 * 删除规则按钮
	 */
	private JButton removeBtn;

	/**
	 * 加载规则文件按钮
	 */
	private JButton loadBtn;

	/**
	 * 保存退出按钮
	 */
	private JButton saveBtn;

	/**
	 * 取消按钮
	 */
	private JButton cancelBtn;

	/**
	 * 用到的自定义按钮UI实例
	 * 
	 * @see com.galvovex.elecroc.common.widget.plaf.ECButtonUI
	 */
	private ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();

	/**
	 * 布局实例
	 */
	private GridBagLayout gbLayout = new GridBagLayout();

	/**
	 * 布局参数实例
	 */
	private GridBagConstraints cst = new GridBagConstraints();

	/**
	 * 表格数据
	 */
	@SuppressWarnings("unchecked")
	private Vector data;

	/**
	 * 是否编辑已有的规则文件
	 */
	private boolean isEdit;

	/**
	 * 是否放弃修改
	 */
	private boolean isAbandoned;

	/**
	 * 专色规则编辑对话框构造方法1
	 * 
	 * @param owner
	 *            父窗体
	 * @param title
	 *            标题 Edit spot rule
	 */
	@SuppressWarnings("unchecked")
	public SpotRuleEditDlg(JFrame owner, String title) {
		// Creates a dialog for a new rule file: the table starts empty, and the name field stays
		// editable because `isEdit` is false when `setParamDataToUI` runs.
		super(owner, title, true);
		data = new Vector();
		isEdit = false;
		this.initialize();
		// Must run after `initialize`, because it fills combos that `initialize` creates. It also
		// runs before `regListeners`, so the selections made while filling do not trigger the
		// catalog or spot handlers.
		this.setParamDataToUI(null, null);
		this.regListeners();
		this.setSize(850, 440);
		this.topPane.setVisible(true);
	}

	/**
	 * 专色规则编辑对话框构造方法2
	 * 
	 * @param owner
	 *            父窗体<br>
	 * @param title
	 *            标题 Edit spot rule
	 * @param data
	 *            数据 表格数据
	 * @param fileName
	 *            规则文件名称
	 */
	@SuppressWarnings("unchecked")
	public SpotRuleEditDlg(JFrame owner, String title, Vector data,
			String fileName) {
		// Creates a dialog for an existing rule file, using the given rule vector directly as the
		// table data, so edits in the table change that vector.
		super(owner, title, true);
		this.data = data;
		isEdit = true;
		this.initialize();
		// The file name is set before `setParamDataToUI`, which disables the field because
		// `isEdit` is true; the name cannot be changed while editing.
		ruleFileName.setText(fileName);
		this.setParamDataToUI(null, null);
		this.regListeners();
		this.setSize(850, 440);
		this.setResizable(false);
	}

	/**
	 * 初始化布局
	 */
	private void initialize() {

		// Each sub-panel is built before the background grid adds it. `initOperationPane` leaves
		// `cst` in a modified state, so every constraint field is reset below before use.
		this.initTopPane();
		this.initTablePane();
		this.initOperationPane();
		this.initBtnPane();

		// Stacks the four panels vertically in rows 0–3. The shared `cst` can be changed after
		// each add because `GridBagLayout` keeps its own copy of the constraints for each
		// component.
		bgPane = new ECGridPanel();
		bgPane.setLayout(gbLayout);
		cst.gridx = 0;
		cst.gridy = 0;
		cst.gridwidth = 1;
		cst.gridheight = 1;
		cst.weightx = 1F;
		cst.weighty = 1F;
		// The name row keeps its natural size and sits on the left; the rows after it fill the
		// width and are centered.
		cst.fill = GridBagConstraints. NONE;
		cst.anchor = GridBagConstraints. WEST;
		cst.insets = new Insets(5, 5, 2, 5);
		bgPane.add(topPane, cst);

		cst.gridy = 1;
		cst.insets = new Insets(5, 5, 5, 5);
		cst.fill = GridBagConstraints. HORIZONTAL;
		cst.anchor = GridBagConstraints. CENTER;
		bgPane.add(scrollPane, cst);

		cst.gridy = 2;
		bgPane.add(operationPane, cst);

		cst.gridy = 3;
		bgPane.add(btnPane, cst);

		getContentPane().add(bgPane);
		this.setUI();
	}

	/**
	 * 初始化专色套印规则文件面板
	 */
	private void initTopPane() {

		topPane = new ECGridPanel();
		newRuleLabel = new JLabel(param.getString("spotcolor.spotRuleName",
				"Rule name"));

		// Defaults the name to "NewRuleFile"; in edit mode the second constructor overwrites it.
		ruleFileName = new FilterField(true);
		ruleFileName.setText("NewRuleFile");
		ruleFileName.setPreferredSize(new Dimension(150, 22));

		topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 2));
		topPane.add(newRuleLabel);
		topPane.add(ruleFileName);
	}

	/**
	 * 初始化专色套印规则表格
	 */
	private void initTablePane() {

		// The model wraps the same `data` vector, so rules loaded or removed through the model
		// change that vector.
		tableModel = new RuleTableModel(data);
		ruleTable = new SortableTable(tableModel);
		ruleTable.setDragEnabled(false);
		TableColumnModel colModel = ruleTable.getColumnModel();
		// Sets widths for columns 0 to 6, which requires the model to expose at least seven
		// columns. Elsewhere these hold spot name, operation, replacement spot, and then C, M, Y
		// and K.
		colModel.getColumn(0).setPreferredWidth(180);
		colModel.getColumn(1).setPreferredWidth(120);
		colModel.getColumn(2).setPreferredWidth(180);
		colModel.getColumn(3).setPreferredWidth(45);
		colModel.getColumn(4).setPreferredWidth(45);
		colModel.getColumn(5).setPreferredWidth(45);
		colModel.getColumn(6).setPreferredWidth(45);
		scrollPane = new JScrollPane(ruleTable);
		scrollPane.setPreferredSize(new Dimension(550, 280));
	}

	/**
	 * 初始化属性操作面板
	 */
	private void initOperationPane() {
		// Resets the shared constraints, because the same `cst` and `gbLayout` instances are
		// reused for `replacePane`, `cmykPane` and `operationPane`.
		cst.gridx = 0;
		cst.gridy = 0;
		cst.gridwidth = 1;
		cst.gridheight = 1;
		cst.weightx = 1.0F;
		cst.weighty = 1.0F;
		cst.insets = new Insets(0, 0, 0, 0);
		cst.fill = GridBagConstraints. NONE;
		cst.anchor = GridBagConstraints. CENTER;

		operationPane = new ECGridPanel();

		// =============== 自定义专色表 ==================
		customCatalogLab = new JLabel(param.getString("spotcolor.customTable",
				"Custom spot table"));
		
		customCatalogBox = new JComboBox();
		customCatalogBox.setPreferredSize(new Dimension(100, 20));
		customCatalogBox.setRenderer(new ToolTipCellRenderer());
	
		// =============== 专色色名 ================
		spotNameLabel = new JLabel(param.getString("label.spot", "Spot:"));
		spotNameBox = new JComboBox();
		// The spot name can be typed as well as chosen, with the filter editor blocking
		// `SpotManageConstant.ILLEGAL_CHARS`. Typed names that are not in the catalog get no CMYK
		// prefill.
		spotNameBox.setEditor(new FilterComboBoxEditor(
				SpotManageConstant.ILLEGAL_CHARS));
		spotNameBox.setEditable(true);
		spotNameBox.setSelectedItem(null);
		spotNameBox.setRenderer(new ToolTipCellRenderer());
		spotNameBox.setPreferredSize(new Dimension(100, 20));

		// ================ 操作 =======================
		operationLabel = new JLabel(param.getString("spotcolor.operation",
				"Operation:"));

		String[] ops = Rule.OperationEnum.getOperations();
		// The operation list comes from `Rule.OperationEnum.getOperations()`, and the handlers
		// compare the selection against each enum constant's `toString()`, so the two must produce
		// the same strings.
		operationBox = new JComboBox(ops);
		operationBox.setPreferredSize(new Dimension(120, 20));

		// ================= Replace by ===========
		replacePane = new ECGridPanel();
		// Holds the replacement spot chooser. Its contents are rebuilt by `updateReplaceSpotBox`
		// each time REPLACEMENT is selected.
		replacePane.setLayout(gbLayout);
		replaceLabel = new JLabel(param.getString("spotcolor.replace",
				"Replace by:"));
		replaceSpotBox = new JComboBox();
		replaceSpotBox.setEditor(new FilterComboBoxEditor(
				SpotManageConstant.ILLEGAL_CHARS));
		replaceSpotBox.setSelectedItem(null);
		replaceSpotBox.setRenderer(new ToolTipCellRenderer());
		replaceSpotBox.setPreferredSize(new Dimension(100, 20));

		replacePane.add(replaceLabel, cst);
		cst.gridx = 1;
		replacePane.add(replaceSpotBox, cst);
		replacePane.setPreferredSize(new Dimension(270, 24));

		// ================= C M Y K ===============
		cmykPane = new ECGridPanel();
		// Uses the same 270×24 size as `replacePane` and `blankLabel`, so the operation row keeps
		// a stable width whichever of the three is shown.
		cmykPane.setPreferredSize(new Dimension(270, 24));
		cmykPane.setLayout(gbLayout);

		cLabel = new JLabel("C:");
		cLabel.setPreferredSize(new Dimension(14, 20));
		cTextField = new FloatField();
		// Each CMYK field accepts percentages from 0 to 100, and the tooltip set below states the
		// same range.
		cTextField.setMax(100.0F);
		cTextField.setMin(0.0F);
		cTextField.setPreferredSize(new Dimension(41, 20));

		mLabel = new JLabel("M:");
		mLabel.setPreferredSize(new Dimension(14, 20));
		mTextField = new FloatField();
		mTextField.setMax(100.0F);
		mTextField.setMin(0.0F);
		mTextField.setPreferredSize(new Dimension(41, 20));

		yLabel = new JLabel("Y:");
		yLabel.setPreferredSize(new Dimension(14, 20));
		yTextField = new FloatField();
		yTextField.setMax(100.0F);
		yTextField.setMin(0.0F);
		yTextField.setPreferredSize(new Dimension(41, 20));

		kLabel = new JLabel("K:");
		kLabel.setPreferredSize(new Dimension(14, 20));
		kTextField = new FloatField();
		kTextField.setMax(100.0F);
		kTextField.setMin(0.0F);
		kTextField.setPreferredSize(new Dimension(41, 20));

		// 给四个输出框添加提示信息
		String tipText = param
				.getString("param.Output.confineRange", "0.00--100.00");
		cTextField.setToolTipText(tipText);
		mTextField.setToolTipText(tipText);
		yTextField.setToolTipText(tipText);
		kTextField.setToolTipText(tipText);

		// Limits each value to two decimals, for example 12.5 or 33.33.
		cTextField.setMaximumFractionDigits(2);
		mTextField.setMaximumFractionDigits(2);
		yTextField.setMaximumFractionDigits(2);
		kTextField.setMaximumFractionDigits(2);

		// =============== Blank ==================
		blankLabel = new JLabel();
		// Takes the place of the CMYK or replace panel for operations that need no extra input,
		// keeping the row layout stable.
		blankLabel.setPreferredSize(new Dimension(270, 24));

		// ============= operationPane ===========
		// =============Pane Layout ===========
		cst.gridx = 0;
		cst.insets = new Insets(0, 5, 0, 0);
		cmykPane.add(cLabel, cst);

		cst.gridx = 1;
		cst.insets = new Insets(0, 0, 0, 0);
		cmykPane.add(cTextField, cst);

		cst.gridx = 2;
		cmykPane.add(mLabel, cst);

		cst.gridx = 3;
		cmykPane.add(mTextField, cst);

		cst.gridx = 4;
		cmykPane.add(yLabel, cst);

		cst.gridx = 5;
		cmykPane.add(yTextField, cst);

		cst.gridx = 6;
		cmykPane.add(kLabel, cst);

		cst.gridx = 7;
		cmykPane.add(kTextField, cst);

		operationPane.setLayout(gbLayout);
		// =============== Row 1 =================

		cst.gridx = 0;
		operationPane.add(customCatalogLab, cst);
		cst.gridx = 1;
		operationPane.add(customCatalogBox, cst);
		cst.gridx = 2;
		operationPane.add(spotNameLabel, cst);

		cst.gridx = 3;
		operationPane.add(spotNameBox, cst);
		cst.gridx = 4;
		operationPane.add(operationLabel, cst);
		cst.gridx = 5;
		operationPane.add(operationBox, cst);

		cst.gridx = 6;
		// The CMYK panel, replace panel and blank label sit in adjacent cells 6, 7 and 8. Two of
		// them start hidden, and the operation listener keeps exactly one of the three visible for
		// each handled operation.
		operationPane.add(cmykPane, cst);
		cst.gridx = 7;
		operationPane.add(replacePane, cst);
		replacePane.setVisible(false);
		cst.gridx = 8;
		operationPane.add(blankLabel, cst);
		blankLabel.setVisible(false);
	}

	/**
	 * 设置自定义专色表
	 */
	private void setCustomSpotCatalogData() {

		// Rebuilds the catalog list from `MySpotDataManager`, using the first value of each `Info`
		// as the catalog name.
		customCatalogBox.removeAllItems();
		Vector<Info> fileList = MySpotDataManager.getCustomCatalogInfoList();

		// Adding the first item to an empty combo model selects it, so `setSpotNameData` below can
		// read a non-null selected catalog.
		if (fileList.size() > 0) {
			for (Info info : fileList) {
				customCatalogBox.addItem(info.getValue(0));
			}

			this.setSpotNameData();

			// Prefills C, M, Y and K from the catalog entry whose name matches the auto-selected
			// spot, so a CMYK rule can be added straight away.
			if (spotNameBox.getSelectedIndex() != -1) {
				String spotName = spotNameBox.getSelectedItem().toString();
				for (CustomSpotColor cs : customSpotList) {
					if (cs.getSpotName().equals(spotName)) {

						cTextField.setFloatValue(cs.getCyan());
						mTextField.setFloatValue(cs.getMagenta());
						yTextField.setFloatValue(cs.getYellow());
						kTextField.setFloatValue(cs.getBlack());
						break;
					}
				}
			}
		} else {
			// With no catalogs, the box is disabled, and the catalog listener returns early while
			// it is disabled.
			customCatalogLab.setEnabled(false);
			customCatalogBox.setEnabled(false);
		}
	}

	/**
	 * 设置专色色名
	 */
	private void setSpotNameData() {
		// Requires a selected catalog; callers reach this only after at least one catalog has been
		// added.
		String selectedCatName = customCatalogBox.getSelectedItem().toString();
		spotNameBox.removeAllItems();
		replaceSpotBox.removeAllItems();

		// 读取指定专色文件中的数据
		customSpotList = MySpotDataManager.getCustomSpotTableData(selectedCatName);
		for (CustomSpotColor cs : customSpotList) {
			spotNameBox.addItem(cs.getSpotName());
			// The replacement combo first gets every catalog spot; choosing REPLACEMENT later
			// narrows it to separation spots through `updateReplaceSpotBox`.
			replaceSpotBox.addItem(cs.getSpotName());
		}

		if (spotNameBox.getSelectedIndex() != -1) {
			spotNameBox.setToolTipText(spotNameBox.getSelectedItem().toString());
		}
		
		if (replaceSpotBox.getSelectedIndex() != -1) {
			replaceSpotBox.setToolTipText(replaceSpotBox.getSelectedItem().toString());
		}
	}

	/**
	 * 初始化按钮面板
	 */
	private void initBtnPane() {
		btnPane = new ECGridPanel();
		addBtn = new JButton(param.getString("command.add_update",
				"Add/Update"));
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		loadBtn = new JButton(param.getString("command.load", "Load"));
		saveBtn = new JButton(param.getString("command.save_quit", "Save&Quit"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));

		btnPane.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 3));
		btnPane.add(addBtn);
		btnPane.add(removeBtn);
		btnPane.add(loadBtn);
		btnPane.add(saveBtn);
		btnPane.add(cancelBtn);
	}

	/**
	 * 设置外观
	 */
	private void setUI() {

		btnUI.installButtonUI(addBtn);
		btnUI.installButtonUI(removeBtn);
		btnUI.installButtonUI(loadBtn);
		btnUI.installButtonUI(saveBtn);
		btnUI.installButtonUI(cancelBtn);
	}

	@ImplementsInterface
	public void regListeners() {

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as cancelling, the same as the Cancel button.
				isAbandoned = true;
				dispose();
			}
		});

		// Switching catalogs reloads both spot lists and resets the operation to CMYK simulation,
		// the only operation that uses the catalog's color values.
		customCatalogBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!customCatalogBox.isEnabled()) {
					return;
				}
				setSpotNameData();
				String sim = Rule.OperationEnum.COERCE_TO_CMYK.toString();
				operationBox.setSelectedItem(sim);
			}
		});

		// When the chosen spot exists in the current catalog, the handler selects CMYK simulation
		// and copies the catalog color into the four fields. Typed or unknown names leave the
		// operation and fields unchanged.
		spotNameBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object o = spotNameBox.getSelectedItem();
				if (o == null) {
					return;
				}
				String selectedSpot = o.toString();
				spotNameBox.setToolTipText(selectedSpot);

				CustomSpotColor cs = null;
				if (customSpotList == null) {
					return;
				}
				for (int i = 0; i < customSpotList.size(); i++) {
					if (selectedSpot.equals(customSpotList.get(i).getSpotName())) {
						cs = customSpotList.get(i);
						break;
					}
				}
				if (cs != null) {

					if (!operationBox.isEnabled()) {
						operationBox.setEnabled(true);
					}
					String sim = Rule.OperationEnum.COERCE_TO_CMYK.toString();
					operationBox.setSelectedItem(sim);

					cTextField.setFloatValue(cs.getCyan());
					mTextField.setFloatValue(cs.getMagenta());
					yTextField.setFloatValue(cs.getYellow());
					kTextField.setFloatValue(cs.getBlack());
				}
			}
		});

		replaceSpotBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object o = replaceSpotBox.getSelectedItem();
				if (o == null) {
					return;
				}
				String selectedSpot = o.toString();
				replaceSpotBox.setToolTipText(selectedSpot);
			}
		});

		ruleTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Every click on the table copies the selected row back into the editing controls.
				tableMouseClickEventHandle();
			}
		});
		
		// Shows the input area the operation needs: CMYK fields for simulation, the replace
		// chooser for replacement, and the blank placeholder for delete and separation. Any other
		// value leaves the visibility unchanged.
		operationBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object o = operationBox.getSelectedItem();
				if (o == null) {
					return;
				}
				String op = o.toString();
				if (op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
					cmykPane.setVisible(true);
					replacePane.setVisible(false);
					blankLabel.setVisible(false);
					operationBox.setToolTipText("");
				} else if (op.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
					// Rebuilds the replacement choices before showing them, so only spots that
					// currently have a SEPARATION rule can be picked.
					updateReplaceSpotBox();
					replacePane.setVisible(true);
					cmykPane.setVisible(false);
					blankLabel.setVisible(false);
					operationBox.setToolTipText(param.getResourceString("jtp.screen.spotPanel.replaceNotice"));
				} else if (op.equals(Rule.OperationEnum.DELETE.toString())
						|| op.equals(Rule.OperationEnum.SEPARATION.toString())) {
					blankLabel.setVisible(true);
					cmykPane.setVisible(false);
					replacePane.setVisible(false);
					operationBox.setToolTipText("");
				}
			}
		});

		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addBtn_Action();
			}
		});

		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteRule();
			}
		});

		loadBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadRuleFile();
			}
		});

		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cleared before saving, so a failed save leaves the dialog open and not marked as
				// abandoned.
				isAbandoned = false;
				saveBtn_action();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
	}

	/**
	 * 更新替换色下拉列表，获得所有输出专色作为替换色选项
	 */
	private void updateReplaceSpotBox() {

		// Narrows the replacement combo to the spot names of SEPARATION rules while keeping
		// matching entries in place. Example: the combo holds [A, B, C] and the separation rules
		// are [B, D]. C and A are removed, and B is kept and struck off the list. D is then
		// appended, giving [B, D].
		DefaultComboBoxModel model = (DefaultComboBoxModel)replaceSpotBox.getModel();

		List<String> separationList = tableModel.findRuleName(Rule.OperationEnum.SEPARATION);
		int len = model.getSize();
		// Walks backwards so that `removeElementAt` does not shift the indices still to be
		// visited.
		for (int i = len - 1; i >= 0; i--) {
			Object item = model.getElementAt(i);
			if (separationList.contains(item) == false) {
				model.removeElementAt(i);
			} else {
				// Striking off names that are already present stops the final loop from adding
				// duplicates.
				separationList.remove(item);
			}
		}

		for (String sep : separationList) {
			model.addElement(sep);
		}

	}

	/**
	 * 判断输出CMYK的值是否有效
	 * @return boolean
	 */
	private boolean checkCmykTextField() {
		// Checks only that each field's text is non-null; an empty string still passes.
		boolean b1 = (cTextField.getText() != null);
		boolean b2 = (mTextField.getText() != null);
		boolean b3 = (yTextField.getText() != null);
		boolean b4 = (kTextField.getText() != null);
		return (b1 && b2 && b3 && b4);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Both arguments are ignored. The dialog fills its catalogs itself and locks the name
		// field when editing an existing file.
		this.setCustomSpotCatalogData();
		ruleFileName.setEnabled(!isEdit);
	}

	@ImplementsInterface
	public void removeListeners() {
	}

	/**
	 * 判断是否放弃修改
	 * @return boolean
	 */
	public boolean isOperationAbandoned() {
		// Reads false by default and after Save is clicked; reads true after Cancel or closing the
		// window. Callers check it once the modal dialog returns.
		return this.isAbandoned;
	}

	/**
	 * 保存动作
	 */
	@SuppressWarnings("unchecked")
	private void saveBtn_action() {
		String ruleFile = null;
		// Editing mode saves under the locked name without checks. A new file must have a
		// non-blank name that `RuleDataManager.checkExists` does not report as existing.
		if(isEdit){
			ruleFile = ruleFileName.getText().trim();
		} else {
			ruleFile = ruleFileName.getText().trim();
			if(ruleFile.equals("")) {
				DialogUtil.showWarningDlg(this,
						param.getString("spotcolor.spotrule.nameinvalid", "Invalid spot rule name!"));
				return;
			}
			//规则文件名称已存在
			String[] existingNames = RuleDataManager.checkExists(new String[]{ruleFile});
			if(existingNames.length > 0) {
				for(String s : existingNames) {
					// Only an exact, case-sensitive match with the trimmed name blocks the save.
					if(s.equals(ruleFile)) {
						DialogUtil.showWarningDlg(this,
								param.getString("spotcolor.spotrule.samename",
								"The name has been used, please input another one!"));
						return;
					}
				}
			}
		}
		
		Vector v = tableModel.getData();
		int count = v.size();
		if(count < 1) {
			DialogUtil.showErrorDlg(this, 
					param.getString("spotcolor.spotrule.blanktable", "Spot color rule can't be blank!"));
			return;
		}
		
		// Each rule is stored as its `toString()` form, in the model's row order.
		String[] ruleStrings = new String[count];
		for(int i=0; i<count; i++) {
			Rule rule = (Rule)v.get(i);
			ruleStrings[i] = rule.toString();
		}
		
		if(RuleDataManager.saveSpotRule(ruleFile, ruleStrings) == false) {
			DialogUtil.showErrorDlg(this, param.getString("spotcolor.failToSave", 
					"Fail to save, please try again!"));
		} else {
			// The dialog closes only after a successful save; on failure it stays open so the user
			// can retry.
			this.dispose();
		}
	}

	/**
	 * 加载规则文件
	 */
	@SuppressWarnings("unchecked")
	private void loadRuleFile() {
		String title = param.getString("spotcolor.loadRule", "Load spot rule");
		// The loader dialog is offered the file names of all known rule files.
		Vector<FileInfo> fileList = RuleDataManager.getRuleFileList();
		if(isEdit) {
			fileList.remove(this.getTitle());
		}
		String[] fileNames = new String[fileList.size()];
		for(int i=0; i<fileNames.length; i++) {
			fileNames[i] = fileList.get(i).getFileName();
		}
		
		LoadRuleFileDlg loadDlg = new LoadRuleFileDlg(this, title, fileNames);
		loadDlg.setLocationRelativeTo(this);
		loadDlg.setVisible(true);
		
		// The selection is read right after `setVisible` returns; an abandoned load changes
		// nothing.
		if(loadDlg.isOperationAbandoned() == true) {
			return;
		}
		
		String fileName = loadDlg.getFileName();

		// Loaded rules are added to the current table rather than replacing it, so several files
		// can be merged.
		tableModel.addRules(RuleDataManager.getRulesData(fileName));
		scrollPane.validate();
	}

	/**
	 * 鼠标单击表格处理
	 */
	private void tableMouseClickEventHandle() {

		int selectedRow = ruleTable.getSelectedRow();
		// Column 0 holds the spot name. Selecting it fires the spot listener, which may reset the
		// operation and CMYK fields from the catalog. The row's operation and values are therefore
		// applied afterwards so they win.
		String spotName = (String) tableModel.getValueAt(selectedRow, 0);
		spotNameBox.setSelectedItem(spotName);
		spotNameBox.setToolTipText(spotName == null ? "" : spotName);
		
		String operation = (String) tableModel.getValueAt(selectedRow, 1);
		operationBox.setSelectedItem(operation);
		
		if (operation.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
			// Columns 3 to 6 hold C, M, Y and K as strings, which are written into the fields as
			// text.
			String c = (String) tableModel.getValueAt(selectedRow, 3);
			String m = (String) tableModel.getValueAt(selectedRow, 4);
			String y = (String) tableModel.getValueAt(selectedRow, 5);
			String k = (String) tableModel.getValueAt(selectedRow, 6);
			cTextField.setText(c);
			mTextField.setText(m);
			yTextField.setText(y);
			kTextField.setText(k);

		} else if (operation.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
			String replaceSpotName = (String) tableModel.getValueAt(
					selectedRow, 2);
			replaceSpotBox.setSelectedItem(replaceSpotName);
			replaceSpotBox.setToolTipText(
					replaceSpotName == null ? "" : replaceSpotName);
		}
	}

	/**
	 * 删除规则
	 */
	@SuppressWarnings("unchecked")
	private void deleteRule() {

		int[] rows = ruleTable.getSelectedRows();
		if (rows != null && rows.length != 0) {
			// Collects the names being deleted together. A separation spot referenced only by
			// rules that are also selected does not block the deletion.
			Set<String> ignoreSet = new HashSet<String>();
			for (int i = 0; i < rows.length; i++) {
				Rule rule = (Rule)tableModel.getData().get(rows[i]);
				ignoreSet.add(rule.getSpotColorName());
			}
			List<String> forbiddenModifyList = getForbiddenModifyList(ignoreSet, rows);
			if(forbiddenModifyList.size() > 0) {
				String msg = param.getString("spotcolor.spotrule.cannotdeletespot", 
						"The spot color cannot be modified or deleted because it is used as replacement of other spot color!");
				DialogUtil.showErrorDlg(this, msg);
				return;
			}
			
			int c = DialogUtil.showConfirmDlg(this, param.getString("spotcolor.confirmDelRule",
					"Are you sure to delete the selected spot rule?"), 
					param.getString("word.warn", "Warning"));
			if(c == 2) {
				return;
			}
			
			// Removes rows from the highest index down, so deleting one row does not shift the
			// indices of rows still to be removed.
			for (int i = rows.length - 1; i >= 0; i--) {
				tableModel.removeRow(rows[i]);
			}
			tableModel.fireTableDataChanged();
			
			return;
		}
		DialogUtil.showErrorDlg(this, 
				param.getString("spotcolor.notRuleFileSelected", 
						"Please select spot rule file"));
	}

	/**
	 * 获得禁止修改的规则
	 * @param ignoreNameSet 需要忽略的，可能是已删除的
	 * @param rows 选取的行
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	private List<String> getForbiddenModifyList(Set<String> ignoreNameSet, int... rows) {
		
		List<String> forbiddenModifyList = new ArrayList<String>();
		// Only SEPARATION rules can be protected. One is reported when another rule still refers
		// to its spot name, apart from rules whose names are in `ignoreNameSet`. Example: if rule
		// X replaces with spot S and S's separation rule is selected alone, S is returned; if X is
		// selected too, S is not.
		for(int r : rows) {
			Rule rule = (Rule)tableModel.getData().get(r);
			if(rule.getOperation() == Rule.OperationEnum.SEPARATION) {
				if(tableModel.isReferencedByOtherRule(
						rule.getSpotColorName(), ignoreNameSet)) {
					forbiddenModifyList.add(rule.getSpotColorName());
				}
			}
		}
		return forbiddenModifyList;
	}

	/**
	 * 更新规则
	 * @param oldRule Rule 要更新的规则
	 */
	@Deprecated
	private void updateRule(Rule oldRule) {

		// Handles each old-to-new operation pair separately. Pairs not covered below, such as a
		// change to SEPARATION, leave the rule unchanged.
		String newOp = operationBox.getSelectedItem().toString();
		String oldOp = oldRule.getOperation().toString();
		if (newOp.equals(oldOp)) {
			if (newOp.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
			
				if (checkCmykTextField() == false) {
					DialogUtil.showErrorDlg(this, param.getString(
							"spotcolor.noneCMYK", "Please input cmyk value!"));
					return;
				}

				// Besides updating this rule's CMYK, the loop copies the same values into every
				// rule whose column 2 names this spot, keeping replacement rules in step with the
				// color they point to.
				setCMYK(oldRule);

				// 若该规则是被其它规则替换，则对其它规则也要更新数据
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					Object o = tableModel.getValueAt(i, 2);
					if (o != null) {
						String sb = (String) o;
						if (sb.equals(oldRule.getSpotColorName())) {
							Rule r = (Rule)tableModel.getData().get(i);
							setCMYK(r);
						}
					}
				}
			} else if (newOp.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
				String replaceSpotName = replaceSpotBox.getSelectedItem().toString();
				// A replacement found in the current catalog brings that catalog's CMYK. Otherwise
				// only the name is stored and the CMYK is fixed at 0/0/0/100.
				Rule cmykRule = findCmykRuleFromCustomSpot(replaceSpotName);
				if(cmykRule != null) {
					oldRule.setSubstitutedCmykRule(cmykRule);
				} else {
					oldRule.setSubstitutedSpot(replaceSpotName);
					oldRule.setCMYK(0, 0, 0, 100f);
				}
			}
		} else if (oldOp.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
			if (newOp.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
				// A simulated spot that another rule refers to cannot switch to replacement or
				// delete, because the referring rules depend on it.
				if(tableModel.isReferencedByOtherRule(oldRule.getSpotColorName())) {
					String msg = param.getString("spotcolor.spotrule.cannotdeletespot",
							"This spot color cannot be removed because it is used as replacement of other spot color.");
					DialogUtil.showErrorDlg(this, msg);
					return;
				}
				
				oldRule.setOperation(Rule.OperationEnum.REPLACEMENT);
				String replaceSpotName = replaceSpotBox.getSelectedItem().toString();
				Rule cmykRule = findCmykRuleFromCustomSpot(replaceSpotName);
				if(cmykRule != null) {
					oldRule.setSubstitutedCmykRule(cmykRule);
				} else {
					oldRule.setSubstitutedSpot(replaceSpotName);
					oldRule.setCMYK(0, 0, 0, 100f);
				}
			} else if(newOp.equals(Rule.OperationEnum.DELETE.toString())) {
				
				if(tableModel.isReferencedByOtherRule(oldRule.getSpotColorName())) {
					String msg = param.getString("spotcolor.spotrule.cannotdeletespot",
							"This spot color cannot be removed because it is used as replacement of other spot color.");
					DialogUtil.showErrorDlg(this, msg);
					return;
				}
				
				oldRule.setOperation(Rule.OperationEnum.DELETE);
				oldRule.setSubstitutedSpot("");			
			}
		} else if (oldOp.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
			if (newOp.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
				oldRule.setOperation(Rule.OperationEnum.COERCE_TO_CMYK);
				oldRule.setSubstitutedSpot("");
				
				setCMYK(oldRule);
			} else if(newOp.equals(Rule.OperationEnum.DELETE.toString())) {
				oldRule.setOperation(Rule.OperationEnum.DELETE);
				oldRule.setSubstitutedSpot("");			
			}
		} else if (oldOp.equals(Rule.OperationEnum.DELETE.toString())) {
			if (newOp.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
				oldRule.setOperation(Rule.OperationEnum.COERCE_TO_CMYK);
				oldRule.setSubstitutedSpot("");
				
				setCMYK(oldRule);
			} else if(newOp.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
				oldRule.setOperation(Rule.OperationEnum.REPLACEMENT);
				String replaceSpotName = replaceSpotBox.getSelectedItem().toString();
				Rule cmykRule = findCmykRuleFromCustomSpot(replaceSpotName);
				if(cmykRule != null) {
					oldRule.setSubstitutedCmykRule(cmykRule);
				} else {
					oldRule.setSubstitutedSpot(replaceSpotName);
					oldRule.setCMYK(0, 0, 0, 100f);
				}
			} 
		}
	}

	/**
	 * 新增规则
	 */
	@SuppressWarnings("unchecked")
	private void addRule() {
		String newSpotName = (String) spotNameBox.getSelectedItem();
		// Rejects a spot that another rule already uses as its replacement target.
		if(tableModel.isReferencedByOtherRule(newSpotName)) {
			String msg = param.getString("spotcolor.spotNameByReplace", 
					"The spot name has been used as replacement of other spot color!");
			DialogUtil.showErrorDlg(this, msg);
			return;
		}
		
		Rule newRule = null;
		String newOp = operationBox.getSelectedItem().toString();
		if (newOp.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
			float c = cTextField.getFloatValue();
			float m = mTextField.getFloatValue();
			float y = yTextField.getFloatValue();
			float k = kTextField.getFloatValue();
			// Builds the simulation rule from the four field values, each limited to 0–100 by the
			// fields.
			newRule = Rule.createSimulatedRule(newSpotName, c, m, y, k);
		} else if (newOp.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
			String replaceSpotName = replaceSpotBox.getSelectedItem().toString();
			Rule cmykRule = findCmykRuleFromCustomSpot(replaceSpotName);
			if(cmykRule != null) {
				newRule = Rule.createReplacementRule(newSpotName, cmykRule);
			} else {
				// A replacement spot missing from the current catalog gets the fixed CMYK
				// 0/0/0/100, the same fallback used in `updateRule`.
				newRule = Rule.createReplacementRule(newSpotName, replaceSpotName);
				newRule.setCMYK(0, 0, 0, 100f);
			}
		} else if(newOp.equals(Rule.OperationEnum.DELETE.toString())) {
			newRule = Rule.createDeleteRule(newSpotName);
		} else if (newOp.equals(Rule.OperationEnum.SEPARATION.toString())) {
			newRule = Rule.createOutputRule(newSpotName);
		}

		// 添加进表格
		tableModel.addRule(newRule);
	}

	/**
	 * 加入表格，已存在同名专色的规则时先移除旧规则
	 */
	private void addBtn_Action() {

		// Validates the name, the CMYK fields and the replacement choice first; nothing in the
		// table changes if validation fails.
		if (checkInput() == false) {
			return;
		}

		// 判断该专色套色规则是否已存在，在已存在的情况下更新
		String newSpotName = (String) spotNameBox.getSelectedItem();
		// Adding a rule for a spot that already has one replaces it: the old row is removed and a
		// new rule is appended, so the spot keeps a single row.
		int oldRow = tableModel.existsSpotColor(newSpotName);
		if(oldRow != -1) {
			// No names are ignored here, so any other rule that refers to the old SEPARATION
			// rule's spot blocks the update.
			List<String> forbiddenModifyList = getForbiddenModifyList(null, oldRow);
			if(forbiddenModifyList.size() > 0) {
				String msg = param.getString("spotcolor.spotrule.cannotdeletespot", 
						"The spot color cannot be modified or deleted because it is used as replacement of other spot color!");
				DialogUtil.showErrorDlg(this, msg);
				return;
			}
			tableModel.getData().remove(oldRow);
			tableModel.fireTableDataChanged();
		}
		addRule();
	}

	/**
	 * 输入检查
	 * @return boolean
	 */
	private boolean checkInput() {
		
		Object name = spotNameBox.getSelectedItem();
		if (name == null || name.toString().trim().equals("")) {
			DialogUtil.showErrorDlg(this, 
					param.getString("spotcolor.inputName", "Please input spot color name!"));
			return false;
		} else {
			String op = (String) operationBox.getSelectedItem();
			// For CMYK simulation, each of C, M, Y and K must be non-empty, checked in that order;
			// only the first missing one is reported.
			if (op != null && op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
				String c = cTextField.getText();
				String m = mTextField.getText();
				String y = yTextField.getText();
				String k = kTextField.getText();
				if (c == null || c.equals("")) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.inputC", "Please input cyan color value!"));
					return false;
				} else if (m == null || m.equals("")) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.inputM", "Please input magenta color value!"));
					return false;
				} else if (y == null || y.equals("")) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.inputY", "Please input yellow color value!"));
					return false;
				} else if (k == null || k.equals("")) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.inputK", "Please input black color value!"));
					return false;
				}
			} else if (op.equals(Rule.OperationEnum.REPLACEMENT.toString())) {
				Object selectObj = replaceSpotBox.getSelectedItem();
				if (selectObj == null || selectObj.toString().trim().equals("")) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.inputReplaceName", "Please input replace spot color name!"));
					return false;
				}
					
				// Compares the raw selected objects, so a spot cannot be replaced by itself; the
				// comparison uses no trimming and is case-sensitive.
				if (name.equals(selectObj)) {
					DialogUtil.showErrorDlg(this, 
							param.getString("spotcolor.spotrule.useanotername", "Please use different color name!"));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 设置cmyk值至规则对象
	 * @param rule 规则对象 Rule
	 */
	private void setCMYK(Rule rule) {

		// Reads the current numbers from the fields, so the rule gets whatever the user last
		// entered or a table click last loaded.
		float c = cTextField.getFloatValue();
		float m = mTextField.getFloatValue();
		float y = yTextField.getFloatValue();
		float k = kTextField.getFloatValue();

		rule.setCMYK(c, m, y, k);
	}

	/**
	 * 从自定义专色表查找替换色
	 * @param replaceSpotName 替换专色
	 * @return Rule
	 */
	private Rule findCmykRuleFromCustomSpot(String replaceSpotName) {
		Rule rule = null;
		CustomSpotColor cs = null;
		// Searches only the currently selected catalog. It returns null when no catalog list is
		// loaded or the name is not found, and callers then fall back to a name-only replacement.
		if(customSpotList != null) {
			for (int i = 0; i < customSpotList.size(); i++) {
				if (replaceSpotName.equals(customSpotList.get(i).getSpotName())) {
					cs = customSpotList.get(i);
					break;
				}
			}
		}
		if (cs != null) {
			// Builds a CMYK rule from the catalog color so that a replacement can carry that
			// color's values.
			rule = Rule.createCMYKRule(cs);
		}
		return rule;
	}
}
