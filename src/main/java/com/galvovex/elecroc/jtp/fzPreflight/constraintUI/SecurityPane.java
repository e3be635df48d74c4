/*
 * Builds the Security preflight panel with four rows, printing, content editing, copying and
 * annotation editing, each an action button over a group of radio buttons. Widgets are placed with
 * absolute pixel bounds on a null layout and labelled with fixed English strings. After layout,
 * setDefault puts every row back to its default choice, disables its widgets and sets its action
 * to the parsed "notify" value.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Title: Security检查界面类
 * </p>
 * <p>
 * Description: Security检查界面类
 * </p>
 * 
 */
public class SecurityPane extends ConstraintUI {
	private JRadioButton none = new JRadioButton();
	private JRadioButton lowRes = new JRadioButton();
	private JRadioButton highRes = new JRadioButton();
	private JRadioButton editAllow = new JRadioButton();
	private JRadioButton editNotAllow = new JRadioButton();
	private JRadioButton copyAllow = new JRadioButton();
	private JRadioButton copyNotAllow = new JRadioButton();
	private JRadioButton annoAllow = new JRadioButton();
	private JRadioButton annoNotAllow = new JRadioButton();
	/**
	 * Each ButtonGroup lets only one radio in its row be selected at a time.
	 */
	private ButtonGroup bgPrint;
	private ButtonGroup bgEdit;
	private ButtonGroup bgCopy;
	private ButtonGroup bgAnno;
	private ActionButton printAct = new ActionButton();
	private ActionButton editAct = new ActionButton();
	private ActionButton copyAct = new ActionButton();
	private ActionButton annoAct = new ActionButton();

	/**
	 * 构造函数，对组件进行初始化设置
	 * 
	 */
	public SecurityPane(String groupNodeName, String nodeName) {
		super(groupNodeName, nodeName);
		init();
	}

	/**
	 * 初始化界面设置
	 */
	private void init() {
		bgPrint = new ButtonGroup();
		bgEdit = new ButtonGroup();
		bgCopy = new ButtonGroup();
		bgAnno = new ButtonGroup();
		
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText("Enable Security"); // 启用 Security 检查
		enable.setBounds(16, 10, 160, 20);

		// With a null layout, every child needs setBounds, or it stays at zero size and is not
		// seen.
		setLayout(null);
		printAct.setBounds(20, 50, 126, 20);
		printAct.setname("Printing is"); // Printing is
		none.setBounds(30, 80, 60, 20);
		lowRes.setBounds(85, 80, 115, 20);
		highRes.setBounds(190, 80, 120, 20);
		none.setText("none");
		lowRes.setText("Low Resolution"); // 使用低分辨率
		highRes.setText("High Resolution"); // 使用高分辨率
		bgPrint.add(none);
		bgPrint.add(lowRes);
		bgPrint.add(highRes);
		// The defaults chosen here are selected again by setDefault at the end of init.
		highRes.setSelected(true);

		editAct.setBounds(20, 120, 160, 20);
		editAct.setname("Editing content is"); // Editing content is
		editAllow.setBounds(50, 150, 80, 20);
		editNotAllow.setBounds(140, 150, 100, 20);
		editAllow.setText("allowed"); // 允许内容编辑
		editNotAllow.setText("not allowed"); // 不允许内容编辑
		bgEdit.add(editAllow);
		bgEdit.add(editNotAllow);
		editAllow.setSelected(true);

		copyAct.setBounds(20, 180, 166, 20);
		copyAct.setname("Copy content is"); // Copy content is
		copyAllow.setBounds(50, 210, 80, 20);
		copyNotAllow.setBounds(150, 210, 100, 20);
		copyAllow.setText("allowed"); // 允许复制内容
		copyNotAllow.setText("not allowed"); // 不允许复制内容
		bgCopy.add(copyAllow);
		bgCopy.add(copyNotAllow);
		copyAllow.setSelected(true);

		annoAct.setBounds(20, 250, 284, 20);
		annoAct.setname("Editing annotation,authoring from field is"); // Editing annotation,authoring from field is
		annoAllow.setBounds(60, 280, 80, 20);
		annoNotAllow.setBounds(140, 280, 100, 20);
		annoAllow.setText("allowed"); // 允许
		annoNotAllow.setText("not allowed"); // 不允许
		bgAnno.add(annoAllow);
		bgAnno.add(annoNotAllow);
		annoAllow.setSelected(true);

		setBorder(new TitledBorder(""));
		add(enable);
		add(none);
		add(lowRes);
		add(highRes);
		add(editAllow);
		add(editNotAllow);
		add(copyAllow);
		add(copyNotAllow);
		add(annoAllow);
		add(annoNotAllow);
		add(printAct);
		add(editAct);
		add(copyAct);
		add(annoAct);

		// Runs last, after all widgets are added, so that the defaults and disabled states apply
		// to the finished panel.
		setDefault();
	}

