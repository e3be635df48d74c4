/*
 * Builds the Spot Color preflight panel: five checks on spot color use, separation count,
 * ambiguous definitions, alternate color space and name suffix, each with an action button and,
 * for two of them, a value field. The constructor lays out the widgets and then registers
 * listeners tying the number field and suffix combo to their buttons. Settings are saved to and
 * loaded from the "SpotColor" section of the INI data by index-matched arrays of buttons and keys.
 * checkParam2 rejects an empty separation count unless that check is set to Ignore, and
 * firePreflightAtionChanged sends one message per check, numbered 0 to 4.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title: 专色限制检查界面类
 * </p>
 * <p>
 * Description: 专色限制检查界面类
 * </p>
 * 
 */
public class SpotColorPane extends ConstraintUI {
	/**
	 * Holds the separation limit as text; it is saved and restored as a raw string.
	 */
	private JTextField number = new IntField();
	private LockableComboBox suffix = new LockableComboBox();
	private ActionButton spotAct = new ActionButton();
	private ActionButton numAct = new ActionButton();
	private ActionButton defineAct = new ActionButton();
	private ActionButton cmykAct = new ActionButton();
	private ActionButton suffixAct = new ActionButton();
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Suffix choices for the suffix combo; the selected string itself, not its index, is saved.
	 */
	private String[] spotSuf = { "CV", "CVC", "CU", "CVS", "CVP", "C", "U", "M" };


	/**
	 * 构造函数
	 * 
	 * @param groupNodeName
	 *            String 本类界面所属的分组界面标识名
	 */
	public SpotColorPane(String groupNodeName,String nodeName) {
		super(groupNodeName,nodeName);
		
		init();
		regListeners();
	}

