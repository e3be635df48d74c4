/*
 * Runs a modal Swing dialog that creates a new proofing spot table or edits an existing one: its
 * name, its custom proof spots with their tone curves, the system spot catalogs it references, and
 * a global curve setting. The constructor sets the mode, then initialize builds the panels,
 * setParamDataToUI fills the tree and curve list from catalogData, and regListeners attaches
 * handlers, in that order because each step uses fields the one before creates. Selecting a tree
 * node decides which model the single table shows and which buttons are enabled. Handlers write
 * straight into catalogData; Save or Cancel sets isAbandoned and disposes the dialog.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ChooserDialog;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.manager.proof.curve.ProofCurveDataManager;
import com.galvovex.elecroc.manager.proof.curve.ProofToneCurve;
import com.galvovex.elecroc.manager.spotcolor.MyPantoneSpotTableModel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotManageConstant;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 校样点形颜色表编辑对话框<br>
 */
public class ProofSpotCatalogEditDlg extends JDialog implements IParamUI {

	/**
	 * Shared parameter source that every label and message in this dialog reads, each with an
	 * English fallback text.
	 */
	SystemParam param = SystemParam.getInstance();

	/** 背景面板 */
	private ECGridPanel bgPane = new ECGridPanel();

	/** 按钮外观风格UI */
	private ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();

	/** 上部面板 */
	private JPanel topPane;

	/** 校样点形颜色表名称标签 */
	private JLabel catalogNameLab;

	/** 校样点形颜色表名称输入框 */
	private FilterField catalogNameField;

	/** 左侧面板 */
	private JPanel leftPane;

	/** 系统点形颜色表优先选项 */
	private JCheckBox priorityCheckBox;

	/** 校样点形颜色表树状图面板 */
	private JPanel treePane;

	/** 校样点形颜色表树状图 */
	private JTree catalogTree;

	/** 校样点形颜色表树状图模型 */
	private DefaultTreeModel treeModel;

	/** 树状根结点 */
	private DefaultMutableTreeNode rootNode;

	/** 树状自定义点形颜色结点 */
	private DefaultMutableTreeNode customNode;

	/** 树状标准点形颜色结点 */
	private DefaultMutableTreeNode pantoneNode;

	/** 添加Pantone色控件按钮 */
	private JButton addPantoneBtn;

	/** 删除Pantone色快捷菜单 */
	private JPopupMenu pantonePopupMenu;

	/** 删除Pantone色快捷菜单项 */
	private JMenuItem removePantoneItem;

	/** 中部面板 */
	private JPanel centerPane;

	/** 全局网点曲线标签 */
	private JLabel globalCurveLab;

	/** 全局网点曲线选择列表 */
	private JComboBox globalCurveBox;

	/** 所有点形使用全局网点曲线选项 */
	private JCheckBox globalCurveCheck;

	/** 表格面板 */
	private JPanel tablePane;

	/** 校样点形颜色表格 */
	private ProofSpotTable proofSpotTable;

	/** 校样点形颜色表模型 */
	private ProofSpotTableModel proofSpotTableModel;

	/** Pantone颜色表格模型 */
	private MyPantoneSpotTableModel pantoneTableModel;

	/** 自定义网点颜色快捷菜单 */
	private JPopupMenu customPopupMenu;

	/** 自定义网点颜色快捷菜单项 */
	private JMenuItem setCurveItem;

	/** 右侧面板 */
	private JPanel rightPane;

	/** 添加按钮 */
	private JButton addBtn;

	/** 编辑按钮 */
	private JButton editBtn;

	/** 删除按钮 */
	private JButton delBtn;

	/** 添加到自定义按钮 */
	private JButton addToCustomBtn;

	/** 下侧面板 */
	private JPanel bottomPane;

	/** 确定按钮 */
	private JButton okBtn;

	/** 取消按钮 */
	private JButton cancelBtn;

	/** 校样点形颜色表数据 */
	private ProofSpotCatalogData catalogData;

	/** 是否为编辑操作 */
	private boolean isEdit;

	/** 是否放弃了操作 */
	private boolean isAbandoned;

	/**
	 * True only when the edited table's name is "ProofLineSpotTable"; the init methods then
	 * disable the tree, the system-spot controls, add, delete and the global curve controls,
	 * leaving edit as the only change available.
	 */
	private boolean isProofLine;

	/**
	 * Tells whether the table currently shows the custom spot model; the tree selection handler
	 * sets it, and the table's popup for setting a curve appears only while it is true. It starts
	 * true because the table is first built on the custom model.
	 */
	private boolean isCustom = true;
	/**
	 * 构造函数
	 * @param owner 父窗口
	 * @param title 标题
	 */
	public ProofSpotCatalogEditDlg(JFrame owner, String title) {
		// New-table mode: empty data, isEdit false and isProofLine left false, so every control
		// starts enabled and the name field stays editable.
		super(owner, title, true);
		catalogData = new ProofSpotCatalogData();
		isEdit = false;
		initialize();
		// Must run after initialize, which creates rootNode and globalCurveBox, and before
		// regListeners, so customNode and pantoneNode exist before any handler can fire.
		setParamDataToUI(null, null);
		regListeners();
	}

