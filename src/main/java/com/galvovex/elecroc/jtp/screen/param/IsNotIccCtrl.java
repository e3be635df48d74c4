/*
 * Swing panel for the non-ICC color separation settings: a default-method check box sits above a
 * grid of black-generation, black-conversion and maximum-ink controls. setParamDataToUI copies
 * string fields of ScreenParamData into the widgets. getParamDataFromUI copies them back only
 * after checkNumber accepts the two ink fields. updateControlStates reads InkSaveCtrl and IccCtrl
 * directly, so both must be set before parameter data is loaded. The grid is editable only when
 * the default-method box is enabled and unchecked.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 功能描述： RGB非ICC参数设置部件
 */
public class IsNotIccCtrl extends Control {

	// 使用缺省方法的勾选框
	@ResAssociated
	private JCheckBox useDefaultMethodBox = new JCheckBox();
	// 使用缺省方法的勾选框监听
	private ActionListener useDefaultMethodAction;

	// 系统参数
	private SystemParam param = SystemParam.getInstance();
	
	// RGB非ICC参数设置面板
	@ResAssociated
	private JPanel isNotICCPan = new JPanel();
	// 覆盖黑色的勾选框
	@ResAssociated(topContainer = "isNotICCPan")
	private JCheckBox coverBlackBox = new JCheckBox();
	// 黑墨生成的标签
	@ResAssociated(topContainer = "isNotICCPan")
	private JLabel blackCreateLab = new JLabel();
	// 黑墨生成的下拉框
	@ResAssociated(topContainer = "isNotICCPan")
	private JComboBox blackCreateBox = new JComboBox();
	// 黑墨转化的勾选框
	@ResAssociated(topContainer = "isNotICCPan")
	private JCheckBox convert2BlackBox = new JCheckBox();
	// 最大墨量标签
	@ResAssociated(topContainer = "isNotICCPan")
	private JLabel maxInkLab = new JLabel();
	// 最大墨量文本域
	@ResAssociated(topContainer = "isNotICCPan")
	private IntField maxInk = new IntField();
	// 百分号标签
	@ResAssociated(topContainer = "isNotICCPan")
	private JLabel percentLab1 = new JLabel();
	// 最大黑墨量标签
	@ResAssociated(topContainer = "isNotICCPan")
	private JLabel maxBlackInkLab = new JLabel();
	// 最大黑墨量文本域
	@ResAssociated(topContainer = "isNotICCPan")
	private IntField maxBlackInk = new IntField();
	// 百分号标签
	@ResAssociated(topContainer = "isNotICCPan")
	private JLabel percentLab2 = new JLabel();
	/**
	 * Both linked panels are read in updateControlStates, which throws NullPointerException if
	 * either is still unset.
	 */
	private IccCtrl iccCtrl = null;
	private InkSaveCtrl inkSaveCtrl;

	public IsNotIccCtrl(Locale locale) {
		this.initialize(locale);
	}

	public void setIccCtrl(IccCtrl iccCtrl) {
		this.iccCtrl = iccCtrl;
	}
	
	public void setInkSaveCtrl(InkSaveCtrl inkSaveCtrl)
	{
		this.inkSaveCtrl = inkSaveCtrl;
	}
	