	/**
	 * 初始化界面设置
	 */
	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("spotColorPane.enable",
					"Enable Spot Color")); // 启用 Spot Color 检查

		spotAct.setname(param.getString("spotColorPane.spotAct",
				"Spot color used")); // Spot color used
		
		numAct.setname(param.getString("spotColorPane.numAct",
				"Number of separation is above")); // 分色数超过
		// Starts at "4" and is 3 columns wide.
		number.setText("4");
		number.setColumns(3);// 分色数默认为"4"；
		defineAct.setname(param.getString("spotColorPane.defineAct",
				"Spot color definition is ambiguous")); // 存在专色名称定义不清
		cmykAct.setname(param
				.getString("spotColorPane.cmykAct",
						"Spot color has an alternate color space other than CMYK or Gray")); // Spot color has an alternate color space other than CMYK or Gray
		suffixAct.setname(param.getString("spotColorPane.suffixAct",
				"Spot color ends on a suffix")); // Spot color ends on a suffix
		// The bound 8 matches the length of spotSuf; changing the array means changing this limit.
		for (int i = 0; i < 8; i++) {
			suffix.addItem(spotSuf[i]);
		}

		// 组装界面
		setBorder(new TitledBorder(""));
		// One column of rows with a 10 pixel gap; the outer GridBagLayout then places the enable
		// checkbox above it, the same way the other panels do.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(createFlowPane(spotAct));
		pane.add(createFlowPane(numAct, number));
		pane.add(createFlowPane(defineAct));
		pane.add(createFlowPane(cmykAct));
		pane.add(createFlowPane(suffixAct, suffix));

		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), 0, 0));
	}

	/**
	 * 检查输入参数的正确性
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean checkParam2() {
		// Only a check whose action is not Ignore needs a value, so an ignored separation check
		// may leave the field blank.
		boolean result = true;
		if (numAct.getPreflightAction() != PreflightAction.Ignore
				&& number.getText().equals("")) {
			// The warning is queued on the event thread, so false is returned at once and the
			// dialog and focus change come afterwards.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogUtil
							.showWarningDlg(
									UIUtil.getTopDialog(SpotColorPane.this),
									param.getString("spotColorPane.number.blankError",
											"the value of separation number can't be blank"));
					number.requestFocus();
				}
			});
			result = false;
		}
		return result;
	}

	/**
	 * 将界面参数值装配到预飞参数值类中
	 * 
	 * @param paramData
	 *            IParamData 预飞参数值类
	 */
	public void getParamDataFromUI(IParamData paramData) {
		// Assumes paramData is a PreflightParamData holding an INIData; every key goes into the
		// single "SpotColor" section.
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "SpotColor";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		// btns and actionKey are paired by index and must keep the same order and length as in
		// setParamDataToUI.
		ActionButton[] btns = { spotAct, numAct, defineAct, cmykAct, suffixAct };
		String[] actionKey = { "FZ_SpotColorUsed",
				"FZ_TotalSepMoreThan",
				"FZ_ExistAmbiguousSpot", "FZ_AlternateNotCMYKGray",
				"FZ_PantoneSuffixNot" };
		for (int i = 0; i < actionKey.length; i++) {
			// Stores each button's action save value under its key, for example numAct under
			// FZ_TotalSepMoreThan.
			ini.add(section, actionKey[i], btns[i].getPreflightAction().getSaveValue());// 设置动作属性
		}

		ini.add(section, "FZ_TotalSepMoreThanVal", number.getText());
		
		
		// Stores the suffix text, such as "CVC", so a reload matches the item by value rather than
		// position.
		ini.add(section, "FZ_PantoneSuffixNotVal", suffix.getSelectedItem().toString());
	}

	/**
	 * 注册监听器
	 */
	public void regListeners() {
		// Only numAct and suffixAct have companion components, so only they get listeners.
		numAct.addPropertyChangeListener(new ActionBtnPropertyListener(number));
		suffixAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				suffix));
	}

	/**
	 * 删除监听器
	 */
	public void removeListeners() {
		
	}

	/**
	 * 将预飞参数值设置到界面中
	 * 
	 * @param paramData
	 *            IParamData 预飞参数值类
	 * @param properties
	 *            IProperties 界面属性类
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "SpotColor";
		// A missing enable flag reads as false.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		ActionButton[] btns = { spotAct, numAct, defineAct, cmykAct, suffixAct };
		String[] actionKey = { "FZ_SpotColorUsed",
				"FZ_TotalSepMoreThan",
				"FZ_ExistAmbiguousSpot", "FZ_AlternateNotCMYKGray",
				"FZ_PantoneSuffixNot" };
		for (int i = 0; i < actionKey.length; i++) {
			PreflightAction act = PreflightAction
					.parseSaveValue(ini.get(section, actionKey[i]));
			btns[i].setPreflightAction(act);// 设置动作类型
		}

		// The stored text is put back unchanged, so a value that is blank when saved comes back
		// blank.
		number.setText(ini.get(section, "FZ_TotalSepMoreThanVal"));
		
		// Selects by item value, which restores the same suffix even if items were reordered.
		suffix.setSelectedItem(ini.get(section, "FZ_PantoneSuffixNotVal"));
	}
	
	/**
	 * 将动作按钮名称与附属组件的显示值拼接后发送预飞操作改变事件
	 */
	private void myFireAtionChanged(ActionButton actBtn, int actionIndex,JComponent... components){
		// Joins the button name with the value of each companion component, each preceded by
		// WORD_SEPERARTOR; labels give their text, combos their selected item, text fields their
		// text, and other component types add nothing.
		StringBuffer sb = new StringBuffer(actBtn.getname());
		for (JComponent component : components) {
			if(component instanceof JLabel){
				sb = sb.append(WORD_SEPERARTOR).append(
						((JLabel)component).getText());
			}else if(component instanceof JComboBox){
				sb = sb.append(WORD_SEPERARTOR).append(
						((JComboBox)component).getSelectedItem().toString());
			}else if(component instanceof JTextField){
				sb = sb.append(WORD_SEPERARTOR).append(
						((JTextField)component).getText());
			}
		}
		
		// The message carries the button's enabled state and action alongside the built text and
		// the index passed in by the caller.
		ActionMessage msg = new ActionMessage(actBtn.isEnabled(), actBtn
				.getPreflightAction(), nodeName, groupNodeName, sb.toString(), actionIndex);
		fireAtionChanged(msg);
	}
	
	/**
	 * 向所有订阅者发送预飞操作改变事件
	 */
	@Override
	public void firePreflightAtionChanged() {
		// Indexes 0 to 4 follow the same order as the save arrays, spotAct first and suffixAct
		// last.
		ActionButton actionBtn =spotAct;
		JComponent[] comps = {};
		myFireAtionChanged(actionBtn,0,comps);
		
		actionBtn =numAct;
		// numAct's text includes the separation count, for example "Number of separation is
		// above", the separator, then "4".
		comps = new JComponent[]{number};
		myFireAtionChanged(actionBtn,1,comps);
		
		actionBtn =defineAct;
		comps = new JComponent[]{};
		myFireAtionChanged(actionBtn,2,comps);
		
		actionBtn =cmykAct;
		comps = new JComponent[]{};
		myFireAtionChanged(actionBtn,3,comps);
		
		actionBtn =suffixAct;
		// suffixAct's text ends with the chosen suffix, such as "CV".
		comps = new JComponent[]{suffix};
		myFireAtionChanged(actionBtn,4,comps);
	}

	/**
	 * Flips the enable checkbox from its current state.
	 */
	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
		
	}

}
