/*
 * Non-modal dialog that collects step-and-repeat settings: page gaps measured trim-to-trim or
 * bleed-to-bleed, plus flags for grouping, page locking, crop marks and avoiding existing pages,
 * marks and groups. Construction builds the panels, caps the gap fields, sets defaults and
 * registers window listeners, in that order. getStepAndRepeatParams reads the controls each time
 * it is called. For bleed-to-bleed spacing it widens the gaps by the bleeds of the active
 * workspace's selected root sheet elements. Closing or hiding the dialog ends step-and-repeat mode
 * if that is the current mode of the manager given through setCurrentModeManager.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.editor.sar.StepAndRepeat;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>
 * Description: 声明重复模式对话框
 * </p>
 */

public class StepAndRepeatModeDialog extends JDialog {
	private JPanel contentPane;

	private JPanel pageGapPane; // 设置页间距面板

	private JRadioButton sizeToSizeButton; // 裁切边到裁切边单选钮

	private JRadioButton bleedToBleedButton; // 出血图到出血图

	private JLabel gapLabe; // 间距

	private JLabel horPageGapLabel; // 水平方向页面间距标签

	private UnitValueField horPageGapTextField; // 水平方向页面间距文本框

	private JLabel verPageGapLabel; // 垂直方向页面间距标签

	private UnitValueField verPageGapTextField; // 垂直方向页面间距文本框

	private JPanel otherPane; // 设置其他参数面板

	private JCheckBox autoGroupBox; // 自动合并
	
	private JCheckBox autoLockPageBox;

	private JCheckBox autoCutMarkBox; // 自动添加裁切标记

	private JCheckBox onlyFrontPageBox; // 仅限正面页

	private JCheckBox autoAroundExistPagesBox; // 避开页面

	private JCheckBox autoAroundExistMarksBox; // 避开标记

	private JCheckBox autoAroundExistGroupBox; // 避开成组
	
	private JCheckBox autoInnerCutMarkBox;

	private WorkspaceContext workspaceContext;

	private WorkspaceEditModeManager currentModeManager;

	/**
	 * Chooses the JDialog constructor by owner type: a Dialog owner uses the Dialog constructor,
	 * and any other owner is cast to Frame, so it must be one.
	 */
	public static StepAndRepeatModeDialog createInstance(Window owner, WorkspaceContext workspaceContext) {
		if (owner instanceof Dialog) {
			return new StepAndRepeatModeDialog((Dialog) owner, workspaceContext);
		} else {
			return new StepAndRepeatModeDialog((Frame) owner, workspaceContext);
		}
	}

	private StepAndRepeatModeDialog(Dialog owner, WorkspaceContext workspaceContext) {
		// Passing false makes the dialog non-modal, so the workspace stays usable while it is
		// open.
		super(owner, false);
		this.workspaceContext = workspaceContext;
		initDialog();
	}

	private StepAndRepeatModeDialog(Frame owner, WorkspaceContext workspaceContext) {
		super(owner, false);
		this.workspaceContext = workspaceContext;
		initDialog();
	}

	/**
	 * Components must exist before the limits and defaults touch them, and listeners are added
	 * last, after the defaults are set.
	 */
	private void initDialog() {
		initComponents();
		setInputLimits(); // 设置输入限制
		setDefaultParameters(); // 设置默认参数
		regListeners();
	}

	private void initComponents() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		DisposeAction closeAction = new DisposeAction(R.COMMAND_CLOSE);
		closeAction.installOnDialog(this);

		pageGapPane = createPageGapPane();
		otherPane = createOtherPane();