	private void initialize(Locale locale) {
		this.assemble(locale);
		// The black generation entries, in the order getValueFromIndex reads them.
		for (int i = 0; i < 6; i++) {
			blackCreateBox.addItem(getValueFromIndex(i));
		}

		isNotICCPan.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.screen.colorMnr.RGBParam")));
		// Max ink accepts whole numbers from 0 to 400 and max black ink from 0 to 100, each shown
		// with a percent label.
		maxInk.setLimitedValues(0, 400);
		maxBlackInk.setLimitedValues(0, 100);
		maxInk.setColumns(5);
		maxBlackInk.setColumns(5);
		
		// Row 0 holds cover black and the black generation label with its combo box. Row 1 holds
		// black conversion, max ink and max black ink.
		isNotICCPan.setLayout(new GridBagLayout());
		isNotICCPan.add(coverBlackBox, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 10), 0, 0));
		isNotICCPan.add(ControlUtil.createFlowLayoutControlsPane(new Component[] { blackCreateLab, blackCreateBox }), 
							new GridBagConstraints(1, 0, 1, 1, 0.0,
								0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(5, 0, 5, 5), 0, 0));
		isNotICCPan.add(convert2BlackBox, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 10), 0, 0));
		isNotICCPan.add(ControlUtil.createFlowLayoutControlsPane(new Component[] { maxInkLab, maxInk, percentLab1 }), 
							new GridBagConstraints(1, 1, 1, 1, 0.0,
								0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 5, 10), 0, 0));
		isNotICCPan.add(ControlUtil.createFlowLayoutControlsPane(new Component[] { maxBlackInkLab, maxBlackInk, percentLab2 }),
							new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										5, 5), 0, 0));
		// Glue spans all three columns with horizontal weight 1 and takes the spare width, keeping
		// the rows packed to the left.
		isNotICCPan.add(Box.createGlue(), new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
							new Insets(0, 0, 0, 5), 0, 0));

		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		this.add(useDefaultMethodBox, BorderLayout.NORTH);
		this.add(isNotICCPan, BorderLayout.CENTER);
	}

	/**
	 * Keys match the field names; the initial capacity of 12 equals the twelve entries put below.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>(12);
		map.put("useDefaultMethodBox", useDefaultMethodBox);
		map.put("isNotICCPan", isNotICCPan);
		map.put("coverBlackBox", coverBlackBox);
		map.put("blackCreateLab", blackCreateLab);
		map.put("blackCreateBox", blackCreateBox);
		map.put("convert2BlackBox", convert2BlackBox);
		map.put("maxInk", maxInk);
		map.put("percentLab1", percentLab1);
		map.put("maxBlackInkLab", maxBlackInkLab);
		map.put("maxBlackInk", maxBlackInk);
		map.put("percentLab2", percentLab2);
		map.put("maxInkLab", maxInkLab);
		return map;
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData)paramData;
		// Flags are stored as the strings "true" and "false" and compared case-sensitively. Each
		// of these fields must be non-null, because equals is called on it.
		useDefaultMethodBox.setSelected(pd.fz_useDefaultMethod.equals("true"));				// 更改使用缺省参数的勾选选项
		// An unknown black generation value selects index 0, "None".
		blackCreateBox.setSelectedIndex(getIndexFromValue(pd.fz_blackCreateVal));			// 设置黑生成的下拉列表显示选项
		maxInk.setText(pd.fz_maxInkVal);													// 设置最大墨量
		maxBlackInk.setText(pd.fz_maxBlackInkVal);											// 设置最大黑墨量
		coverBlackBox.setSelected(pd.fz_coverBlack.equals("true"));							// 设置覆盖黑墨的勾选选项
		convert2BlackBox.setSelected(pd.fz_convert2Black.equals("true"));					// 设置黑墨转化的勾选项
		
		this.updateControlStates();
	}

	/**
	 * Maps a combo index to the stored black generation name. Any index outside 0 to 5, including
	 * -1 for no selection, yields "None".
	 */
	private String getValueFromIndex(int index) {
		switch (index) {
		case 0:
			return "None";
		case 1:
			return "Light";
		case 2:
			return "Medium";
		case 3: 
			return "Heavy";
		case 4:
			return "Maximum";
		case 5: 
			return "UCR";
		}
		return "None";
	}

	/**
	 * Inverse of getValueFromIndex with exact, case-sensitive matching. Null or an unknown name
	 * such as "light" gives 0.
	 */
	private int getIndexFromValue(String value) {
		if ("None".equals(value)) {
			return 0;
		} else if ("Light".equals(value)) {
			return 1;
		} else if ("Medium".equals(value)) {
			return 2;
		} else if ("Heavy".equals(value)) {
			return 3;
		} else if ("Maximum".equals(value)) {
			return 4;
		} else if ("UCR".equals(value)) {
			return 5;
		} else {
			return 0;
		}
	}

	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd = (ScreenParamData)paramData;
		// If checkNumber fails, none of the fields are written, so pd keeps its previous values.
		if (checkNumber()) {
			// Stored as "true" only when the box is both enabled and checked; a checked but
			// disabled box gives "false".
			pd.fz_useDefaultMethod = useDefaultMethodBox.isEnabled() && useDefaultMethodBox.isSelected() ? "true" : "false";	// 是否选择了使用缺省参数
			pd.fz_coverBlack = coverBlackBox.isSelected() ? "true" : "false";												// 是否选择了覆盖黑墨
			pd.fz_blackCreateVal = getValueFromIndex(blackCreateBox.getSelectedIndex());									// 获取黑墨生成的显示值
			pd.fz_convert2Black = convert2BlackBox.isSelected() ? "true" : "false";											// 是否选择了黑墨转化
			pd.fz_maxInkVal = maxInk.getText();																				// 获取最大墨量
			pd.fz_maxBlackInkVal = maxBlackInk.getText();																	// 获取最大黑墨量
		}
	}

	/**
	 * The listener is created once and reused, so removeListeners can detach the same instance.
	 * Each call still adds it again, so two calls without a removal make it fire twice.
	 */
	public void regListeners() {
		if (useDefaultMethodAction == null) {
			useDefaultMethodAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Turning the default method off switches cover black and black conversion on
					// before the grid is enabled.
					if (!useDefaultMethodBox.isSelected()) {
						coverBlackBox.setSelected(true);
						convert2BlackBox.setSelected(true);
					}
					updateControlStates();
				}
			};
		}
		useDefaultMethodBox.addActionListener(useDefaultMethodAction);
	}

	/**
	 * If validation fails, a one-button dialog appears, and choosing its button focuses max ink.
	 * The ordering check runs afterwards in every case. For example, max ink 250 with max black
	 * ink 300 shows a warning and returns false.
	 */
	public boolean checkNumber() {
		boolean bRet = false;
		if (!(maxInk.doValidate() && maxBlackInk.doValidate())) {
			Object message[] = { param.getString("output.p3.inkInfDlgMsg", "Max ink or max black ink error!")};
	        Object options[] = { "ok"};
	        int iRet = JOptionPane.showOptionDialog(null, message, "input number", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, message[0]);
			if (iRet == 0) {
				maxInk.requestFocus();
			}
			bRet = false;

		} else {
			bRet = true;
		}

		if (maxInk.getIntValue() < maxBlackInk.getIntValue()) {
			DialogUtil.showWarningDlg(param.getString("output.p3.inkInfDlgMsg", 
					"Max ink must not be less than max black ink!"));
			maxInk.requestFocus();
			bRet = false;
			return false;
		}

		return bRet;
	}
	
	/**
	 * The default-method box is usable only when ink saving is off and either ICC is off or the
	 * RGB profile combo is at index 0. When it is not usable it is also unchecked. Example: ink
	 * saving off, ICC on and RGB profile index 2 disables and clears the box, which then disables
	 * every grid control.
	 */
	void updateControlStates() {
		boolean useInkSave = inkSaveCtrl.inkSaveCheckBox.isSelected();
		boolean useIcc = iccCtrl.useICCBox.isSelected();
		boolean useRGBIcc = iccCtrl.RGBProValBox.getSelectedIndex() > 0;
		useDefaultMethodBox.setEnabled(!useInkSave && (!useIcc || (useIcc && !useRGBIcc)));
		if (!useDefaultMethodBox.isEnabled()) {
			useDefaultMethodBox.setSelected(false);
		}

		boolean b = !useDefaultMethodBox.isSelected() && useDefaultMethodBox.isEnabled();
		coverBlackBox.setEnabled(b);
		blackCreateLab.setEnabled(b);
		blackCreateBox.setEnabled(b);
		convert2BlackBox.setEnabled(b);
		maxInkLab.setEnabled(b);
		maxInk.setEnabled(b);
		maxBlackInkLab.setEnabled(b);
		maxBlackInk.setEnabled(b);
		percentLab1.setEnabled(b);
		percentLab2.setEnabled(b);
	}
	
	/**
	 * A programmatic setSelected fires no action event. Unlike a user click, this does not force
	 * cover black and black conversion on; it only refreshes enablement.
	 */
	public void setUseDefaultMethod(boolean b)
	{
		useDefaultMethodBox.setSelected(b);
		updateControlStates();
	}
	
	/**
	 * Reports the check state alone. A disabled box has already been unchecked by
	 * updateControlStates.
	 */
	public boolean getIsDefault() {
		return useDefaultMethodBox.isSelected();
	}
	
	public void removeListeners() {
		useDefaultMethodBox.removeActionListener(useDefaultMethodAction);
	}
}