	/**
	 * 构造函数--直接别人提供数据
	 * @param owner 父窗口
	 * @param title 标题
	 * @param data 校样点形颜色表数据
	 */
	public ProofSpotCatalogEditDlg(JFrame owner, String title,
			ProofSpotCatalogData data) {
		super(owner, title, true);
		catalogData = data;
		isEdit = true;
		// Set before initialize because initLeftPane, initCenterPane and initRightPane read it; a
		// null data or a null catalog name fails here with a NullPointerException.
		isProofLine = data.getCatalogName().equals("ProofLineSpotTable");
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	/**
	 * 创建标题面板
	 * @return
	 */
	private JPanel createHeaderPane() {
		// getTitle already returns the title passed to the super constructor, so the header
		// repeats the dialog title.
		return new JtpParamViewHeaderPane(getTitle(), null);
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("unchecked")
	private void initialize() {
		//初始化上部面板
		initTopPane();
		//初始化左侧面板
		initLeftPane();
		//初始化中部面板
		initCenterPane();
		//初始化右侧面板
		initRightPane();
		//初始化下侧面板
		initBottomPane();
		//布局
		centerPane.add(rightPane, BorderLayout.EAST);
		// Layout: header and name row stacked vertically at the top, the tree on the left, the
		// curve row and table (with the button column already added on its east side) in the
		// center, Save and Cancel at the bottom.
		bgPane.setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeaderPane());
		panel.add(topPane);
		bgPane.add(panel, BorderLayout.NORTH);
		bgPane.add(leftPane, BorderLayout.WEST);
		bgPane.add(centerPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		getContentPane().add(bgPane);
		//调整透明面板
		UIUtil.setAllTransparent(bgPane);
	}

	/**
	 * 初始化上部面板
	 */
	private void initTopPane() {
		// Name row; the field rejects the characters in IManagerConst.FILENAME_ILLEGAL_CHARS and
		// accepts at most 100 characters.
		topPane = new JPanel();
		catalogNameLab = new JLabel(param.getString(
				"proofmngr.spot.spottablename", "Proofing Spot Table Name:"));
		catalogNameField = new FilterField();
		catalogNameField.setPreferredSize(new Dimension(150, 21));
		catalogNameField
				.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
		catalogNameField.setMaxLength(100);
		topPane.add(catalogNameLab);
		topPane.add(catalogNameField);
	}

	/**
	 * 校样点形固定提示信息树Render
	 */
	private class TooltipTreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * Gives tooltips only to leaves that do not carry a MyTreeNodeUserObject: the catalog
		 * children, and the system node while it has no children. The custom node holds a
		 * MyTreeNodeUserObject, and inner nodes get no tooltip.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			Component comp = super.getTreeCellRendererComponent(tree, value,
					sel, expanded, leaf, row, hasFocus);

			if (leaf) {
				Object userObj = ((DefaultMutableTreeNode) value)
						.getUserObject();
				if (!(userObj instanceof MyTreeNodeUserObject)) {
					setToolTipText(value.toString());
				} else {
					setToolTipText(null);
				}
			} else {
				setToolTipText(null);
			}
			return comp;
		}
	}