		JPanel mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5)); // 设置空边框
		mainPane.add(pageGapPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0)); // 添加页面间距面板
		mainPane.add(otherPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0)); // 添加其他参数面板

		// 初始化对话框内容界面
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(mainPane, BorderLayout.CENTER);
		setContentPane(contentPane);

		// 初始化对话框位置和大小
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // 得到屏幕尺寸
		// Puts the left edge 405 pixels from the screen's right edge and 150 pixels down, so on a
		// 1920-pixel-wide screen x is 1515; the 100x100 size is only provisional.
		setBounds(screenSize.width - 405, 150, 100, 100);

		setTitle(R.GANGING_RAPID);
		// pack replaces the provisional size with the content's preferred size and keeps the
		// location set above.
		pack();
	}

	/**
	 * Row 0 holds the benchmark label and the two radio buttons; row 1 is a nested panel spanning
	 * all three columns, with the gap label and the icon-labelled horizontal and vertical gap
	 * fields.
	 */
	private JPanel createPageGapPane() {
		JPanel pageGapPane = new JPanel(new GridBagLayout());
		pageGapPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_PAGE_SPACE));

		sizeToSizeButton = new JRadioButton(R.GANGING_TO_TRIM);
		bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
		gapLabe = new JLabel(R.GANGING_RANGE);

		// The group makes the two buttons exclusive, but neither is selected until
		// setDefaultParameters picks trim-to-trim.
		ButtonGroup group = new ButtonGroup();
		group.add(sizeToSizeButton);
		group.add(bleedToBleedButton);

		horPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_horizontal.png")); // 添加水平方向边距标签
		verPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_vertical.png")); // 添加垂直方向边距标签

		horPageGapTextField = new UnitValueField(); // 添加水平方向边距文本框
		verPageGapTextField = new UnitValueField(); // 添加垂直方向边距文本框

		// Both gaps start at zero in the system unit, so a repeat with no user input places pages
		// edge to edge.
		horPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue()); // 设置水平方向页面间距的初始值
		verPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue()); // 设置垂直方向页面间距的初始值
		
		pageGapPane.add(new JLabel(R.GANGING_BENCHMARKS), new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5),
				0, 0)); 
		pageGapPane.add(sizeToSizeButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0)); 
		pageGapPane.add(bleedToBleedButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0)); // 添加出血到出血单选钮

		// A nested panel keeps the five gap cells from being forced into the three columns of the
		// radio row above.
		JPanel gapPane = new JPanel(new GridBagLayout());
		gapPane.add(gapLabe, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0,
				0)); // 添加间距标签
		gapPane.add(horPageGapLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0,
				0)); // 添加水平方向页面间距标签
		gapPane.add(horPageGapTextField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5),
				0, 0)); // 添加水平方向页面间距文本框
		gapPane.add(verPageGapLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0)); // 添加垂直方向页面间距标签
		gapPane.add(verPageGapTextField, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5),
				0, 0)); // 添加垂直方向页面间距文本框
		pageGapPane.add(gapPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5),
				0, 0)); // 添加间距面板

		return pageGapPane;
	}

	private JPanel createOtherPane() {
		// Two rows of four are filled in add order: group, lock pages, crop marks, front only,
		// then avoid pages, avoid marks, avoid groups, inner crop marks.
		JPanel otherPane = new JPanel(new GridLayout(2, 4));
		otherPane.setBorder(BorderFactory.createTitledBorder(R.COMMON_OTHER));

		autoGroupBox = new JCheckBox(R.COMMAND_GROUP); // 自动分组
		autoLockPageBox = new JCheckBox(R.COMMAND_LOCKPAGE);		
		autoCutMarkBox = new JCheckBox(R.COMMON_CROP); // 自动添加裁切标记
		onlyFrontPageBox = new JCheckBox(R.GANGING_ONLYFRONT); // 仅限正面页
		autoInnerCutMarkBox = new JCheckBox(R.COMMON_INNERCROP);
		autoAroundExistPagesBox = new JCheckBox(R.COMMAND_PAGE_BYPASSING); // 避开页面
		autoAroundExistMarksBox = new JCheckBox(R.GANGING_MARK_BYPASSING); // 避开标记
		autoAroundExistGroupBox = new JCheckBox(R.GANGING_GROUP_BYPASSING); // 避开成组
		
		// Outer and inner crop marks exclude each other, and front-only is enabled only while the
		// clicked mark box is checked. Unchecking a mark box also clears front-only. setSelected
		// does not fire an ActionEvent, so unchecking the other box here does not run that box's
		// listener.
		autoCutMarkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = autoCutMarkBox.isSelected();
				onlyFrontPageBox.setEnabled(selected);
				if (selected) {
					autoInnerCutMarkBox.setSelected(false);
				} else {
					onlyFrontPageBox.setSelected(false);
				}
			}
		});
		// Mirror of the crop-mark listener, so whichever mark box was clicked last decides whether
		// front-only is enabled.
		autoInnerCutMarkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = autoInnerCutMarkBox.isSelected();
				onlyFrontPageBox.setEnabled(selected);
				if (selected) {
					autoCutMarkBox.setSelected(false);
				} else {
					onlyFrontPageBox.setSelected(false);
				}
			}
		});
		otherPane.add(autoGroupBox);
		otherPane.add(autoLockPageBox);
		otherPane.add(autoCutMarkBox);
		otherPane.add(onlyFrontPageBox);
		otherPane.add(autoAroundExistPagesBox);
		otherPane.add(autoAroundExistMarksBox);
		otherPane.add(autoAroundExistGroupBox);
		otherPane.add(autoInnerCutMarkBox);
		
		return otherPane;
	}

	/**
	 * 得到当前界面的重复页参数
	 */
	public StepAndRepeatParams getStepAndRepeatParams() {
		// The fill mode is always FILL_ROW_COLUMN; the dialog offers no other choice.
		StepAndRepeat stepAndRepeat = StepAndRepeat.FILL_ROW_COLUMN;
		UnitValue horGap = horPageGapTextField.getValue();
		UnitValue verGap = verPageGapTextField.getValue();

		// Requires an active workspace, because its result is used without a check.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();

		double bleeds[];
		float ver;
		float hor;
		// With trim-to-trim or with nothing selected, the typed gaps pass through unchanged.
		// Otherwise each gap becomes bleeds plus the typed gap, in points. For example, with
		// bleeds of {3, 3, 3, 3} pt and a horizontal gap of 2 pt, hor is 3 + 3 + 2 = 8 pt.
		if (bleedToBleedButton.isSelected() && !selectedElements.isEmpty()) {
			Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			bleeds = Util.getElementViewBleeds(selectedElements, side); // 得到所有选中图元的出血大小
			// Bleed entries 1 and 3 widen the horizontal gap, and entries 0 and 2 widen the
			// vertical one.
			hor = (float) (bleeds[1] + bleeds[3] + horGap.toPtValue());
			ver = (float) (bleeds[0] + bleeds[2] + verGap.toPtValue());
			horGap = new UnitValue(hor, UnitEnum.PT);
			verGap = new UnitValue(ver, UnitEnum.PT);
		}

		// The flags are copied as shown; front-only can be true only while a crop mark box is
		// checked, because the listeners clear it otherwise.
		boolean isGroup = autoGroupBox.isSelected();
		boolean isLockPages = autoLockPageBox.isSelected();
		boolean isAddCutMarks = autoCutMarkBox.isSelected();
		boolean isOnlyOnFront = onlyFrontPageBox.isSelected();
		boolean isAroundExistPages = autoAroundExistPagesBox.isSelected();
		boolean isAroundExistMarks = autoAroundExistMarksBox.isSelected();
		boolean isAroundExistGroups = autoAroundExistGroupBox.isSelected();
		boolean isAddInnerMark = autoInnerCutMarkBox.isSelected();

		StepAndRepeatParams params = new StepAndRepeatParams();
		params.setStepAndRepeat(stepAndRepeat);
		params.setHorGap(horGap);
		params.setVerGap(verGap);
		params.setGroup(isGroup);
		params.setLockPages(isLockPages);
		params.setAddCutMarks(isAddCutMarks);
		params.setOnlyOnFront(isOnlyOnFront);
		params.setAddInnerCutMarks(isAddInnerMark);
		params.setAroundExistPages(isAroundExistPages);
		params.setAroundExistMarks(isAroundExistMarks);
		params.setAroundExistGroups(isAroundExistGroups);

		return params;
	}

	/**
	 * 设置输入限制
	 */
	private void setInputLimits() {
		// Both gap fields share the same upper bound.
		UnitValue maxValue = GangingConstants.MAXVALUE;
		horPageGapTextField.setMaxValue(maxValue);
		verPageGapTextField.setMaxValue(maxValue);
	}

	/**
	 * 设置默认参数
	 */
	private void setDefaultParameters() {
		// Front-only starts disabled because neither crop mark box is checked by default.
		sizeToSizeButton.setSelected(true);
		autoGroupBox.setSelected(true);
		onlyFrontPageBox.setEnabled(false);
	}

	/**
	 * Until a manager is set, closing or hiding the dialog changes no mode.
	 */
	public void setCurrentModeManager(WorkspaceEditModeManager modeManager) {
		currentModeManager = modeManager;
	}

	private void exitStepAndRepeatMode() {
		if (currentModeManager != null) {
			// Only a current StepAndRepeatMode is exited, so closing the dialog while another mode
			// is active leaves that mode alone.
			if (currentModeManager.getCurrentMode() instanceof StepAndRepeatMode)
				currentModeManager.exitToDefaultModeOnBothSides();
		}
	}

	private void regListeners() {
		addWindowListener(new WindowAdapter() {
			// With DISPOSE_ON_CLOSE, this runs after the dialog is disposed, whether by the
			// window's close box or by dispose().
			public void windowClosed(WindowEvent e) {
				exitStepAndRepeatMode();
				setVisible(false);
			}
		});
		addComponentListener(new ComponentAdapter() {
			// Covers hiding through setVisible(false) without disposal, so hiding the dialog also
			// ends the mode.
			public void componentHidden(ComponentEvent e) {
				exitStepAndRepeatMode();
			}
		});
	}

	/**
	 * Returns true only when a context exists and it has an active workspace.
	 */
	private boolean checkContext() {
		if (workspaceContext != null && workspaceContext.getActiveWorkspace() != null)
			return true;
		return false;
	}

}