	/**
	 * 复位Print 项
	 */
	private void printDefault() {
		// Disables the row first, then selects High Resolution and sets the action to the parsed
		// "notify" value.
		setPrint(false);
		highRes.setSelected(true);
		printAct.setPreflightAction(PreflightAction.parseSaveValue("notify"));
	}

	/**
	 * Enables or disables the three print radios and the print action button together so the row
	 * always changes as one.
	 */
	private void setPrint(boolean b) {
		none.setEnabled(b);
		lowRes.setEnabled(b);
		highRes.setEnabled(b);

		printAct.setEnabled(b);
	}

	/**
	 * 复位Edit项
	 */
	private void editDefault() {
		// Resets the editing row to "allowed" with its widgets disabled.
		setEdit(false);
		editAllow.setSelected(true);
		editAct.setPreflightAction(PreflightAction.parseSaveValue("notify"));
	}

	/**
	 * Keeps both edit radios and the edit action button in the same enabled state.
	 */
	private void setEdit(boolean b) {
		editAllow.setEnabled(b);
		editNotAllow.setEnabled(b);

		editAct.setEnabled(b);
	}

	/**
	 * 复位Copy项
	 */
	private void copyDefault() {
		// Resets the copy row to "allowed" with its widgets disabled.
		setCopy(false);
		copyAllow.setSelected(true);
		copyAct.setPreflightAction(PreflightAction.parseSaveValue("notify"));
	}

	/**
	 * Keeps both copy radios and the copy action button in the same enabled state.
	 */
	private void setCopy(boolean b) {
		copyAllow.setEnabled(b);
		copyNotAllow.setEnabled(b);

		copyAct.setEnabled(b);
	}

	/**
	 * 复位Anno项
	 */
	private void annoDefault() {
		// Resets the annotation row to "allowed" with its widgets disabled.
		setAnno(false);
		annoAllow.setSelected(true);
		annoAct.setPreflightAction(PreflightAction.parseSaveValue("notify"));
	}

	/**
	 * Keeps both annotation radios and the annotation action button in the same enabled state.
	 */
	private void setAnno(boolean b) {
		annoAllow.setEnabled(b);
		annoNotAllow.setEnabled(b);

		annoAct.setEnabled(b);
	}

	/**
	 * 复位所有界面设置
	 */
	private void setDefault() {
		// Resets the four rows in turn; no row's reset depends on another.
		printDefault();
		editDefault();
		copyDefault();
		annoDefault();
	}

	/**
	 * 将界面参数值装配到预飞参数值类中
	 * 
	 * @param paramData
	 *            IParamData 预飞参数值类
	 */
	public void getParamDataFromUI(IParamData paramData) {

	}

	/**
	 * 注册监听器
	 */
	public void regListeners() {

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

	}

	/**
	 * 检查输入参数的正确性
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean checkParam2() {
		return false;
	}

	/**
	 * 向所有订阅者发送预飞操作改变事件
	 */
	@Override
	public void firePreflightAtionChanged() {

	}

	/**
	 * Flips the enable checkbox from its current state.
	 */
	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
		
	}
}
