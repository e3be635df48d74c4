/*
 * Builds the Rendering preflight panel, where each check pairs an action button with the combo
 * boxes that qualify it, and moves those settings to and from the INI data held in
 * PreflightParamData. The constructor lays out the widgets and then registers listeners.
 * getParamDataFromUI and setParamDataToUI walk the same parallel arrays of sections, keys, buttons
 * and combos, so index i in each array describes one check. firePreflightAtionChanged sends one
 * ActionMessage per check, numbered 0 to 5, whose text joins the button name with the current
 * combo selections.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title: Rendering检查界面类
 * </p>
 * <p>
 * Description: Rendering检查界面类
 * </p>
 * 
 */
public class RenderingPane extends ConstraintUI {
	/**
	 * Each Combox offers the same three object scopes, Image, Line and Text, and All, so the saved
	 * index is 0, 1 or 2.
	 */
	private Combox HalfCom = new Combox();
	private Combox transCom = new Combox();
	private Combox ucrCom = new Combox();
	private Combox bgCom = new Combox();
	private JLabel isLab = new JLabel();
	private Combox forCom = new Combox();
	/**
	 * Holds the four rendering intents from intentStr; its selected index (0 to 3) is what gets
	 * saved.
	 */
	private LockableComboBox forCom2 = new LockableComboBox();
	private ActionButton halftoneAct = new ActionButton();
	private ActionButton transferAct = new ActionButton();
	private ActionButton ucrAct = new ActionButton();
	private ActionButton bgAct = new ActionButton();
	private ActionButton useAct = new ActionButton();
	private ActionButton forAct = new ActionButton();

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Display names for forCom2, added in this order, so a saved FZ_RenderingIs of 2 means
	 * "Relative".
	 */
	private String[] intentStr = { "Perceptual", "Saturation", "Relative",
			"Absolute" };

	/**
	 * 构造函数
	 * 
	 * @param groupNodeName
	 *            String 本类界面所属的分组界面标识名
	 */
	public RenderingPane(String groupNodeName, String nodeName) {
		super(groupNodeName, nodeName);
		init();
		regListeners();
	}