	/**
	 * 初始化左侧面板
	 */
	private void initLeftPane() {
		// Root label: the table's own name when editing, a localized "new table" text otherwise;
		// the reserved proof-line name is swapped for its localized label.
		String spotTableName = isEdit ? catalogData.getCatalogName() : param
				.getString("proofmngr.spot.newtable", "New proofing spot table");
		if (spotTableName.equals("ProofLineSpotTable")){
			spotTableName = param.getString("proofmngr.spot.checklinetable",
					"Check line spot table");
		}
				
		rootNode = new DefaultMutableTreeNode(spotTableName);
		treeModel = new DefaultTreeModel(rootNode);
		catalogTree = new JTree(treeModel);
		catalogTree.setCellRenderer(new TooltipTreeCellRenderer());
		// JTree shows no cell tooltips until registered with the shared ToolTipManager, so without
		// this the renderer's tooltips would never appear.
		ToolTipManager.sharedInstance().registerComponent(catalogTree);
		pantonePopupMenu = new JPopupMenu();
		removePantoneItem = new JMenuItem(param.getString("command.delete",
				"Delete"));
		pantonePopupMenu.add(removePantoneItem);
		treePane = new ECGridPanel(new BorderLayout());
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 5));
		priorityCheckBox = new JCheckBox(param.getString(
				"proofmngr.spot.systemspotfirst", "System Spot first"));
		p1.add(priorityCheckBox);
		UIUtil.setAllTransparent(treePane);
		JScrollPane scrollPane = new JScrollPane(catalogTree);
		treePane.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(null);
		JPanel p2 = new JPanel();
		addPantoneBtn = new JButton(param.getString("proofmngr.spot.loadsystemspot", "Load system spot"));
		addPantoneBtn.setPreferredSize(new Dimension(170, 22));
		p2.add(addPantoneBtn);
		p2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		treePane.add(p2, BorderLayout.SOUTH);
		treePane.setBorder(new TitledBorder(""));
		leftPane = new JPanel(new BorderLayout());
		leftPane.add(p1, BorderLayout.NORTH);
		leftPane.add(treePane, BorderLayout.CENTER);
		leftPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		leftPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
		leftPane.setPreferredSize(new Dimension(202, 350));
		// In proof-line mode the whole tree is disabled, so no selection change can move the table
		// off the custom spots or alter the catalog list.
		if (isProofLine){
			priorityCheckBox.setEnabled(false);
			catalogTree.setEnabled(false);
			addPantoneBtn.setEnabled(false);
		}
	}

	/**
	 * 初始化中部面板
	 */
	private void initCenterPane() {
		// Add and delete change catalogData's custom list and then fire this model's data-changed
		// event; editing reads rows back through this model's getData.
		proofSpotTableModel = new ProofSpotTableModel(
				catalogData.getCustomSpotList());
		proofSpotTable = new ProofSpotTable(SpotTypeEnum.PROOF_SPOTCOLOR,
				proofSpotTableModel);
		// Opens the edit dialog on a double click; a second, anonymous mouse listener added in
		// regListeners handles the popup.
		proofSpotTable.addMouseListener(new TableMouseListener());
		tablePane = ECTablePane.createTablePane(proofSpotTable);
		customPopupMenu = new JPopupMenu();
		setCurveItem = new JMenuItem(param.getString("proofmngr.spot.setcurve",
				"Set curve"));
		customPopupMenu.add(setCurveItem);
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		globalCurveLab = new JLabel(param.getString(
				"proofmngr.spot.globalcurve", "Global curve:"));
		globalCurveBox = new JComboBox();
		globalCurveBox.setPreferredSize(new Dimension(120, 20));
		globalCurveCheck = new JCheckBox(param.getString(
				"proofmngr.spot.alluseglobal",
				"All spots use the Globe Curve"));
		p1.add(globalCurveLab);
		p1.add(globalCurveBox);
		p1.add(globalCurveCheck);
		// globalCurveCheck is not yet selected at this point, so outside proof-line mode the label
		// and box start disabled; setParamDataToUI recomputes them after loading the stored flag.
		if (isProofLine){
			globalCurveLab.setEnabled(false);
			globalCurveBox.setEnabled(false);
			globalCurveCheck.setEnabled(false);
		}else{
			boolean curveEnabled = (globalCurveCheck.isEnabled() && globalCurveCheck
					.isSelected());
			globalCurveLab.setEnabled(curveEnabled);
			globalCurveBox.setEnabled(curveEnabled);
		}
		
		centerPane = new JPanel(new BorderLayout());
		centerPane.add(p1, BorderLayout.NORTH);
		centerPane.add(tablePane, BorderLayout.CENTER);
	}

	/**
	 * 初始化右侧面板
	 */
	private void initRightPane() {
		addBtn = new JButton(param.getString("command.add", "Add"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		addToCustomBtn = new JButton(param.getString(
				"proofmngr.spot.add2custom", "Add to custom"));
		// Enabled only once a system catalog node is selected in the tree.
		addToCustomBtn.setEnabled(false);
		JButton btns[] = { addBtn, editBtn, delBtn, addToCustomBtn };
		rightPane = ECGridPanel.createCtrlPane(btns, new Dimension(100, 20));
		// Leaves only the edit button active for the proof-line table.
		if (isProofLine){
			addBtn.setEnabled(false);
			delBtn.setEnabled(false);
			addToCustomBtn.setEnabled(false);
		}
	}

	/**
	 * 初始化下侧面板
	 */
	private void initBottomPane() {
		bottomPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		okBtn = new JButton(param.getString("command.save", "Save"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		bottomPane.add(okBtn);
		bottomPane.add(cancelBtn);
		okBtn.setPreferredSize(new Dimension(80, 25));
		cancelBtn.setPreferredSize(new Dimension(80, 25));
		bottomPane.validate();
		// Only Save and Cancel get the shared button UI; the side buttons keep the default look.
		btnUI.installButtonUI(new JButton[] { okBtn, cancelBtn });
	}

	/**
	 * @return 获取操作状态
	 */
	public boolean isOperationAbandoned() {
		return isAbandoned;
	}

	/**
	 * 获得校样点形颜色表数据
	 * @return
	 */
	public ProofSpotCatalogData getCatalogData() {
		// Copies the checkbox into the data when the caller reads it, so this flag is current even
		// without Save, while the global curve name and control points are written only by Save.
		catalogData.setGlobalCurveFirst(globalCurveCheck.isSelected());
		return catalogData;
	}

	/**
	 * 判断校样点形颜色表中是否已经存在某个颜色
	 * @param spotName 点形颜色名
	 * @return
	 */
	public boolean isExistProofSpot(String spotName) {
		// Compares names ignoring case, so "abc" matches a stored "ABC"; an empty custom list
		// gives false, and a null spotName throws.
		for (ProofSpot spot : catalogData.getCustomSpotList()) {
			if (spotName.equalsIgnoreCase(spot.getSpotName()))
				return true;
		}
		return false;
	}

	/**
	 * 获取全局网点曲线
	 * @return
	 */
	private ProofToneCurve getGlobalSpotCurve() {
		// Expects globalCurveBox to have a selected item, which setParamDataToUI sets when the
		// data is loaded.
		String curveName = globalCurveBox.getSelectedItem().toString();
		return getGlobalSpotCurve(curveName);
	}

	/**
	 * 根据曲线名获取点形网点曲线
	 * @param curveName
	 * @return
	 */
	private ProofToneCurve getGlobalSpotCurve(String curveName) {
		// Looks the curve up by name among the proof tone curves of the spot type.
		return ProofCurveDataManager.getProofToneCurve(curveName,
				CurveType.PROOF_TONE_SPOT);
	}

	/**
	 * 处理校样点形表名称
	 * @return
	 */
	String OnAddSpot(String pantoneCataName) {
		//查找左括号
		int openIndex = 0;
		//查找右括号
		int closeIndex = 0;
		// Removes the first "(...)" group and then the first "[...]" group so catalog names can be
		// compared without those parts: "Name (A) [B]" becomes "Name  " with both spaces kept,
		// since nothing is trimmed. Later bracket groups stay.
		StringBuffer compare = new StringBuffer(pantoneCataName);
		if ((openIndex = compare.indexOf("(")) != -1) {
			closeIndex = compare.indexOf(")", openIndex);
			compare.delete(openIndex, closeIndex + 1);
		}
		if ((openIndex = compare.indexOf("[")) != -1) {
			closeIndex = compare.indexOf("]", openIndex);
			compare.delete(openIndex, closeIndex + 1);
		}
		return compare.toString();
	}

	/**
	 * 注册事件监听器
	 */
	@ImplementsInterface
	@SuppressWarnings("unchecked")
	public void regListeners() {
		// Adds a new custom spot through ProofSpotEditDlg; the same spot instance given to the
		// editor is the one appended on confirm.
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!addBtn.isEnabled())
					return;
				String title = param.getString("proofmngr.spot.newprofspot",
						"New proofing spot color");
				// With the global curve switched on, the new spot takes that curve and curve
				// editing is locked; otherwise it starts on the curve named "Default" and may be
				// changed.
				boolean enableCurveEdit = !(globalCurveCheck.isSelected());
				ProofSpot spot = null;
				if (globalCurveCheck.isSelected())
					spot = new ProofSpot(getGlobalSpotCurve().getCurveName());
				else
					spot = new ProofSpot(getGlobalSpotCurve("Default")
							.getCurveName());
				ProofSpotEditDlg spotEditDlg = new ProofSpotEditDlg(
						ProofSpotCatalogEditDlg.this, title, spot,
						enableCurveEdit, false, false);
				spotEditDlg.pack();
				UIUtil.setCenterLocation(ProofSpotCatalogEditDlg.this,
						spotEditDlg);
				spotEditDlg.setVisible(true);
				// On confirm the spot goes into catalogData, the table refreshes and the custom
				// node's count goes up by one, so its label follows the list size.
				if (!spotEditDlg.isOperationAbandoned()) {
					catalogData.addProofSpot(spot);
					proofSpotTableModel.fireTableDataChanged();
					tablePane.validate();
					MyTreeNodeUserObject userObj = (MyTreeNodeUserObject) customNode
							.getUserObject();
					userObj.addCount();
					treeModel.nodeChanged(customNode);
				}
			}
		});
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelected())
					return;
				editSpot();
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Delete acts only on the custom table, since the tree selection handler enables
				// this button only for the custom node.
				if (!delBtn.isEnabled() || !checkSelected())
					return;
				String title = param.getString("word.warn", "Warning");
				String message = param.getString(
						"proofmngr.spot.confirmspotdel",
						"Are you sure to delete the selected spot color?");
				int answer = JOptionPane.showConfirmDialog(
						ProofSpotCatalogEditDlg.this, message, title,
						JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION)
					return;
				//从后往前删除所有选中行
				int[] rows = proofSpotTable.getSelectedRows();
				// Rows are looked up by index, so the highest goes first: with rows {1, 3},
				// removing row 3 first leaves row 1 at index 1, while removing row 1 first would
				// move the old row 3 to index 2 and the next lookup would hit the wrong spot. The
				// node count drops once per row and is repainted once after the loop.
				for (int i = rows.length - 1; i >= 0; i--) {
					ProofSpot selectedSpot = proofSpotTableModel.getData().get(rows[i]);
					catalogData.getCustomSpotList().remove(selectedSpot);
					MyTreeNodeUserObject userObj = (MyTreeNodeUserObject) customNode
							.getUserObject();
					userObj.delCount();
				}
				treeModel.nodeChanged(customNode);
				proofSpotTableModel.fireTableDataChanged();
				tablePane.validate();
			}
		});
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a new table checks its name: blank or all-space text, or a name already
				// known to ProofSpotDataManager, shows a warning and keeps the dialog open. In
				// edit mode the field is disabled and the name is left unchanged.
				if (!isEdit) {
					String cataName = catalogNameField.getText();
					if (cataName == null || cataName.trim().equals("")) {
						String message = param
								.getString("proofmngr.spot.invalidtablename",
										"Invalid name of proofing spot table!");
						DialogUtil.showWarningDlg(
								ProofSpotCatalogEditDlg.this, message);
						return;
					}
					// The existence check uses the trimmed text, as the name is saved trimmed.
					if (ProofSpotDataManager.checkExists(cataName.trim())) {
						String message = param
								.getString(
										"proofmngr.spot.useothertablename",
										"The spot table exists already, please use another name!");
						DialogUtil.showWarningDlg(
								ProofSpotCatalogEditDlg.this, message);
						return;
					}
					catalogData.setCatalogName(catalogNameField.getText()
							.trim());
				}
				// The selected global curve name and its sampling's UI control points are stored
				// even when "all spots use the global curve" is off.
				catalogData.setGlobalCurve(globalCurveBox.getSelectedItem()
						.toString());
				ProofToneCurve globalCurve = getGlobalSpotCurve();
				String uiCtrlPoints = globalCurve.getSpotSampling()
						.getUICtrlPoints();
				catalogData.setGlobalCurveUICtrl(uiCtrlPoints);
				// Callers read isOperationAbandoned after the modal dialog returns; false here
				// means catalogData holds the accepted edits.
				isAbandoned = false;
				dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel and window closing both mark the operation abandoned, but changes already
				// written to catalogData by other handlers are not rolled back here.
				isAbandoned = true;
				dispose();
			}
		});
		catalogTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getPath();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				// The root and the system group node show an empty table with every action
				// disabled.
				if (node == rootNode) {
					clearTable();
					addToCustomBtn.setEnabled(false);
					addBtn.setEnabled(false);
					editBtn.setEnabled(false);
					delBtn.setEnabled(false);
				} else if (node == customNode) {
					proofSpotTable.setModel(proofSpotTableModel);
					proofSpotTable.initColumnRenderer(SpotTypeEnum.PROOF_SPOTCOLOR);
					proofSpotTable.fitColumnWidth();
					addBtn.setEnabled(true);
					editBtn.setEnabled(true);
					delBtn.setEnabled(true);
					addToCustomBtn.setEnabled(false);
					isCustom = true;
				} else if (node == pantoneNode) {
					clearTable();
					addToCustomBtn.setEnabled(false);
					addBtn.setEnabled(false);
					editBtn.setEnabled(false);
					delBtn.setEnabled(false);
				} else {
					// Any other node is a catalog child: its spots are loaded into a new model, in
					// mode 1 when the name contains "(CMYK)" and mode 3 otherwise, and only "Add
					// to custom" is enabled.
					String pantoneCataName = node.getUserObject().toString();
					boolean isCmykMode = pantoneCataName.indexOf("(CMYK)") != -1;
					int colorMode = isCmykMode ? 1 : 3;
					Vector pantoneList = MySpotDataManager
							.getPantoneSpotList(pantoneCataName);
					pantoneTableModel = new MyPantoneSpotTableModel(
							pantoneList, colorMode);
					proofSpotTable.setModel(pantoneTableModel);
					proofSpotTable.initColumnRenderer(SpotTypeEnum.PANTONE_SPOTCOLOR);
					proofSpotTable.fitColumnWidth();
					addToCustomBtn.setEnabled(true);
					addBtn.setEnabled(false);
					delBtn.setEnabled(false);
					editBtn.setEnabled(false);
					isCustom = false;
				}
				tablePane.validate();
			}
		});
		// Puts the two group nodes under the root in the chosen order (system first when checked),
		// saves the flag straight into catalogData, then reloads the tree structure.
		priorityCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean systemFirst = priorityCheckBox.isSelected();
				if (systemFirst) {
					rootNode.removeAllChildren();
					rootNode.add(pantoneNode);
					rootNode.add(customNode);
				} else {
					rootNode.removeAllChildren();
					rootNode.add(customNode);
					rootNode.add(pantoneNode);
				}
				catalogData.setSystemSpotFirst(systemFirst);
				treeModel.nodeStructureChanged(rootNode);
				treePane.validate();
			}
		});
		// Asks for a system catalog to reference; a null answer means the chooser was cancelled.
		addPantoneBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] strList = MySpotDataManager.getPantoneCatalogList();
				String title = param.getString("proofmngr.spot.loadsystemspot",
						"Load system spot color");
				String strLab = param.getString("spot.system",
						"System Spot Color:");
				String pantoneCataName = ChooserDialog.getChoosedOption(
						ProofSpotCatalogEditDlg.this, title, strLab, strList);
				if (pantoneCataName == null)
					return;
				// Names are compared after OnAddSpot strips their bracket groups, so "X (A)" and
				// "X (B)" count as the same catalog; choosing a catalog already listed matches
				// here as well and gets the replace prompt.
				int pantoneCount = pantoneNode.getChildCount();
				if (pantoneCount > 0) { //如果有颜色树
					for (int i = 0; i < pantoneCount; i++) {//检测是否有重复
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) pantoneNode
								.getChildAt(i);
						String pantone = node.getUserObject().toString();
						if (OnAddSpot(pantoneCataName).equals(
								OnAddSpot(pantone))) {
							String[] options = new String[2];//选择是否覆盖提示
							options[0] = param.getResourceString("dialog.Yes");
							options[1] = param.getResourceString("dialog.No");
							title = param.getResourceString("message.warn");//标题
							String msg = param
									.getResourceString("proofmngr.spot.overload")
									+ pantone;
							// The prompt has a null parent, so it is centered on the screen rather
							// than on this dialog; closing it returns -1 and is treated like "No".
							int replaceStrategy = -1;
							replaceStrategy = JOptionPane.showOptionDialog(
									null, msg,
									title, JOptionPane.DEFAULT_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, options[0]);
							// Replacing keeps the tree position at index i, but in catalogData the
							// old name is removed and the new one is appended at the end of the
							// list.
							if (replaceStrategy == 0) {//覆盖 删掉原有的结点及表中数据,插入新结点
								pantoneNode.remove(i);
								catalogData.getPantoneList().remove(
										pantone);
								DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(
										pantoneCataName);
								pantoneNode.insert(newChild, i);
								treeModel
										.nodeStructureChanged(pantoneNode);
								treePane.validate();
								catalogData.getPantoneList().add(
										pantoneCataName);
								return;
							} else {//不覆盖 直接返回,不处理插入
								return;
							}
						}else if (node.getUserObject().toString().equals(pantoneCataName)) {
							title = param.getString("word.warn", "Warning");
							String message = param.getString(
									"proofmngr.spot.containspot",
									"The spot table has contained the system spot color!");
							JOptionPane.showMessageDialog(
									ProofSpotCatalogEditDlg.this, message,
									title, JOptionPane.WARNING_MESSAGE);
							return;
						}
					}
				}
				// A new catalog is added to the data and the tree; selecting it fires the tree
				// selection handler, which loads its spots into the table.
				catalogData.getPantoneList().add(pantoneCataName);
				DefaultMutableTreeNode pantoneChild = new DefaultMutableTreeNode(
						pantoneCataName);
				pantoneNode.add(pantoneChild);
				treeModel.nodeStructureChanged(pantoneNode);
				treePane.validate();
				catalogTree.setSelectionPath(new TreePath(pantoneChild));
			}
		});
		addToCustomBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelected())
					return;
				// Each selected catalog row is matched by exact, case-sensitive name against the
				// custom spots, unlike isExistProofSpot.
				int[] rows = proofSpotTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					PantoneSpotColor pantone = getSelectedPantone(rows[i]);
					String pantoneName = pantone.getSpotName();
					boolean overwrite = false;
					boolean overleap = false;
					// On a match the user chooses: Cancel stops the whole loop, leaving earlier
					// rows already added; Yes overwrites; No or closing the prompt skips only this
					// row.
					for (ProofSpot customSpot : catalogData.getCustomSpotList()) {
						if (customSpot.getSpotName().equals(pantoneName)) {
							String title = param.getString("word.warn",
									"Warning");
							String message = "\""
									+ pantoneName
									+ "\" "
									+ param
											.getString(
													"proofmngr.spot.pantoneexist",
													"exists in the custom spot table, override it?");
							int answer = JOptionPane.showConfirmDialog(
									ProofSpotCatalogEditDlg.this, message,
									title, JOptionPane.YES_NO_CANCEL_OPTION);
							if (answer == JOptionPane.CANCEL_OPTION)
								return;
							else if (answer == JOptionPane.YES_OPTION)
								overwrite = true;
							else
								overleap = true;
							break;
						}
					}
					// Skipped rows leave catalogData unchanged.
					if (overleap)
						continue;
					ProofSpot spot = new ProofSpot(pantone);
					// A new spot raises the custom node's count; an overwrite keeps it. No table
					// refresh is needed because the table is showing the catalog, not the custom
					// list.
					if (overwrite) {
						catalogData.addProofSpot2(spot); //覆盖时不用改自定义结点计数也不用刷新
					} else {
						catalogData.addProofSpot(spot);
						((MyTreeNodeUserObject) customNode.getUserObject())
								.addCount();
						treeModel.nodeChanged(customNode);
					}
				}
			}
		});
		removePantoneItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String title = param.getString("word.warn", "Warning");
				String message = param
						.getString("proofmngr.spot.confirmpantonedel",
								"Are you sure to delete the reference of the system spot table?");
				int answer = JOptionPane.showConfirmDialog(
						ProofSpotCatalogEditDlg.this, message, title,
						JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION)
					return;
				// The popup is offered only when every selected path is a catalog child, so each
				// node removed here is one catalog reference, dropped from both catalogData and
				// the tree.
				TreePath paths[] = catalogTree.getSelectionPaths();
				for (TreePath tp : paths) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
							.getLastPathComponent();
					String pantoneCatalogName = node.getUserObject().toString();
					catalogData.removePantoneCatalog(pantoneCatalogName);
					treeModel.removeNodeFromParent(node);
				}
				// Afterwards the first group node under the root is selected, which the selection
				// handler turns into a table refresh.
				treeModel.nodeStructureChanged(pantoneNode);
				catalogTree.setSelectionPath(new TreePath(treeModel
						.getChild(treeModel.getRoot(), 0)));
			}
		});
		catalogTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Depth 3 means root, group node and catalog; the custom node has no children, so
				// only catalog entries qualify, and any other selected path cancels the popup.
				if (catalogTree.isEnabled() && KeyboardUtil.isShowPopup(e)) {
					TreePath paths[] = catalogTree.getSelectionPaths();
					if (paths == null)
						return;
					for (TreePath tp : paths) {
						if (tp.getPathCount() != 3)
							return;
					}
					pantonePopupMenu.show(catalogTree, e.getX(), e.getY());
				}
			}
		});
		proofSpotTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The curve popup needs a custom table that is not the proof-line table and "all
				// spots use the global curve" turned off.
				if (!isProofLine && KeyboardUtil.isShowPopup(e)
						&& (!globalCurveCheck.isSelected())
						&& isCustom) {
					int[] counts = proofSpotTable.getSelectedColumns();
					if (counts.length < 1)
						return;
					customPopupMenu.show(proofSpotTable, e.getX(), e.getY());
				}
			}
		});
		setCurveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] counts = proofSpotTable.getSelectedRows();
				if (counts.length < 1)
					return;
				String title = param.getString(
						"proofmngr.spot.selectglobalcurve",
						"Select global curve");
				String strLab = param.getString("proofmngr.spot.globalcurve",
						"Global curve:");
				String[] strList = ProofCurveDataManager
						.getProofSpotCurveList();
				String curveName = ChooserDialog.getChoosedOption(
						ProofSpotCatalogEditDlg.this, title, strLab, strList);
				if (curveName == null)
					return;
				ProofToneCurve globalCurve = getGlobalSpotCurve(curveName);
				// Each selected spot gets its own clone of the curve's sampling, so later edits to
				// one spot's curve do not reach the others or the shared curve.
				for (int i : counts) {
					ProofSpot proofSpot = proofSpotTableModel.getData().get(i);
					proofSpot.setSamplingValue((ToneSamplingValue) globalCurve
							.getSpotSampling().clone());
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts the same as Cancel.
				isAbandoned = true;
				dispose();
			}
		});
		globalCurveCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The curve label and list are usable only while the global curve is switched on.
				boolean curveEnabled = (globalCurveCheck.isEnabled() && globalCurveCheck
						.isSelected());
				globalCurveLab.setEnabled(curveEnabled);
				globalCurveBox.setEnabled(curveEnabled);
			}
		});
	}

	/**
	 * 由于只能存在一个表里清除另一个表数据
	 */
	@SuppressWarnings("unchecked")
	private void clearTable(){
		// Only one table model is shown at a time; this empties whichever one is on display.
		TableModel tableModel = proofSpotTable.getModel();
		// A catalog model is simply emptied, but the custom model is replaced by a new empty one,
		// so proofSpotTableModel and the custom spots in catalogData stay intact for when the
		// custom node is selected again.
		if (tableModel instanceof MyPantoneSpotTableModel) {
			((MyPantoneSpotTableModel)tableModel).getData().clear();
		} else if (tableModel instanceof ProofSpotTableModel) {
			proofSpotTable.setModel(new ProofSpotTableModel(new Vector()));
		}	
	}
	
	/**
	 * 编辑点形颜色
	 */
	private void editSpot() {
		ProofSpot selectedSpot = getSelectedProofSpot();
		// The editor works on a clone, so Cancel leaves the stored spot untouched; on confirm the
		// result is copied into the original object, which keeps its place in the list and its
		// row.
		ProofSpot spotClone = (ProofSpot) selectedSpot.clone();
		String title = param.getString("proofmngr.spot.editproofspot",
				"Edit proofing spot color");
		// Curve editing is locked while all spots use the global curve; isProofLine is passed on
		// to the editor.
		boolean enableCurveEdit = !(globalCurveCheck.isSelected());
		ProofSpotEditDlg spotEditDlg = new ProofSpotEditDlg(this, title,
				spotClone, enableCurveEdit, true, isProofLine);
		spotEditDlg.pack();
		UIUtil.setCenterLocation(this, spotEditDlg);
		spotEditDlg.setVisible(true);
		if (!spotEditDlg.isOperationAbandoned()) {
			spotClone = spotEditDlg.getProofSpot();
			selectedSpot.copy(spotClone);
			proofSpotTableModel.fireTableDataChanged();
		}
	}

	/**
	 * 检查是否有选择点
	 * @return
	 */
	private boolean checkSelected() {
		// Checks the row selection of whatever model the table currently shows and warns when no
		// row is selected.
		if (proofSpotTable.getSelectedRow() < 0) {
			String message = param.getString("proofmngr.spot.selectspot",
					"Please select spot color!");
			String title = param.getString("word.warn", "Warning");
			JOptionPane.showMessageDialog(this, message, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 获得选择点
	 * @return
	 */
	private ProofSpot getSelectedProofSpot() {
		// Always reads from the custom model, so it is valid only while that model is shown, which
		// the edit button's enabled state ensures.
		int r = proofSpotTable.getSelectedRow();
		return proofSpotTableModel.getData().get(r);
	}

	/**
	 * 获得选择Pantone颜色
	 * @param i 
	 * int 选择行
	 * @return
	 */
	private PantoneSpotColor getSelectedPantone(int i) {
		// The index must be a row of the catalog model currently shown.
		return pantoneTableModel.getData().get(i);
	}

	/**
	 * 表格双击事件监听器
	 */
	private class TableMouseListener extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			// A double click edits only when the edit button is enabled, so double-clicking a
			// catalog row does nothing.
			if (e.getClickCount() == 2) {
				if (editBtn.isEnabled()) {
					int row = proofSpotTable.getSelectedRow();
					if (row < 0) {
						return;
					}
					editSpot();
				}
			}
		}
	}

	/**
	 * 把数据显示在界面上
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Both parameters are ignored; everything comes from catalogData.
		boolean systemFirst = catalogData.isSystemSpotFirst();
		priorityCheckBox.setSelected(systemFirst);
		// The custom node's label count starts at 0 for a new table and at the list size when
		// editing; add, delete and "Add to custom" keep it in step afterwards.
		int customSpotCount = isEdit ? catalogData.getCustomSpotList().size()
				: 0;
		customNode = new DefaultMutableTreeNode(new MyTreeNodeUserObject(param
				.getString("spot.custom", "Custom spot color"), customSpotCount));
		// The group nodes are added here, not in initLeftPane, and the system node gets one child
		// per referenced catalog, placed first or last as the stored priority flag says.
		rootNode.add(customNode);
		pantoneNode = new DefaultMutableTreeNode(param.getString("spot.system",
				"System spot color"));
		for (String item : catalogData.getPantoneList())
			pantoneNode.add(new DefaultMutableTreeNode(item));
		if (systemFirst)
			rootNode.insert(pantoneNode, 0);
		else
			rootNode.add(pantoneNode);
		treeModel.nodeStructureChanged(rootNode);
		String[] spotCurveList = ProofCurveDataManager
				.getProofSpotCurveList();
		globalCurveBox.setModel(new DefaultComboBoxModel(spotCurveList));
		// A stored curve name that is no longer in the curve list falls back to "Default".
		if (isEdit) {
			String globalCurve = catalogData.getGlobalCurve();
			boolean found = CollectionUtil.contains(spotCurveList, globalCurve);
			if (found)
				globalCurveBox.setSelectedItem(globalCurve);
			else
				globalCurveBox.setSelectedItem("Default");
		} else
			globalCurveBox.setSelectedItem("Default");
		globalCurveCheck.setSelected(catalogData.isGlobalCurveFirst());
		boolean curveEnabled = (globalCurveCheck.isEnabled() && globalCurveCheck
				.isSelected());
		globalCurveLab.setEnabled(curveEnabled);
		globalCurveBox.setEnabled(curveEnabled);
		// In edit mode the name is only shown, with the proof-line table showing its display name,
		// and the field is disabled, which is why Save checks the name only for new tables.
		if (isEdit) {			
			if (isProofLine)
				catalogNameField.setText(SpotManageConstant.getProofLineSpotTableDispalyName());
			else
				catalogNameField.setText(catalogData.getCatalogName());			
			catalogNameLab.setEnabled(false);
			catalogNameField.setEnabled(false);
		}
	}

	/**
	 * 从界面上获得数据
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * 删除窗口的事件监听器(未实现)
	 */
	@ImplementsInterface
	public void removeListeners() {

	}
}