	/**
	 * 初始化界面设置
	 */
	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param
				.getString("renderingPane.enable", "Enable Rendering")); // 启用 Rendering 检查

		halftoneAct.setname(param.getString("renderingPane.halftoneAct",
				"Halftone phase is used for")); // Halftone phase is used for
		transferAct.setname(param.getString("renderingPane.transferAct",
				"Transfer curve is used for")); // Transfer curve is used for
		ucrAct.setname(param.getString("renderingPane.ucrAct",
				"UCR is used for")); // UCR is used for
		bgAct.setname(param.getString("renderingPane.bgAct",
				"Black Generation is used for")); // Black Generation is used for
		useAct.setname(param.getString("renderingPane.useAct",
				"Rendering intent is used")); // Rendering intent is used
		forAct.setname(param.getString("renderingPane.forAct",
				"Rindering intent for")); // Rendering intent for
		isLab.setText(param.getString("renderingPane.isLab", "is")); // is
		// The bound 4 matches the length of intentStr; a longer array would need this limit
		// raised.
		for (int i = 0; i < 4; i++) {
			forCom2.addItem(intentStr[i]);
		}
		// 组装界面
		setBorder(new TitledBorder(""));
		// One column with any number of rows and a 10 pixel gap, so each check sits on its own
		// line.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(createFlowPane(halftoneAct, HalfCom));
		pane.add(createFlowPane(transferAct, transCom));
		pane.add(createFlowPane(ucrAct, ucrCom));
		pane.add(createFlowPane(bgAct, bgCom));
		pane.add(createFlowPane(useAct));
		pane.add(createFlowPane(forAct, forCom, isLab, forCom2));
		setLayout(new GridBagLayout());
		// The enable checkbox goes in row 0 with 20 pixels below it to set it apart from the
		// checks.
		add(enable,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 20, 0), 0, 0));
		// Weights of 1.0 with NORTHWEST anchoring keep the check rows pinned top-left as the panel
		// grows, indented 20 pixels under the checkbox.
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), 0, 0));
	}

	/**
	 * 添加处理项到界面
	 * 
	 * @param boxs
	 *            ActionButton...
	 */
	private void addAct(ActionButton... boxs) {
		for (ActionButton box : boxs) {
			add(box);
		}
	}

	/**
	 * <p>
	 * Title: CS统一检查项所用的下拉列表类
	 * </p>
	 * 
	 */
	class Combox extends LockableComboBox {
		public Combox() {
			/**
			 * 图像，图形和文字
			 */
			addItem(SystemParam.getInstance().getString(
					"renderingPane.image", "Image")); // 图像
			addItem(SystemParam.getInstance().getString(
					"renderingPane.lineAndText", "Line and Text")); // 图形和文字
			addItem(SystemParam.getInstance().getString(
					"renderingPane.allObjects", "All")); // 所有对象
		}
	}

	/**
	 * 将界面参数值装配到预飞参数值类中
	 * 
	 * @param paramData
	 *            IParamData 预飞参数值类
	 */
	public void getParamDataFromUI(IParamData paramData) {
		// Assumes paramData is a PreflightParamData whose data field is an INIData; any other type
		// fails the cast.
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "Rendering";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		// sections, keys, btns and comboxs must stay in the same order and length, because the
		// loop pairs them by index; setParamDataToUI repeats these arrays and must match them.
		String[] sections = { "HalftoneUsed", "TransferUsedFor",
				"UCRUsedFor", "BGUsedFor", "SpecificRenderIntent" };
		String[] keys = { "FZ_HalftoneUsedVal",
				"FZ_TransferCurveUsedVal", "FZ_UCRUsedVal",
				"FZ_BGUsedVal", "FZ_RenderingFor" };
		ActionButton[] btns = { halftoneAct, transferAct, ucrAct, bgAct, forAct };
		JComboBox[] comboxs = { HalfCom, transCom, ucrCom, bgCom, forCom };
		// For each check the action goes under FZ_Value and the scope index under the check's own
		// key, for example halftoneAct set to Line and Text writes FZ_HalftoneUsedVal=1 into
		// HalftoneUsed.
		for (int i = 0; i < comboxs.length; i++) {
			ini.add(sections[i], "FZ_Value",
					btns[i].getPreflightAction().getSaveValue());// 设置动作属性
			ini.add(sections[i], keys[i], comboxs[i].getSelectedIndex());
		}

		section = "RenderIntentUsed";
		ini.add(section, "FZ_Value", useAct.getPreflightAction()
				.getSaveValue());// 设置动作属性
		// The intent index is stored in the last section, SpecificRenderIntent, beside
		// FZ_RenderingFor, so both halves of the "for ... is ..." row live together.
		ini.add(sections[sections.length-1], "FZ_RenderingIs", forCom2.getSelectedIndex());
	}

	/**
	 * 注册监听器
	 */
	public void regListeners() {
		halftoneAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				HalfCom));
		transferAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				transCom));
		ucrAct.addPropertyChangeListener(new ActionBtnPropertyListener(ucrCom));
		bgAct.addPropertyChangeListener(new ActionBtnPropertyListener(bgCom));
		forAct.addPropertyChangeListener(new ActionBtnPropertyListener(isLab,
				forCom, forCom2));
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
		// Reverses getParamDataFromUI; a missing enable flag reads as false and a missing index as
		// 0, which selects the first combo item.
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "Rendering";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		String[] sections = { "HalftoneUsed", "TransferUsedFor",
				"UCRUsedFor", "BGUsedFor", "SpecificRenderIntent" };
		String[] keys = { "FZ_HalftoneUsedVal",
				"FZ_TransferCurveUsedVal", "FZ_UCRUsedVal",
				"FZ_BGUsedVal", "FZ_RenderingFor" };
		ActionButton[] btns = { halftoneAct, transferAct, ucrAct, bgAct, forAct };
		JComboBox[] comboxs = { HalfCom, transCom, ucrCom, bgCom, forCom };
		for (int i = 0; i < comboxs.length; i++) {
			btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(sections[i], "FZ_Value")));// 设置动作类型
			comboxs[i].setSelectedIndex(ini.getInt(sections[i], keys[i], 0));
		}

		section = "RenderIntentUsed";
		useAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(
				section, "FZ_Value")));// 设置动作类型
		// Reads FZ_RenderingIs from SpecificRenderIntent, the same section getParamDataFromUI
		// writes it to.
		forCom2.setSelectedIndex(ini.getInt(sections[sections.length-1], "FZ_RenderingIs", 0));
	}

	/**
	 * 向所有订阅者发送预飞操作改变事件
	 */
	@Override
	public void firePreflightAtionChanged() {
		// Message indexes run 0 to 3 for the four scoped checks, 4 for useAct and 5 for forAct;
		// this differs from the save order, where forAct comes before useAct.
		int actionIndex = 0;
		ActionButton[] btns = { halftoneAct, transferAct, ucrAct, bgAct };
		JComboBox[] comboxs = { HalfCom, transCom, ucrCom, bgCom };
		for (int i = 0; i < btns.length; i++) {
			// Display text is the button name, WORD_SEPERARTOR and the chosen scope, for example
			// "UCR is used for", the separator, then "All".
			String value = btns[i].getname() + WORD_SEPERARTOR
					+ comboxs[i].getSelectedItem();// 显示值
			ActionMessage msg = new ActionMessage(btns[i].isEnabled(), btns[i]
					.getPreflightAction(), nodeName, groupNodeName, value,
					actionIndex++);
			fireAtionChanged(msg);
		}

		// useAct has no combo, so its message text is only the button name.
		ActionButton actionBtn =useAct;
		String value = actionBtn.getname(); // 显示值
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, groupNodeName, value,
				actionIndex++);
		fireAtionChanged(msg);
		
		actionBtn = forAct;
		// Joins name, scope, the "is" label and the intent, such as "Rindering intent for",
		// "Image", "is", "Perceptual", each separated by WORD_SEPERARTOR.
		value = new StringBuffer(actionBtn.getname()).append(
				WORD_SEPERARTOR).append(forCom.getSelectedItem())
				.append(WORD_SEPERARTOR).append(isLab.getText()).append(
						WORD_SEPERARTOR).append(
						forCom2.getSelectedItem()).toString(); // 显示值
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, groupNodeName, value,
				actionIndex++);
		fireAtionChanged(msg);
	}

	/**
	 * 检查输入参数的正确性
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean checkParam2() {

		return true;
	}

	/**
	 * 激活启用复选框的选择状态
	 */
	@Override
	public void toggleSelect() {
		// Flips the enable checkbox from its current state.
		enable.setSelected(!enable.isSelected());
		
	}
}
